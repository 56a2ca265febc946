// Stand-in for Tencent YSDK (sign-in, billing, anti-addiction), which is not available here.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public String open_id;
}

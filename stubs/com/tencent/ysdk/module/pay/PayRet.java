// Stand-in for Tencent YSDK (sign-in, billing, anti-addiction), which is not available here.
package com.tencent.ysdk.module.pay;

/** ret 0: the request completed and payState tells the outcome (0 paid, 1 cancelled, 2 failed). */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public int payChannel;
    public int provideState;
}

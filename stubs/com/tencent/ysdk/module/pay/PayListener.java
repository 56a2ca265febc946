// Stand-in for Tencent YSDK (sign-in, billing, anti-addiction), which is not available here.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}

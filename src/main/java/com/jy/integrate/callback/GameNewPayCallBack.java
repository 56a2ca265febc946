/*
 * Pay outcomes plus a transaction id; SDKHelper delivers payFail and payCancel.
 */
package com.jy.integrate.callback;

public interface GameNewPayCallBack {
    void paySuccess();

    void payFail();

    void payCancel();

    void payTransactionId(String transactionId);
}

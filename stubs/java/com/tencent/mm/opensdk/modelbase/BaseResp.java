/*
 * Stand-in for the WeChat OpenSDK's BaseResp (WeChat sign-in/pay/share, a hosted service): WeChat's
 * answer to a request of the app (type 5 is a payment).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}

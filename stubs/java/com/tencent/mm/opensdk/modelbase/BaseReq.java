/*
 * Stand-in for the WeChat OpenSDK's BaseReq (WeChat sign-in/pay/share, a hosted service): a request
 * that WeChat sends to the app.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}

/*
 * Stand-in for the WeChat OpenSDK's IWXAPI (WeChat sign-in/pay/share, a hosted service).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (WeChat sign-in/pay/share, a hosted service that
 * can't be had). The API it makes passes on an answer carried by the intent (extras
 * "wx_command_type", "wx_errcode", "wx_errstr") and ignores any other intent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_command_type")) {
                    return false;
                }
                final int type = intent.getIntExtra("wx_command_type", 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra("wx_errcode", 0);
                resp.errStr = intent.getStringExtra("wx_errstr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}

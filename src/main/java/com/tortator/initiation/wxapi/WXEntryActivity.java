/*
 * Receives WeChat callbacks by extending Umeng's WXCallbackActivity, and keeps its own IWXAPI
 * instance, created after the base onCreate.
 */
package com.tortator.initiation.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    private IWXAPI iwxapi;
    private static final String TAG = WXEntryActivity.class.getSimpleName()+"11";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "", false);
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations turns off the transition as this activity leaves the
        // screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}

/*
 * Receives WeChat results. Both the starting intent and any later one are handed to
 * IWXAPI.handleIntent, which reports back through onReq and onResp. Every response is logged and
 * closes the activity; for type 5 the error code and text are logged as well.
 */
package com.tortator.initiation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrivel.pub.util.java.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent once the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.debug(TAG+"onReq  "+req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
    	Logger.debug(TAG+"onResp  "+resp.getType());
        if(resp.getType() == 5){
        	//5代表 发起微信支付的回调
        	Logger.debug(TAG+"onResp  "+resp.errCode);
        	Logger.debug(TAG+"onResp  "+resp.errStr);
        }
        // Finishing on every response type means the activity never stays on screen after a
        // result.
        finishThis();
    }

	private void finishThis() {
		finish();
	}
}

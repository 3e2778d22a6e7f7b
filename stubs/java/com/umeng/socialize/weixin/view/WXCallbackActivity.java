/*
 * Stand-in for the Umeng share SDK's WeChat callback activity (a hosted sign-in/share service):
 * WeChat's answers would arrive here; with no WeChat app the screen just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

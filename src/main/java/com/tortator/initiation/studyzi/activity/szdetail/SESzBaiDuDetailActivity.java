/*
 * Shows a web page whose address arrives in the launching intent, inside a WebView with
 * JavaScript, file access, zoom and mixed content turned on, next to a native ad slot. onCreate
 * reads the address and either configures the view and loads it, or closes the screen when no
 * address was given. Every link the page follows is loaded back into the same WebView, and the
 * back key steps through the WebView history before the activity itself handles it. The ad is
 * requested on each resume and removed on each pause.
 */
package com.tortator.initiation.studyzi.activity.szdetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.java.Logger;

public class SESzBaiDuDetailActivity extends AppBaseActivity {
    /**
     * Intent extra key under which callers, such as the stroke screen, pass the address to load.
     */
    public static final String EXTRA_URL = "han_zi_url";

    @BindView(R.id.web_content)
    WebView webView;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;

    private String url;

    /**
     * Consumes the back key only on key-down and only while the WebView has history to return to.
     * Returning false in every other case lets the activity's normal back handling close the
     * screen.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View backView, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
            return false;
        }
    };

    private void initData() {

    }

    /**
     * A null or empty extra ends the activity right away, so a blank page is never shown.
     * configureWebView runs before loadUrl so the clients and the key listener are already
     * attached for the first load.
     */
    private void loadUrlFromIntent() {
        //获取启动Activity的intent中传递过来的值
        url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            configureWebView();
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        // FAR selects the most zoomed-out default, so wide dictionary pages fit the screen width.
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new DetailWebChromeClient());
        webView.setOnKeyListener(keyListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_bd_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        loadUrlFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Container visibility follows the ad manager's result, so the slot collapses with GONE
        // instead of leaving empty space when no ad is shown.
        boolean isShow = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    class DetailWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            Logger.debug(TAG, "-------------onPageFinished------------------");
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            Logger.debug(TAG, "-------------onReceivedError------------------");
        }

        /**
         * Loads the new address in this activity's WebView and returns true, so navigation stays
         * inside this screen and is not handed to another app. The outer field is used here; it is
         * the same view that the callback receives.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            SESzBaiDuDetailActivity.this.webView.loadUrl(s);
            return true;
        }
    }

    /**
     * Each override only delegates to the default WebChromeClient behaviour. Installing a chrome
     * client at all is what allows JavaScript dialogs and title and progress callbacks to reach
     * the app.
     */
    class DetailWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsBeforeUnload(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    }
}

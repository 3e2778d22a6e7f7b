/*
 * Splash screen that decides when to move on to MainActivity. onCreate first checks the signature
 * and the device, and on failure schedules an exit after 3 seconds. Otherwise the launch sequence
 * starts right away, or only after the privacy dialog is accepted. The launch sequence sets up
 * ads, asks SplashPresenter to start loading, shows a splash ad when allowed, and posts a 7 second
 * timeout. Ad callbacks and lifecycle events move adGateReached, and each path that ends the wait
 * calls markLoaded on the presenter. refresh, the ActPresenter callback, opens MainActivity at
 * most once.
 */
package com.tortator.initiation.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import app.ads.callback.BannerAdListener;
import app.presenter.ActPresenter;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.MvpParentActivity;
import com.tortator.initiation.actpresenter.SplashPresenter;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.ad.FullScreenAdManager;
import com.tortator.initiation.ad.model.SupportAdvertiser;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.secret.PrivacyPolicyDialog;
import com.tortator.initiation.control.secret.PrivacyRefuseDialog;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.model.response.appconfig.StartResult;
import com.tortator.initiation.ui.dialog.CustomDialogUtil;
import com.tortator.initiation.util.AppExitUtil;
import com.tortator.initiation.util.InstanceHolder;
import com.tortator.initiation.util.appstore.AppStoreUtil;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.DeviceInfo;
import com.lanrivel.pub.util.phone.PhoneUtil;
import com.lanrivel.pub.util.phone.SignUtil;
import screen.ScreenUtil;
import network.NetworkUtil;
import privacy.CryptoConfig;
import qiu.niorgai.StatusBarCompat;
import umeng.UmengHelper;

public class LoadingActivity extends MvpParentActivity<ActPresenter, SplashPresenter>
        implements ActPresenter {

    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;

    /**
     * This is a two-step latch. The first gate event only sets it to true, and a later gate event
     * while it is true ends the ad wait. onPause, onResume and onStop move it differently
     * depending on adSource.
     */
    public boolean adGateReached = false;
    /**
     * Guards refresh so that MainActivity is started only once, even if refresh is called more
     * than once.
     */
    private boolean navigated = false;
    /**
     * Holds the name returned by showSplashView, or an empty string when no ad is shown. It is
     * null before loadSplashAd runs, and equals(null) is then false. It is compared with
     * SupportAdvertiser.CSJ to choose the lifecycle handling.
     */
    private String adSource;
    private boolean splashShown = false;
    private static final int MSG_QUIT = 199;
    private static final int MSG_TIMEOUT = 101;
    /**
     * After this delay MSG_TIMEOUT tells the presenter to cancel loading, unless refresh has
     * already removed the message.
     */
    private static final int TIMEOUT_MS = 7000;

    private SplashPresenter splashPresenter;

    /**
     * Handles the two delayed messages: the loading timeout and the exit after a failed
     * environment check.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMEOUT:
                    getPresenter().cancelLoading();
                    break;
                case MSG_QUIT:
                    finishAndExit();
                    break;
            }
        }
    };

    private BannerAdListener adListener = new BannerAdListener() {

        @Override
        public void onAdLoaded(String code) {
            Logger.info(TAG, "LaunchAD onAdShow " + code);
        }

        @Override
        public void onAdError(String code, int errorCode, String reason) {
            Logger.debug(TAG, "LaunchAD onAdLoadFailed " + code + ", code=" + errorCode + ", message=" + reason);
            // A load error ends the wait just as if no ad had been shown.
            onAdFailed();
        }

        @Override
        public void onAdShown(String adSource) {
            Logger.info(TAG, "LaunchAD onAdClicked " + adSource);
        }

        @Override
        public void onAdClosed(String code) {
            Logger.info(TAG, "LaunchAD onAdDismissed " + code);
            // Closing the ad counts as one gate event. If onResume has already armed the latch,
            // this ends the wait.
            onAdGateReached();
        }

        @Override
        public void onAdClicked(String code) {
            Logger.info(TAG, "LaunchAD onTimeout " + code);
            // A click also ends the wait through onAdFailed.
            onAdFailed();
        }
    };

    @Override
    public void refresh() {
        Logger.log("LaunchActivity startToMain");
        if (navigated) {
            return;
        }
        navigated = true;
        navigateTo(MainActivity.class);
        finish();
        // Removing the timeout keeps a late MSG_TIMEOUT from cancelling loading after navigation
        // has happened.
        handler2.removeMessages(MSG_TIMEOUT);
    }

    @Override
    protected SplashPresenter createPresenter() {
        // The presenter is reused unless there is none yet or it has lost its activity; in that
        // case a new one is bound to this activity.
        if (splashPresenter == null || splashPresenter.activity == null) {
            splashPresenter = new SplashPresenter(this);
        }
        return splashPresenter;
    }

    public void exitApp() {
        finish();
        AppExitUtil.exitApp();
    }

    protected void loadSplashAd() {
        AdManager.getInstance().initAds(context);
        FullScreenAdManager.getInstance().resetAndLoad();
        getPresenter().startLoading(activity);
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable(this);
        // An ad is shown only when all three conditions hold: the network is up, AdManager allows
        // ads, and InstanceHolder is not available. Otherwise adSource becomes empty and the wait
        // ends at once. An empty result from showSplashView also ends it.
        if (isNetAvailable && AdManager.isShowAdView() && !InstanceHolder.getInstance().isAvailable()) {
            adSource = AdManager.getInstance().showSplashView(activity, adContainer, adListener);
            if (TextUtils.isEmpty(adSource)) {
                onAdFailed();
            }
        } else {
            adSource = "";
            onAdFailed();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.engact_launch;
    }

    protected void onPreInit() {

    }

    public void showErrorDialog(String msg) {
        // Both button texts are cleared so the dialog shows only the message. The height is 35% of
        // the screen width, so a screen 1080 px wide gives 1080 * 35 / 100 = 378 px.
        CustomDialogUtil.AlertConfig cfg = new CustomDialogUtil.AlertConfig(msg, false, false, true, true, null);
        cfg.positiveText = null;
        cfg.negativeText = null;
        cfg.height = ScreenUtil.getScreenWidth(activity) * 35 / 100;
        CustomDialogUtil.showCustomDialog(activity, cfg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check fails, nothing else in the launch flow runs and the activity waits for
        // MSG_QUIT.
        if (!checkEnvironment()) {
            return;
        }
        onPreInit();
        // 如果无隐私权限同意,或者隐私权限同意为false,显示隐私声明和隐私政策
        boolean bAgreePrivacy = PrivacyUtil.isAgreePrivacy();
        if (bAgreePrivacy) {
            startLaunchSequence();
        } else {
            showPrivacyDialog();
        }
    }

    private boolean checkEnvironment() {
        // 检测被二次打包
        boolean signatureMatch = SignUtil.isSignatureMatching(activity, "com.tortator.initiation");
        if (!signatureMatch) {
            String msg = "检测到APP有被二次打包，为了用户数据安全，将退出使用";
            showLongToast(msg);
            showErrorDialog(msg);
            // The 3000 ms delay leaves time for the toast and dialog to be seen before
            // finishAndExit runs.
            handler2.sendEmptyMessageDelayed(MSG_QUIT, 3000);
            return false;
        }
        // This passes when the device is not rooted, or when it is rooted but PhoneUtil still
        // reports a safe environment. Only a rooted and unsafe device reaches the exit path below.
        if (!DeviceInfo.isRooted() || PhoneUtil.isSafeEnvironment(activity)) {
            return true;
        }
        String msg = "此设备已被Root或模拟器，为了用户数据和信息安全，APP即将退出，请使用非Root设备使用";
        showLongToast(msg);
        showErrorDialog(msg);
        handler2.sendEmptyMessageDelayed(MSG_QUIT, 3000);
        return false;
    }

    private void finishAndExit() {
        finish();
        AppExitUtil.exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果不是按返回键退出activity则不执行,即应该执行activity onkeyDown方法
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is swallowed (returns true) unless the start result carries a forced update. In
            // that case the app exits and false is returned.
            StartResult startResult = getPresenter().getStartResult();
            if (startResult != null && startResult.getUpdateInfo() != null && startResult.getUpdateInfo().isForce()) {
                exitApp();
                return false;
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // For any source other than CSJ, leaving the screen resets the latch, so the next onResume
        // only arms it again.
        if (!SupportAdvertiser.CSJ.name().equals(adSource)) {
            adGateReached = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
        // For CSJ, every resume is a gate event. For example, the first resume sets the latch, a
        // click that leaves the app fires onStop, which sets it again, and the resume on return
        // then ends the wait. For other sources, the first resume arms the latch and the ad's
        // close ends the wait.
        if (SupportAdvertiser.CSJ.name().equals(adSource)) {
            onAdGateReached();
        } else {
            if (adGateReached) {
                onAdGateReached();
            }
            adGateReached = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (SupportAdvertiser.CSJ.name().equals(adSource)) {
            // For CSJ, stopping arms the latch so that the resume on return counts as the second
            // gate event.
            adGateReached = true;
        }
    }

    @Override
    protected void onDestroy() {
        handler2.removeMessages(MSG_TIMEOUT);
        super.onDestroy();
    }

    private void onAdGateReached() {
        // The first call only sets the flag. Any call made while the flag is already true ends the
        // wait.
        if (adGateReached) {
            onAdFailed();
        } else {
            adGateReached = true;
        }
    }

    private void onAdFailed() {
        // Every path that ends the ad wait arrives here. The value 104 is passed as is to the
        // presenter.
        getPresenter().markLoaded(SplashPresenter.LOAD_AD_DONE);
    }

    private void startLaunchSequence() {
        // The launch event is reported only when AppStoreUtil allows SDK use.
        if(AppStoreUtil.isCanUseSdk()){
            // 启动事件打点
            UmengHelper.reportLaunchEvent(MyApplication.getAppContext(), CryptoConfig.eventIdA);
        }
        loadSplashAd();
        // The timeout is posted only after loading has started, so a later refresh can remove it.
        handler2.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
    }

    private void showPrivacyDialog() {
        // Stores the time the privacy dialog is shown, under key_preshow_privacydia_time.
        CacheStore.put(activity, "key_preshow_privacydia_time", System.currentTimeMillis());
        // 打开弹框,显示隐私说明,阅读隐私文档,涉及隐私授权
        PrivacyPolicyDialog.showPolicyDialog(activity, new PrivacyPolicyDialog.PolicyCallback() {
            @Override
            public void onAgree() {
                startLaunchSequence();
            }

            @Override
            public void onDisagree() {
                // Disagreeing shows the refuse dialog, and the launch sequence does not start.
                PrivacyRefuseDialog.showRefuseDialog(activity);
            }
        });
    }

}

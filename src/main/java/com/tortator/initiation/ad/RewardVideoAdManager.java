/*
 * Keeps one process-wide reward video loaded through CsjRewardVideoManager and routes its events
 * to the most recently registered RewardAdListener. resetAndLoad starts a load through reloadAd.
 * reloadAd picks an adapter with chooseInterface, a weighted pick over
 * WeightModelCache.defaultModels, and passes it the chosen AdConfig ids. Callbacks on adListener
 * reset reloadInterval, pick the next adapter and notify the listener. showAd plays the ad in the
 * activity given to register.
 */
package com.tortator.initiation.ad;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.csj.CsjRewardVideoManager;
import com.tortator.initiation.ad.model.AdConfig;
import com.tortator.initiation.ad.model.SupportAdvertiser;
import com.tortator.initiation.ad.model.WeightModel;
import com.tortator.initiation.util.appstore.AppStoreUtil;
import com.lanrivel.pub.util.java.Logger;
import app.ad.cache.WeightModelCache;
import app.ad.select.WeightSelector;
import app.ad.select.WeightedSelector;
import app.ads.callback.FullScreenAdAdapter;
import network.NetworkUtil;

import java.util.Timer;

//激励视频综合性控制广告显示
public class RewardVideoAdManager {
    private static final String TAG = "ad-manager-" + RewardVideoAdManager.class.getSimpleName();
    /**
     * 30,000 ms. Static, so setIntervals changes it process-wide, while reloadInterval copies it
     * at construction, in onAdShown and in resetAndLoad.
     */
    public static int defaultReloadInterval = 30 * 1000; //默认加载完广告30秒后重新加载
    public static int failReloadInterval = 5 * 1000; //默认加载失败5秒后重新加载
    private static RewardVideoAdManager instance;
    private SupportAdvertiser advertiser;
    private FullScreenAdAdapter adInterface;
    private AppBaseActivity activity;
    private RewardAdListener listener;
    private WeightSelector weightSelector;
    private AdConfig adConfig;
    private String activityName;
    private int reloadInterval = defaultReloadInterval;
    /**
     * Set by reloadAd each time a load is requested.
     */
    private long lastLoadTime;
    /**
     * True from onAdLoaded until onAdRewarded; read through isShowing.
     */
    private boolean showing;
    private Timer timer;
    public static final int TIMER_PERIOD = 10 * 1000;//轮询10s

    public interface RewardAdListener {
        void onAdReady();

        void onAdClick(); //当广告点击时触发

        void onAdClose(); //当关闭全屏广告时触发

        void onAdShow();
    }

    /**
     * Passed to CsjRewardVideoManager.getInstance on every path. onAdLoaded calls onAdShow,
     * onAdShown calls onAdReady, onAdClosed calls onAdClick and onAdRewarded calls onAdClose,
     * while onAdClicked only logs.
     */
    private app.ads.callback.RewardAdListener adListener = new app.ads.callback.RewardAdListener() {

        @Override
        public void onAdLoaded(String advertiserName) {
            Logger.debug(TAG, "RewardVideoListener onAdShow activityName="+ activityName + ", advertiserName="+ advertiserName);
            showing = true;
            if (listener != null) {
                listener.onAdShow();
            }
            // Picks the adapter and AdConfig for the next load right away, so the next reloadAd
            // may use a different weighted entry.
            adInterface = chooseInterface();
        }

        @Override
        public void onAdError(String advertiserName, int code, String message) {
            Logger.error(TAG, "RewardVideoListener onAdLoadFailed activityName="+ activityName + ", advertiserName="+ advertiserName + ", code="+code + ", message="+message);
            // A failed load picks the next adapter and config and shortens reloadInterval to
            // failReloadInterval; no count is kept.
            reloadInterval = failReloadInterval;
            adInterface = chooseInterface();
        }

        @Override
        public void onAdShown(String advertiserName) {
            Logger.debug(TAG, "RewardVideoListener onAdCached activityName="+ activityName + ", advertiserName="+ advertiserName);
            // After a successful load the interval returns to the current default.
            reloadInterval = defaultReloadInterval;

            try {
                // Only logs readiness; a failure here is caught so the listener below is still
                // notified.
                Logger.debug(TAG, "RewardVideoListener onAdCached : isVideoReady = " + CsjRewardVideoManager.getInstance(adListener).isReady());
            }catch (Exception e){
                e.printStackTrace();
            }

            if (listener != null) {
                // Only the advertiser chosen by the last chooseInterface call raises onAdReady,
                // matched by exact enum name.
                if (advertiserName.equals(advertiser.name())) {
                    listener.onAdReady();
                }
            }
        }

        @Override
        public void onAdClosed(String advertiserName) {
            Logger.debug(TAG, "RewardVideoListener onAdClick activityName="+ activityName + ", advertiserName="+ advertiserName);
            if(listener != null){
                listener.onAdClick();
            }
        }

        @Override
        public void onAdClicked(String advertiserName) {
            Logger.debug(TAG, "RewardVideoListener onAdPlayCompletion activityName="+ activityName + ", advertiserName="+ advertiserName);
        }

        @Override
        public void onAdRewarded(String advertiserName) {
            Logger.debug(TAG, "RewardVideoListener onAdClose activityName="+ activityName + ", advertiserName="+ advertiserName);
            if(listener != null){
                listener.onAdClose();
            } else {
                Logger.error(TAG, "RewardVideoListener onAdClose videoAdListener=null activityName="+ activityName);
            }
            // Cleared after the listener runs, so isShowing still reads true inside onAdClose.
            showing = false;
        }

    };

    private RewardVideoAdManager() {
        // Construction only prepares the selector; nothing is loaded until resetAndLoad is called.
        weightSelector = new WeightedSelector();
    }

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static RewardVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoAdManager.class) {
                if (instance == null) {
                    instance = new RewardVideoAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Always ends on CsjRewardVideoManager bound to adListener, with advertiser set to CSJ. A
     * selected model keeps its AdConfig, and a name that valueOf cannot match is caught and stays
     * CSJ. With no model, adConfig becomes null, so reloadAd passes empty ids.
     */
    private FullScreenAdAdapter chooseInterface() {
        WeightModel weightModel = weightSelector.select(WeightModelCache.defaultModels);
        Logger.debug(TAG, "getNextRewardVideoInterface weightModel=" + weightModel);
        if(weightModel != null){
            AdConfig adConfig = (AdConfig) weightModel.getT();
            SupportAdvertiser advertiser = SupportAdvertiser.CSJ;
            try {
                advertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
            }catch (Exception e){
                e.printStackTrace();
            }
            switch (advertiser){
                case CSJ:
                    adInterface = CsjRewardVideoManager.getInstance(adListener);
                    this.advertiser = SupportAdvertiser.CSJ;
                    break;
                default:
                    adInterface = CsjRewardVideoManager.getInstance(adListener);
                    this.advertiser = SupportAdvertiser.CSJ;
                    break;
            }
            this.adConfig = adConfig;
        }else{
            adInterface = CsjRewardVideoManager.getInstance(adListener);
            this.advertiser = SupportAdvertiser.CSJ;
            this.adConfig = null;
        }
        Logger.debug(TAG, "使用(" + advertiser.getDescription() + ")广告");
        return adInterface;
    }

    private void onSchedule(){
        long currentTime = System.currentTimeMillis();
        Logger.debug(TAG, "onSchedule currentTime:" + currentTime
                + ", prevLoadTime:" + lastLoadTime
                + ", currentAdvertiser:" + (advertiser != null ? advertiser.name() : null));
        if (currentTime - lastLoadTime > reloadInterval) {
            try {
                if (isReady()) {
                    if(listener != null){
                        listener.onAdReady();
                    }
                } else {
                    if (NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
                        reloadAd();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reloadAd() {
        // Returns without touching lastLoadTime when isNewUserShowAd is false.
        if(!AppStoreUtil.isNewUserShowAd()){ //不给新用户看广告
            Logger.debug(TAG, "reloadAd isNewUser");
            return;
        }

        Logger.debug(TAG, "reloadAd activityName = " + activityName + ", showADView = " + AdManager.isShowAdView());
        if (AdManager.isShowAdView()) {
            // Recorded before loadAd, so the time reflects the request even when the load fails at
            // once.
            lastLoadTime = System.currentTimeMillis();
            if (adInterface == null) {
                adInterface = chooseInterface();
            }
            // With no selected AdConfig, empty app and position ids are passed.
            if(adConfig != null) {
                adInterface.loadAd(adConfig.getAppId(), adConfig.getPositionId());
            }else{
                adInterface.loadAd("", "");
            }
            Logger.debug(TAG, "reloadAd activityName = " + activityName);
        }
    }

    public void stopTimer(){
        //关闭轮询定时器
        try {
            if (timer != null) {
                timer.cancel();  //将原任务从队列中移除
                timer.purge();   //从计时器的任务队列中删除所有已取消的任务
                timer = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "close timer error!" + e.getMessage());
        }
    }

    //主动重启管理
    public void resetAndLoad(){
        // Resets the interval, then obtains CsjRewardVideoManager bound to adListener and requests
        // a load when a network is available. It does nothing more when isNewUserShowAd is false.
        reloadInterval = defaultReloadInterval;
        if(AppStoreUtil.isNewUserShowAd()) { //不给新用户看广告
            CsjRewardVideoManager.getInstance(adListener);
            if (NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
                reloadAd();
            }
        }
    }

    /**
     * Returns false when ad views are off, when no adapter has been chosen yet, or when the
     * adapter throws.
     */
    public boolean isReady() {
        boolean loadReady = false;
        try {
            if (AdManager.isShowAdView() && adInterface != null) {
                loadReady = adInterface.isReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, "isReady activityName = " + activityName + " loadReady = " + loadReady);
        return loadReady;
    }

    public boolean isShowing(){
        return showing;
    }


    /**
     * The singleton holds one listener and activity, so each call replaces the previous screen's.
     * activity must be non-null because its class name is read.
     */
    public void register(AppBaseActivity activity, RewardAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.activityName = this.activity.getClass().getSimpleName();
        Logger.info(TAG + " registerListener baseActivity=" + this.activity
                + "  activityName" + activityName + "  " + (listener != null));

    }

    /**
     * release forwards to the adapter's pause, while pause below forwards to its destroy.
     */
    public void release(){
        if (adInterface != null) {
            adInterface.pause();
        }
    }

    /**
     * Non-positive values are ignored. reloadInterval takes a new default only at its next
     * reassignment.
     */
    public void setIntervals(int defaultInterv, int failInterv){
        if(defaultInterv > 0) {
            defaultReloadInterval = defaultInterv;
        }
        if(failInterv > 0) {
            failReloadInterval = failInterv;
        }
    }

    /**
     * Shows the current adapter, passing the activity from register, which is null if register was
     * never called.
     */
    public void showAd(){
        if(adInterface != null){
            adInterface.show(activity);
        }else{
            Logger.error(TAG, "showAdDirect 当前没有广告");
        }
    }

    public void pause(){
        if (adInterface != null) {
            adInterface.destroy();
        }
    }
}

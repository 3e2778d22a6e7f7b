/*
 * Keeps one process-wide full-screen video ad loaded and routes its events to the most recently
 * registered screen. The constructor starts a Timer that runs onSchedule at once and then every
 * TIMER_PERIOD on the Timer's own thread. Once reloadInterval has passed since lastLoadTime,
 * onSchedule either tells the listener an ad is ready or, with a network, calls reloadAd. reloadAd
 * picks an adapter through chooseInterface, a weighted pick over WeightModelCache.defaultModels,
 * and asks it to load with the chosen AdConfig ids. Callbacks on adListener then retune
 * reloadInterval, pick the next adapter and notify the listener.
 */
package com.tortator.initiation.ad;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.csj.CsjFullScreenVideoManager;
import com.tortator.initiation.ad.model.AdConfig;
import com.tortator.initiation.ad.model.SupportAdvertiser;
import com.tortator.initiation.ad.model.WeightModel;
import com.tortator.initiation.util.appstore.AppStoreUtil;
import com.lanrivel.pub.util.java.Logger;
import app.ad.cache.WeightModelCache;
import app.ad.select.WeightSelector;
import app.ad.select.WeightedSelector;
import app.ads.callback.VideoAdAdapter;
import app.ads.callback.VideoAdListener;
import network.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

//全屏视频综合性控制广告显示
public class FullScreenAdManager {
    private static final String TAG = "ad-manager-" + FullScreenAdManager.class.getSimpleName();
    /**
     * Static and public, so setIntervals changes it for the whole process. The instance's
     * reloadInterval copies it only when reassigned: at construction, in onAdShown, in onAdError
     * and in resetAndLoad.
     */
    public static int defaultReloadInterval = 1 * 60 * 1000; //默认加载完广告1分钟后重新加载
    /**
     * 20,010 ms. onSchedule needs elapsed time strictly above it, so a load started on one 20,000
     * ms tick is normally not yet due on the next tick and is retried on the one after.
     */
    public static int failReloadInterval = 20 * 1000 + 10; //默认加载失败约20秒后重新加载
    private static FullScreenAdManager instance;
    private volatile SupportAdvertiser advertiser;
    private volatile VideoAdAdapter adInterface;
    private AppBaseActivity activity;
    private FullScreenAdListener listener;
    private WeightSelector weightSelector;
    private AdConfig adConfig;
    private String activityName;
    private volatile int reloadInterval = defaultReloadInterval;
    /**
     * Starts at 0, so the first tick always passes the elapsed check in onSchedule; the
     * constructor schedules that tick with no delay.
     */
    private long lastLoadTime;
    /**
     * Counts consecutive load errors; it is raised in onAdError and reset to 0 by onAdShown.
     */
    private static int loadFailCount = 0;
    private boolean showing;
    private Timer timer;
    public static final int TIMER_PERIOD = 20 * 1000;//轮询20s

    public interface FullScreenAdListener {
        void onAdReady();

        void onAdClick(); //当广告点击时触发

        void onAdClose(); //当关闭全屏广告时触发

        void onAdShow();
    }

    /**
     * Passed to CsjFullScreenVideoManager.getInstance on every path. Its callbacks map onto
     * FullScreenAdListener as follows: onAdLoaded calls onAdShow, onAdShown calls onAdReady,
     * onAdClosed calls onAdClick and onAdRewarded calls onAdClose. onAdClicked and onAdSkipped
     * only log.
     */
    private VideoAdListener adListener = new VideoAdListener() {

        @Override
        public void onAdLoaded(String advertiserName) {
            Logger.debug(TAG, "FullScreenVideoListener onAdShow activityName="+ activityName + ", advertiserName="+ advertiserName);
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
            Logger.error(TAG, "FullScreenVideoListener onAdLoadFailed activityName="+ activityName + ", advertiserName="+ advertiserName + ", code="+code + ", message="+message);
            adInterface = chooseInterface();
            // The check runs before the increment, so the first five errors in a row (count 0 to
            // 4) wait failReloadInterval and the sixth onward wait defaultReloadInterval. For
            // example, count 4 gives 20,010 ms and becomes 5, and the next error gives 60,000 ms.
            reloadInterval = (loadFailCount < 5) ? failReloadInterval : defaultReloadInterval;  //失败次数少于5次按失败间隔重新加载，否则等待时间加长
            loadFailCount++;
        }

        @Override
        public void onAdShown(String advertiserName) {
            Logger.debug(TAG, "FullScreenVideoListener onAdCached activityName="+ activityName + ", advertiserName="+ advertiserName);
            // A successful load ends any failure backoff: the next reload waits the default
            // interval and the error count restarts.
            reloadInterval = defaultReloadInterval;
            loadFailCount = 0;

            try {
                Logger.debug(TAG, "FullScreenVideoListener onAdCached : isVideoReady = " + CsjFullScreenVideoManager.getInstance(adListener).isReady());
            }catch (Exception e){
                e.printStackTrace();
            }

            if (listener != null) {
                // Only the advertiser chosen by the last chooseInterface call raises onAdReady,
                // and its enum name must equal the reported name exactly.
                if (advertiserName.equals(advertiser.name())) {
                    listener.onAdReady();
                }
            }
        }

        @Override
        public void onAdClosed(String advertiserName) {
            Logger.debug(TAG, "FullScreenVideoListener onAdClick activityName="+ activityName + ", advertiserName="+ advertiserName);
            if(listener != null){
                listener.onAdClick();
            }
        }

        @Override
        public void onAdClicked(String advertiserName) {
            Logger.debug(TAG, "FullScreenVideoListener onAdPlayCompletion activityName="+ activityName + ", advertiserName="+ advertiserName);
        }

        @Override
        public void onAdRewarded(String advertiserName) {
            Logger.debug(TAG, "FullScreenVideoListener onAdClose activityName="+ activityName + ", advertiserName="+ advertiserName);
            if(listener != null){
                listener.onAdClose();
            } else {
                Logger.error(TAG, "FullScreenVideoListener onAdClose videoAdListener=null activityName="+ activityName);
            }
            // Cleared after the listener runs, so isShowing still reads true inside onAdClose.
            showing = false;
        }

        @Override
        public void onAdSkipped(String advertiserName) {
            Logger.debug(TAG, "FullScreenVideoListener onSkippedVideo activityName="+ activityName + ", advertiserName="+ advertiserName);
        }
    };

    private FullScreenAdManager() {
        weightSelector = new WeightedSelector();

        //进行定时器的调度程序
        timer = new Timer();
        // Fixed-delay schedule with zero initial delay: onSchedule runs immediately on the Timer
        // thread, then about every 20 s until stopTimer cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug(TAG, "timer  schedule");
                onSchedule();
            }
        }, 0l, TIMER_PERIOD);
    }

    /**
     * Double-checked locking creates the single instance on the first call, and with it the
     * polling timer.
     */
    public static FullScreenAdManager getInstance() {
        if (instance == null) {
            synchronized (FullScreenAdManager.class) {
                if (instance == null) {
                    instance = new FullScreenAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Always ends on CsjFullScreenVideoManager bound to adListener, with advertiser set to CSJ;
     * what varies is adConfig. A selected model keeps its AdConfig, and a name that valueOf cannot
     * match is caught and stays CSJ. With no model, adConfig becomes null, so reloadAd loads with
     * empty ids.
     */
    private synchronized VideoAdAdapter chooseInterface() {
        WeightModel weightModel = weightSelector.select(WeightModelCache.defaultModels);
        Logger.debug(TAG, "getNextFullScreenVideoInterface weightModel=" + weightModel);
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
                    adInterface = CsjFullScreenVideoManager.getInstance(adListener);
                    this.advertiser = SupportAdvertiser.CSJ;
                    break;
                default:
                    adInterface = CsjFullScreenVideoManager.getInstance(adListener);
                    this.advertiser = SupportAdvertiser.CSJ;
                    break;
            }
            this.adConfig = adConfig;
        }else{
            adInterface = CsjFullScreenVideoManager.getInstance(adListener);
            this.advertiser = SupportAdvertiser.CSJ;
            this.adConfig = null;
        }
        Logger.debug(TAG, "使用(" + advertiser.getDescription() + ")广告");
        return adInterface;
    }

    private synchronized void onSchedule(){
        long currentTime = System.currentTimeMillis();
        Logger.debug(TAG, "onSchedule currentTime:" + currentTime
                + ", prevLoadTime:" + lastLoadTime
                + ", currentAdvertiser:" + (advertiser != null ? advertiser.name() : null));
        // Measures time since the last reloadAd. For example, with reloadInterval 60,000 a load at
        // t=0 becomes due at the first tick later than t=60,000.
        if (currentTime - lastLoadTime > reloadInterval) {
            try {
                // A ready ad is reported again on every due tick instead of being reloaded,
                // because lastLoadTime is not updated in that branch.
                if (!isReady()) {
                    if (NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
                        reloadAd();
                    }
                } else {
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reloadAd() {
        // Returns without touching lastLoadTime when isNewUserShowAd is false, so every later tick
        // checks again.
        if(!AppStoreUtil.isNewUserShowAd()){ //不给新用户看广告
            Logger.debug(TAG, "reloadAd isNewUser");
            return;
        }

        Logger.debug(TAG, "reloadAd activityName = " + activityName + ", showADView = " + AdManager.isShowAdView());
        if (AdManager.isShowAdView()) {
            // Set before loadAd so the next attempt waits reloadInterval even when this load fails
            // at once.
            lastLoadTime = System.currentTimeMillis();
            if (adInterface == null) {
                adInterface = chooseInterface();
            }
            if(adConfig != null) {
                adInterface.loadAd(adConfig.getAppId(), adConfig.getPositionId());
            }else{
                adInterface.loadAd("", "");
            }
            Logger.debug(TAG, "reloadAd activityName = " + activityName);
        }
    }

    /**
     * Polling cannot be restarted, since the timer is only created in the constructor; after this,
     * resetAndLoad is the way to load. A second call does nothing.
     */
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
    public synchronized void resetAndLoad(){
        // Resets the interval, obtains CsjFullScreenVideoManager with adListener, then loads at
        // once when a network is available, whatever lastLoadTime says.
        reloadInterval = defaultReloadInterval;
        if(AppStoreUtil.isNewUserShowAd()) { //不给新用户看广告
            CsjFullScreenVideoManager.getInstance(adListener);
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
    public void register(AppBaseActivity activity, FullScreenAdListener listener) {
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
     * Non-positive values are ignored. The statics change at once, but reloadInterval only takes
     * the new value at its next reassignment.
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

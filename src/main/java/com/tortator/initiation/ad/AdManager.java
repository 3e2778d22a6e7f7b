/*
 * Singleton that turns ad configuration from the server into per-position settings and loads
 * splash, feed and express ads. initAds first applies configuration cached as JSON and then, when
 * online, fetches fresh configuration on a worker thread and applies it again. applyAdProperties
 * keeps only known positions and advertisers, publishes weight maps to WeightModelCache and stores
 * CSJ ids in CacheStore. Every show method checks the same gates first: the new-user rule, the
 * static showAdView switch and InstanceHolder availability. A timer started in the constructor
 * reloads the express ad every 15 seconds for the last activity that registered one, until that ad
 * is closed.
 */
package com.tortator.initiation.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.csj.CsjBannerManager;
import com.tortator.initiation.ad.csj.FeedAdManager;
import com.tortator.initiation.ad.csj.SplashAdManager;
import com.tortator.initiation.ad.model.AdConfig;
import com.tortator.initiation.ad.model.AdConfigMap;
import com.tortator.initiation.ad.model.AdPosition;
import com.tortator.initiation.ad.model.AdProperty;
import com.tortator.initiation.ad.model.SupportAdvertiser;
import com.tortator.initiation.ad.model.WeightModel;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.model.response.BaseResponse;
import com.tortator.initiation.server.parse.GsonUtil;
import com.tortator.initiation.server.server.ServerUtil;
import com.tortator.initiation.util.InstanceHolder;
import com.tortator.initiation.util.appstore.AppStoreUtil;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.google.gson.reflect.TypeToken;

import callback.RequestCallback;
import network.NetworkUtil;
import app.ad.gdt.GdtAdManager;
import app.ads.callback.BannerAdListener;
import app.ads.callback.NativeExpressAdListener;
import app.ad.select.AdPicker;
import app.ad.select.WeightSelector;
import app.ad.select.WeightedSelector;
import app.ad.cache.WeightModelCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    private final static String TAG = "ad-manager-" + AdManager.class.getSimpleName();

    private static AdManager instance;

    /**
     * Last activity passed to loadFeedAd or showNativeExpressView; the timer uses its class name
     * to find a registered entry.
     */
    private volatile Activity activity;
    /**
     * Cleared when the user closes an express ad, which stops timer reloads; the next
     * showNativeExpressView sets it again.
     */
    private volatile boolean showNativeExpress = true;
    private volatile ViewGroup bannerContainer;

    /**
     * Static, so one listener receives every express-ad close no matter which reference set it.
     */
    private static AdCloseListener adCloseListener;
    /**
     * Global switch read by every show method. It defaults to false, so no ad loads until
     * setShowAdView(true) is called.
     */
    private static boolean showAdView = false;

    /**
     * Passed to every banner load. On close it runs the local hook first, then stops reloads, then
     * notifies the external listener.
     */
    private app.ads.callback.AdCloseListener closeListener = new app.ads.callback.AdCloseListener() {
        @Override
        public void onAdClose() {
            onAdClosed();
            showNativeExpress = false;
            if (adCloseListener != null) {
                adCloseListener.onAdClose();
            }
        }
    };
    /**
     * Picks one express advertiser from WeightModelCache.models on each load.
     */
    private WeightSelector adStrategy = new WeightedSelector();

    /**
     * Keyed by the activity's simple class name, so two instances of the same class share one slot
     * and a later put replaces the earlier entry.
     */
    private Map<String, GdtAdManager> activityAds = new ConcurrentHashMap<>();

    /**
     * The first call builds the instance, which also starts the reload timer.
     */
    public static AdManager getInstance()
    {
        if(instance == null)
        {
            synchronized (AdManager.class)
            {
                if(instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public static boolean isShowAdView() {
        return showAdView;
    }

    private static final int TIMER_PERIOD_MS = 15 * 1000;
    /**
     * java.util.Timer runs its tasks on its own background thread, so runTimerSchedule and
     * loadExpressAd execute off the main thread.
     */
    private Timer timer;

    /**
     * Each property's position must name an AdPosition constant and each config's advertiser a
     * SupportAdvertiser constant; otherwise valueOf throws, the exception is caught and the entry
     * is skipped. A position is written only when at least one config survives, so it otherwise
     * keeps its earlier list. Example: SPLASH with configs for CSJ and an unknown name stores a
     * one-item list.
     */
    private void applyAdProperties(List<AdProperty> result) {

        if (result != null && result.size() > 0) {
            for (AdProperty property : result) {
                String position = property.getPosition();
                try {
                    AdPosition adPosition = AdPosition.valueOf(position);
                    if (adPosition != null) {
                        List<AdConfig> adConfigList = property.getConfig();
                        List<AdConfig> supportAdList = new ArrayList<>();
                        if (adConfigList != null && adConfigList.size() > 0) {
                            for (AdConfig config : adConfigList) {
                                try {
                                    SupportAdvertiser advertiser = SupportAdvertiser.valueOf(config.getAdvertiser());
                                    if (advertiser != null) {
                                        supportAdList.add(config);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (supportAdList.size() > 0) {
                            AdConfigMap.getInstance().setAdConfigList(adPosition.name(), supportAdList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 设置默认广告源（激励视频广告）
            List<AdConfig> rewardVideoList = AdConfigMap.getInstance().getAdConfigList(AdPosition.REWARD_VIDEO.name());
            if (!CollectionUtil.isEmpty(rewardVideoList)) {
                Map<String, WeightModel> weightModelMap = new TreeMap<>();
                for (AdConfig config : rewardVideoList) {
                    weightModelMap.put(config.getAdvertiser(), new WeightModel<AdConfig>(config, config.getWeight(), config.getWeight()));
                    // 存储穿山甲激励视频广告配置
                    if (SupportAdvertiser.CSJ.name().equals(config.getAdvertiser())) {
                        CacheStore.putValue(MyApplication.getAppContext(), "key_csj_app_id", config.getAppId());
                        CacheStore.putValue(MyApplication.getAppContext(), "key_csj_reward_video_pos_id", config.getPositionId());
                    }

                }
                // 设置激励视频广告权重配置
                WeightModelCache.defaultModels = weightModelMap;
            }
            // 设置模板广告源
            List<AdConfig> bannerList = AdConfigMap.getInstance().getAdConfigList(AdPosition.NATIVE_EXPRESS.name());
            if (!CollectionUtil.isEmpty(bannerList)) {
                Map<String, WeightModel> weightModelMap = new TreeMap<>();
                for (AdConfig config : bannerList) {
                    weightModelMap.put(config.getAdvertiser(), new WeightModel<AdConfig>(config, config.getWeight(), config.getWeight()));
                    // 存储模板广告位
                    if (SupportAdvertiser.CSJ.name().equals(config.getAdvertiser())) {
                        CacheStore.putValue(MyApplication.getAppContext(), "key_csj_banner_express_pos_id", config.getPositionId());
                    }

                }
                // 设置模板广告权重配置
                WeightModelCache.models = weightModelMap;
            }

        }
        // 设置开屏广告ID
        List<AdConfig> splashList = AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name());
        if (!CollectionUtil.isEmpty(splashList)) {
            for (AdConfig config : splashList) {
                if (SupportAdvertiser.CSJ.name().equals(config.getAdvertiser())) {
                    CacheStore.putValue(MyApplication.getAppContext(), "key_csj_splash_pos_id", config.getPositionId());
                }
            }
        }
        // 设置信息流广告位
        List<AdConfig> feedList = AdConfigMap.getInstance().getAdConfigList(AdPosition.CONTENT.name());
        if (!CollectionUtil.isEmpty(feedList)) {
            for (AdConfig config : feedList) {
                if (SupportAdvertiser.CSJ.name().equals(config.getAdvertiser())) {
                    CacheStore.putValue(MyApplication.getAppContext(), "key_csj_feed_ad_pos_id", config.getPositionId());
                }
            }
        }
    }

    private AdManager() {
        // The timer starts with no delay and repeats every TIMER_PERIOD_MS; nothing in this class
        // cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug(TAG, "timer  schedule");
                runTimerSchedule();
            }
        }, 0, TIMER_PERIOD_MS);
    }

    private void loadExpressAd(Activity activity, ViewGroup bannerContainer, GdtAdManager gdtAdManager) {
        // After the ad is closed, timer ticks return here without loading until
        // showNativeExpressView is called again.
        if (!showNativeExpress) {
            Logger.debug(TAG, "loadExpressAd showNativeExpress=" + showNativeExpress);
            return;
        }
            // The advertiser defaults to CSJ when no model is selected or its name is not a
            // SupportAdvertiser constant. The banner is loaded through CsjBannerManager in every
            // case; the selected advertiser appears only in the log.
            WeightModel<AdConfig> weightModel = adStrategy.select(WeightModelCache.models);
            Logger.debug(TAG, "loadExpressAd weightModel=" + weightModel);
            SupportAdvertiser advertiser = SupportAdvertiser.CSJ;
            if (null != weightModel) {
                AdConfig config = weightModel.getT();
                String currentAdService = config.getAdvertiser();
                try {
                    advertiser = SupportAdvertiser.valueOf(currentAdService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                switch (advertiser) {
                    case CSJ:
                        CsjBannerManager.getInstance().loadBanner(activity, bannerContainer, "", "", closeListener);
                        break;
                    default:
                        CsjBannerManager.getInstance().loadBanner(activity, bannerContainer, "", "", closeListener);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.debug(TAG, "express 使用(" + advertiser.getDescription() + ")广告");
    }

    /**
     * Reloads only when the current activity's class has an entry in activityAds.
     * showNativeExpressView adds entries and removeActivityAd removes them; loadFeedAd sets
     * activity without adding one.
     */
    private void runTimerSchedule() {
        Logger.debug(TAG, "runTimerSchedule activity=" + (activity != null ? activity.getClass().getSimpleName() : null));
        if (null != activity) {
            // 加载BannerAd
            GdtAdManager gdtBannerAdManager = activityAds.get(activity.getClass().getSimpleName());
            if (gdtBannerAdManager != null) {
                loadExpressAd(activity, bannerContainer, gdtBannerAdManager);
            }
        }
    }

    /**
     * 设置是否显示广告
     */
    public static void setShowAdView(boolean showAdView) {
        AdManager.showAdView = showAdView;
    }

    private void onAdClosed() {

    }

    /**
     * Removing the entry stops timer reloads for that activity class and destroys its
     * GdtAdManager.
     */
    public void removeActivityAd(Activity activity) {
        GdtAdManager gdtAdManager = activityAds.remove(activity.getClass().getSimpleName());
        if (gdtAdManager != null) {
            gdtAdManager.destroy();
        }
    }

    public void destroyAllAds(Context context) {
        if (activityAds != null && activityAds.size() > 0) {
            // Entries are removed through the iterator, so the map is not modified behind the
            // loop.
            Iterator<Map.Entry<String, GdtAdManager>> iterator = activityAds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, GdtAdManager> entry = iterator.next();
                entry.getValue().destroy();
                iterator.remove();
            }
        }

    }

    /**
     * Cached configuration is applied synchronously, so positions are set up before any network
     * reply arrives. A parse failure is swallowed and the network fetch still runs. Returns this
     * for chaining.
     */
    public AdManager initAds(final Context context) {
        String adPropertyCache = CacheStore.getValue(context, "key_ad_property", String.class, "");
        if (!TextUtils.isEmpty(adPropertyCache)) {
            try {
                BaseResponse<List<AdProperty>> listBaseResponse = GsonUtil.fromJsonResponse(adPropertyCache, new TypeToken<BaseResponse<List<AdProperty>>>() {
                }.getType());
                if (listBaseResponse != null) {
                    List<AdProperty> properties = listBaseResponse.getResult();
                    applyAdProperties(properties);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            new Thread() {
                @Override
                public void run() {
                    ServerUtil.getAdProperty(context, new RequestCallback<List<AdProperty>>() {

                        @Override
                        public void onFailure(String code, String msg) {

                        }

                        @Override
                        public void onSuccess(List<AdProperty> result) {
                            Logger.debug(TAG, "onSuccess********" + result);
                            applyAdProperties(result);
                        }
                    });
                }
            }.start();

        }

        return this;

    }

    /**
     * 加载信息流广告
     */
    public void loadFeedAd(Activity activity, final NativeExpressAdListener adListener) {
        // The activity is recorded before the gates, so the timer sees it even when no feed ad
        // loads.
        this.activity = activity;
        if (!AppStoreUtil.isNewUserShowAd()) {
            Logger.debug(TAG, "loadFeedAd isNewUser");
            return;
        }
        if (!showAdView) {
            Logger.debug(TAG, "loadFeedAd showADView is false");
            return;
        }
        if (InstanceHolder.getInstance().isAvailable()) {
            Logger.debug(TAG, "loadFeedAd isVipUser");
            return;
        }
        FeedAdManager.getInstance().onLoadResult("", "", new NativeExpressAdListener() {
            @Override
            public void onAdError(String platform, int code, String msg) {
                if (adListener != null) {
                    adListener.onAdError(platform, code, msg);
                }
            }

            @Override
            public void onNativeAdsLoaded(String platform, List<TTNativeExpressAd> ads) {
                if (adListener != null) {
                    adListener.onNativeAdsLoaded(platform, ads);
                }
            }

            // This callback runs onAdClosed before it forwards the ad.
            @Override
            public void onNativeAdLoaded(String platform, TTNativeExpressAd ad) {
                Logger.debug(TAG, "onCloseFeedAd");
                onAdClosed();
                if (adListener != null) {
                    adListener.onNativeAdLoaded(platform, ad);
                }
            }
        });
    }

    public interface AdCloseListener {
        void onAdClose();
    }

    public void setAdCloseListener(AdCloseListener listener) {
        // Makes sure the singleton and its timer exist before the static listener is set.
        AdManager.getInstance();
        AdManager.adCloseListener = listener;
    }


    public boolean showNativeExpressView(Activity activity, ViewGroup bannerContainer) {
        // When any gate fails, including no network, this returns false and changes no state. On
        // success it records the activity and container for the timer, re-enables reloads after a
        // close, registers a new GdtAdManager under the activity's class name and loads the first
        // ad immediately.
        if (activity == null || bannerContainer == null) {
            Logger.debug(TAG, "showNativeExpressView activity or bannerContainer is null");
            return false;
        }
        if (!AppStoreUtil.isNewUserShowAd()) {
            Logger.debug(TAG, "showNativeExpressView isNewUser");
            return false;
        }
        if (!showAdView) {
            Logger.debug(TAG, "showNativeExpressView showADView is false");
            return false;
        }
        if (InstanceHolder.getInstance().isAvailable()) {
            Logger.debug(TAG, "showNativeExpressView isVipUser");
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            return false;
        }
        Logger.debug(TAG, "showNativeExpressView " + activity.getClass().getSimpleName());
        this.activity = activity;
        this.bannerContainer = bannerContainer;
        showNativeExpress = true;
        // 加载BannerAd
        GdtAdManager gdtAdManager = new GdtAdManager();
        GdtAdManager previousAdManager = activityAds.put(activity.getClass().getSimpleName(), gdtAdManager);
        if (previousAdManager != null) {
            previousAdManager.destroy();
        }
        loadExpressAd(activity, bannerContainer, gdtAdManager);
        return true;
    }

    /**
     * Returns an empty string when a gate fails. Here the gates run before the null check on the
     * arguments.
     */
    public String showSplashView(Activity activity, ViewGroup bannerContainer, BannerAdListener splashActivity) {
        if (!AppStoreUtil.isNewUserShowAd()) {
            Logger.debug(TAG, "showSplashView isNewUser");
            return "";
        }
        if (!showAdView) {
            Logger.debug(TAG, "showSplashView showADView is false");
            return "";
        }
        if (InstanceHolder.getInstance().isAvailable()) {
            Logger.debug(TAG, "showSplashView isVipUser");
            return "";
        }
        if (activity == null || bannerContainer == null) {
            Logger.debug(TAG, "showSplashView activity or bannerContainer is null");
            return "";
        }
        // 选择广告源
        List<AdConfig> adConfigList = AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name());
        AdConfig adConfig = null;
        if (adConfigList != null && adConfigList.size() > 0) {
            // AdPicker.pickByWeight chooses from the SPLASH list. The advertiser stays CSJ when
            // the list is empty or the name is not a constant.
            adConfig = AdPicker.pickByWeight(adConfigList);
        }
        SupportAdvertiser advertiser = SupportAdvertiser.CSJ;
        if (adConfig != null) {
            try {
                advertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (advertiser) {
            case CSJ:
                SplashAdManager.getInstance().loadBannerAd(activity, "", "", 3000,
                        bannerContainer, splashActivity);
                break;
            default:
                SplashAdManager.getInstance().loadBannerAd(activity, "", "", 3000,
                        bannerContainer, splashActivity);
                // Resets the name, so on success the returned value is always CSJ's name.
                advertiser = SupportAdvertiser.CSJ;
        }
        Logger.debug(TAG, "splash 使用(" + advertiser.getDescription() + ")广告");
        return advertiser.name();
    }


}

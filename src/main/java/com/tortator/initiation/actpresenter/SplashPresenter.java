/*
 * Drives the splash screen's startup work through three completion flags: the update check, a
 * background preload and an ad step. readCachedStartResult either reuses a cached StartResult that
 * is still fresh or requests a new one from the server, stores it, and passes it to
 * handleStartResult, which runs the APK update flow. startPreload runs on a worker thread and
 * posts LOAD_DATA_DONE to the handler, which then resolves the user by user id or by device id.
 * Nothing in this class marks LOAD_AD_DONE, so the ad step must arrive through the public
 * markLoaded; refresh on the view fires only when all three flags are set.
 */
package com.tortator.initiation.actpresenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortator.initiation.actpresenter.base.BasePresenter;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.control.cache.CacheManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.cache.UserCache;
import com.tortator.initiation.model.UserInfo;
import com.tortator.initiation.model.response.appconfig.StartResult;
import com.tortator.initiation.model.response.appconfig.UpdateInfo;
import com.tortator.initiation.server.parse.GsonUtil;
import com.tortator.initiation.server.server.ServerUtil;
import com.tortator.initiation.util.UsageUtils;
import com.tortator.initiation.util.appstore.ServerTimeUtil;
import com.lanrivel.pub.helper.ApkUpdater;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.google.gson.reflect.TypeToken;

import config.LoadingColors;
import listener.ResultCallback;
import callback.RequestCallback;
import app.presenter.ActPresenter;

import java.util.Calendar;

import retrofit2.Call;

public class SplashPresenter extends BasePresenter<ActPresenter> {

    /**
     * Context for the cache, the server calls and the updater. A forced update finishes this
     * activity.
     */
    public Activity activity;

    /**
     * Last known start configuration. It is set from the cache first and then replaced by whatever
     * handleStartResult receives, which is null only after a failed request with no usable cache.
     */
    private StartResult startResult;

    /**
     * Pending start request, kept so cancelLoading can abort it. It stays null when a fresh cached
     * result made the request unnecessary.
     */
    private Call<?> startCall;

    /**
     * Codes shared by markLoaded and the handler; only LOAD_DATA_DONE is ever sent as a message.
     */
    public static final int CHECK_UPDATE_DONE = 101;
    public static final int LOAD_DATA_DONE = 102;
    public static final int LOAD_AD_DONE = 104;

    /**
     * These flags are never reset, so once all three are true, every later markLoaded call
     * refreshes the view again.
     */
    public boolean updateChecked = false, dataLoaded = false, adLoaded = false;

    /**
     * Set by handleStartResult so cancelLoading can tell whether the update step is still waiting
     * on the server.
     */
    private boolean resultReceived = false;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the presenter; the preload thread uses it to get back onto that thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_DONE:
                    // The data flag is set before the user lookup starts, so refresh never waits
                    // for the user request.
                    markLoaded(msg.what);
                    initUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    public SplashPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unknown codes set no flag but still run the final check. Example: after calls with 101 and
     * 102, refresh runs only on a later call with 104, and it is skipped if getView() is null at
     * that moment.
     */
    public void markLoaded(int what) {
        if (what == CHECK_UPDATE_DONE) {
            updateChecked = true;
        }
        else if (what == LOAD_DATA_DONE) {
            dataLoaded = true;
        }
        else if (what == LOAD_AD_DONE) {
            adLoaded = true;
        }
        if (updateChecked && dataLoaded && adLoaded && getView() != null) {
            getView().refresh();
        }
    }

    public StartResult getStartResult() {
        return startResult;
    }

    /**
     * The update step and the preload step run concurrently and may finish in either order.
     */
    public void startLoading(Activity activity) {

        readCachedStartResult();

        startPreload();

        UsageUtils.getFirstUseTime();
    }

    public void startPreload() {
        // The preload runs off the calling thread; the message moves the flag update and the user
        // lookup back onto the handler's thread.
        new Thread() {
            @Override
            public void run() {
                onPreload();
                handler.sendEmptyMessage(LOAD_DATA_DONE);
            }
        }.start();
    }

    /**
     * If no start result has been handled yet, the update step is counted as done so the splash
     * does not stay blocked; any request still in flight is cancelled afterwards.
     */
    public void cancelLoading() {
        if (!resultReceived) {
            markLoaded(CHECK_UPDATE_DONE);
        }
        if (startCall != null) {
            startCall.cancel();
        }
    }

    private void onPreload() {

    }

    /**
     * 读取本地更新配置，根据逻辑判断是否和服务端请求
     */
    public void readCachedStartResult() {
        try {
            // The timestamp is stored as a string. A non-numeric value makes Long.valueOf throw,
            // which is caught below, and the method falls through to the server request.
            String userTimeCache = CacheStore.getValue(activity, "file_startdata", "key_last_getupdate_time", String.class, "0");
            long time = Long.valueOf(userTimeCache);
            String resultCache = CacheStore.getValue(activity, "file_startdata", "key_last_getupdate_content", String.class, "");
            StartResult currentResult = GsonUtil.fromJson(resultCache, new TypeToken<StartResult>() {
            }.getType());
            // If the JSON fails to parse or the cache is empty, this block is skipped and the code
            // goes straight to the server request.
            if (currentResult != null && !TextUtils.isEmpty(resultCache)) {
                // 缓存
                CacheManager.getInstance().saveStartResult(currentResult);
                this.startResult = currentResult;
                // reloadHours selects the freshness rule. A negative value reuses the cache only
                // if it was fetched today. A positive value defers to UsageUtils.isTimeOut. Zero
                // never reuses it. In every case isNeedReLoad forces a request, and a missing
                // extra property throws, which also leads to a request.
                int reloadHours = currentResult.getExtraProperty().startReLoadHours;
                // 小于0时按是否为今天判断是否需要重新加载
                if (reloadHours < 0) {
                    if (DateUtil.isToday(time) && !currentResult.isNeedReLoad()) {
                        handleStartResult(currentResult);
                        return;
                    }
                } else if (reloadHours > 0) {
                    boolean timeOut = UsageUtils.isTimeOut(time, reloadHours);
                    if (!timeOut && !currentResult.isNeedReLoad()) {
                        handleStartResult(currentResult);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no usable cache, when the cache is stale, or when reading it
        // failed.
        startCall = ServerUtil.getStart(activity, new RequestCallback<StartResult>() {
            @Override
            public void onFailure(String code, String msg) {
                // The update step is marked done before falling back to the cached result, which
                // may be null. handleStartResult may then mark the step again or start an update.
                markLoaded(CHECK_UPDATE_DONE);
                handleStartResult(startResult);
            }

            @Override
            public void onSuccess(StartResult result) {
                if (result != null) {
                    // 1. 设置服务器时间
                    if (result.serverTime > 0) {
                        // The server's first-use time is written only once and is never
                        // overwritten. The latest-use time is updated on every successful start.
                        if (ServerTimeUtil.getFirstUseTimeServer() <= 0) {
                            // 首次使用的服务器时间仅在未设置时保存
                            ServerTimeUtil.setFirstUseTimeServer(result.serverTime);
                        }
                        // 最后一次启动时间
                        ServerTimeUtil.setLatestUseTimeServer(result.serverTime);
                        // 首次使用时间从未设置过或年份早于2022时，使用服务器时间
                        long firstStartTime = CacheStore.getLong("key_firstuse_time", 0L);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(firstStartTime);
                        // The local first-use time is replaced by the server time when it was
                        // never recorded, or when its calendar year is before the threshold.
                        if (firstStartTime <= 0 || calendar.get(Calendar.YEAR) < 2022) {
                            UsageUtils.setFirstUseTime(result.serverTime);
                        }
                    }
                    // 2. 城市信息
                    if (startResult != null && !startResult.isEmptyCity()) {
                        // 本地有有效的城市信息，服务器返回的城市无效（未找到或无城市信息）
                        if (result.isEmptyCity()) {
                            result.setCity(startResult.getCity());
                        }
                        // 城市如果只是省的话，省缓存已经有效的话，用缓存的城市信息
                        if (result.isCitySheng() && !startResult.isCitySheng()) {
                            result.setCity(startResult.getCity());
                        }
                    }

                    // The save time comes from the local clock; it is the value that the freshness
                    // checks compare against on the next launch.
                    CacheStore.putValue(activity, "file_startdata", "key_last_getupdate_time",
                            System.currentTimeMillis() + "");
                    CacheStore.putValue(activity, "file_startdata", "key_last_getupdate_content",
                            GsonUtil.toJson(result));
                }

                // 数据处理
                handleStartResult(result);
            }
        });
    }

    /**
     * Shared end point of the cache-hit, success and error paths. The result is stored, and its ad
     * switch handed to AdManager, before any update starts. If the cached first-use time is still 0,
     * the current local time is recorded through UsageUtils.
     */
    private void handleStartResult(StartResult result) {
        resultReceived = true;
        this.startResult = result;

        UpdateInfo updateInfo;
        if (CacheStore.getLong("key_firstuse_time", 0L) <= 0) {
            UsageUtils.setFirstUseTime(System.currentTimeMillis());
        }
        // 保存结果
        CacheManager.getInstance().saveStartResult(result);
        if (result == null) {
            markLoaded(CHECK_UPDATE_DONE);
            return;
        } else {
            updateInfo = result.getUpdateInfo();
            AdManager.setShowAdView(result.getAdInfo() != null && result.getAdInfo().isShowAd());
        }
        checkUpdate(activity, updateInfo);
    }

    /**
     * When an update is offered, only the updater's callback completes the step. A forced update
     * finishes the activity instead of marking the step, so refresh never runs. An optional update
     * or a failure marks the step done, whatever boolean the callback reports. With no update, the
     * LoadingColors.PATH file is deleted and the step is marked done at once.
     */
    private void checkUpdate(Activity activity, UpdateInfo updateInfo) {
        if (updateInfo != null && updateInfo.isUpdate()) {
            ApkUpdater.getInstance().start(activity, updateInfo.version, updateInfo.force, updateInfo.url, updateInfo.content, new ResultCallback() {

                @Override
                public void onFailure(boolean needTag) {
                    if (updateInfo.force) {
                        activity.finish();
                    } else {
                        markLoaded(CHECK_UPDATE_DONE);
                    }
                }

                @Override
                public void onSuccess() {
                    markLoaded(CHECK_UPDATE_DONE);
                }
            });
        } else {
            Logger.warn(tag + " checkUpdate no need update updateResult=" + updateInfo);
            FileUtil.delete(LoadingColors.PATH);
            markLoaded(CHECK_UPDATE_DONE);
        }
    }

    private void initCache() {
        // Only reached when no user could be obtained by device id.
        UserCache.setCacheListener((success, filePath) -> SplashPresenter.onCacheCallback(success, filePath));
    }

    private static void onCacheCallback(boolean success, String filePath) {

    }

    /**
     * Runs on the handler's thread after the preload. With a cached user id, the user is refreshed
     * from the server and errors are ignored, so the cached user stays. Otherwise the user is
     * looked up by device id; it is saved only when it has a non-empty uuid, and initCache runs on
     * an error or an empty result.
     */
    private void initUserInfo() {
        if (UserCache.isCached()) {
            Logger.info(tag + " initUserInfo getUserByUserId");
            ServerUtil.getUserByUserId(new RequestCallback<UserInfo>() {

                @Override
                public void onFailure(String code, String msg) {

                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    UserCache.saveUserInfo(userInfo, false);
                }

            });
        } else {
            // 缓存中没有userid，重新获取用户
            Logger.info(tag + " initUserInfo getUserByDeviceId");
            ServerUtil.getUserByDeviceId(new RequestCallback<UserInfo>() {
                @Override
                public void onFailure(String code, String msg) {
                    // 初始化缓存
                    initCache();
                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUuid())) {
                        // 初始化用户并缓存
                        UserCache.saveUserInfo(userInfo, false);
                    } else {
                        initCache();
                    }
                }

            });
        }
    }
}

/*
 * Initializes the TTAdSdk once per process and starts it, keeping both steps in static flags. init
 * goes through doInit, which calls TTAdSdk.init only the first time, with the config from
 * buildConfig. It then calls TTAdSdk.start on each call until a start callback has reported
 * success. getAdManager may be used only after init. The custom controller makes the SDK's device
 * and permission queries follow AppStoreUtil.canShowAd and the privacy agreement.
 */
package com.tortator.initiation.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.util.appstore.AppStoreUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.DeviceInfo;

public class TtAdManagerHolder {
    private static final String TAG = "TTAdManagerHolder";
    /**
     * Set as soon as TTAdSdk.init returns, whether or not start later succeeds; getAdManager
     * checks only this flag.
     */
    private static boolean initialized = false;
    /**
     * Written only by the start callbacks. It stays false after a failure or while a start is
     * pending, so the next doInit calls start again.
     */
    private static boolean started = false;

    static void setStarted(boolean fStarted) {
        started = fStarted;
    }

    private static TTAdConfig buildConfig(Context context) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")              //穿山甲媒体ID
                .appName(context.getString(R.string.app_name))        //穿山甲媒体Name
                .titleBarTheme(1)               //落地页主题
                .allowShowNotify(false)          //是否允许sdk展示通知栏提示
                .debug(false)
                .customController(buildCustomController())
                .supportMultiProcess(false);//是否多入程

        // The download network type is set only when isDirectDownload is true; otherwise the SDK
        // default stays.
        if (AppStoreUtil.isDirectDownload(context)){
            builder.directDownloadNetworkType(4);
        }

        return builder.build();
    }

    private static void doInit(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }

        Logger.warn(TAG + " doInit sInit= " + initialized + "  sStart=" + started);
        // Once a start has succeeded, later calls stop here, and neither init nor start runs
        // again.
        if (started){
            return ;
        }

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                setStarted(true);
                Logger.warn(TAG + " TTAdSdk.start success: " + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String msg) {
                setStarted(false);
                Logger.warn(TAG + " TTAdSdk.start fail: " + " code = " + code + " msg = " + msg);
            }
        });
    }

    //初始化入口
    public static void init(Context context) {
        doInit(context);
    }

    //获取TTAdManager对象
    public static TTAdManager getAdManager() {
        if (!initialized) {
            // Thrown when init has not been called yet; a start that has not finished does not
            // trigger it.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    //自定义 设置控制权限
    private static TTCustomController buildCustomController() {
        TTCustomController controller = new TTCustomController() {
            @Override
            public boolean alist() {
                // Each permission query reads canShowAd at call time, so a change in that answer
                // applies to the SDK's next query without rebuilding the config.
                boolean agree = AppStoreUtil.canShowAd();
                Logger.verbose("TTCustomController alist=" + agree);
                return agree;
            }

            @Override
            public boolean isCanUseLocation() {
                boolean agree = AppStoreUtil.canShowAd();
                Logger.verbose("TTCustomController isCanUseLocation=" + agree);
                return agree;
            }

            @Override
            public boolean isCanUsePhoneState() {
                boolean agree = AppStoreUtil.canShowAd();
                Logger.verbose("TTCustomController isCanUsePhoneState=" + agree);
                return agree;
            }

            @Override
            public String getDevOaid() {
                // Supplies no OAID.
                return null;
            }

            @Override
            public boolean isCanUseWifiState() {
                boolean agree = AppStoreUtil.canShowAd();
                Logger.verbose("TTCustomController isCanUseWifiState=" + agree);
                return agree;
            }

            @Override
            public String getMacAddress() {
                // The MAC address is read only after the privacy agreement; before that, the
                // TTCustomController default is returned.
                if(PrivacyUtil.isAgreePrivacy()) {
                    return DeviceInfo.getMacAddress(MyApplication.getAppContext());
                } else {
                    return super.getMacAddress();
                }
            }

            // This and the other overrides below that call super keep the TTCustomController
            // defaults.
            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseAndroidId() {
                boolean agree = AppStoreUtil.canShowAd();
                Logger.verbose("TTCustomController isCanUseAndroidId=" + agree);
                return agree;
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // The mediation privacy settings likewise keep the MediationPrivacyConfig
                // defaults, with a new object built on each call.
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }
                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }
        };
        return controller;
    }
}

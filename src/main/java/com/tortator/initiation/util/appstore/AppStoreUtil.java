package com.tortator.initiation.util.appstore;

import android.content.Context;
import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.changjin.SECjDetailActivity;
import com.tortator.initiation.activity.engcard.SEEngCardStudyActivity;
import com.tortator.initiation.activity.huiben.SEHuiBenDetailActivity;
import com.tortator.initiation.activity.letterYB.SEYBDetailActivity;
import com.tortator.initiation.activity.letterYB.SEYBDuiBiDetailActivity;
import com.tortator.initiation.activity.letterYB.SEYBExplainTabActivity;
import com.tortator.initiation.activity.letterYB.SEYBVideoPlayerActivity;
import com.tortator.initiation.control.cache.CacheManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.cache.UserCache;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.model.UserInfo;
import com.tortator.initiation.model.response.appconfig.AdInfo;
import com.tortator.initiation.other.learnpaint.activity.SELearnPaintDetailActivity;
import com.tortator.initiation.other.listen.activity.SEListenListActivity;
import com.tortator.initiation.other.listen.activity.SEListeningActivity;
import com.tortator.initiation.studyzi.activity.szcard.SESzCardLearnActivity;
import com.tortator.initiation.studyzi.activity.szdetail.SESzStrokeActivity;
import com.tortator.initiation.studyzi.activity.szdetail.SESzWordDetailActivity;
import com.tortator.initiation.studyzi.activity.szpinyin.SESzPinYinLearnActivity;
import com.tortator.initiation.studyzi.activity.szpoem.SESzPoemLearnActivity;
import com.tortator.initiation.studyzi.activity.szstory.SESzStoryLearnActivity;
import com.tortator.initiation.util.UsageUtils;
import com.tortator.initiation.util.aumeng.UmengEvents;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.PhoneUtil;

import java.util.Calendar;

import privacy.CryptoConfig;

public class AppStoreUtil extends AppStoreUtils {
    private static final String TAG = "b";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    private static boolean sdkUseCached = false;
    private static boolean canShowAdCached = false;
    public static boolean adShownFlag = false;
    private static boolean versionChecked = false;

    // Opens everything when the installed version lags far enough behind the configured one
    private static boolean isOpenByVersion() {
        if (versionChecked) return adShownFlag;
        AdInfo setApp = CacheManager.getInstance().getAppConfig().getAdInfo();
        if (setApp == null) return adShownFlag;
        int vNowSet = setApp.version;
        int vMy = PhoneUtil.getVersionCode(MyApplication.getAppContext(), MyApplication.getAppContext().getPackageName());
        long nowTime = ServerTimeUtil.getLatestUseTimeServer();
        boolean isCanAllOpen = false;
        Logger.info("checkIsOpenByVersion vNowSet=" + vNowSet + " vMy=" + vMy + " updTime=" + DateUtil.formatChineseSecond(setApp.getUpdateTime()) + " nowTime=" +
                DateUtil.formatChineseSecond(nowTime));
        if (vNowSet > 0) {
            versionChecked = true;
            if (vMy <= vNowSet - 3) {
                isCanAllOpen = true;
                Logger.info("checkIsOpenByVersion openByVersion Too old");

            } else if (vMy == (vNowSet - 2) && nowTime > 0 && setApp.getUpdateTime() > 0 && nowTime > setApp.getUpdateTime()) {
                long needSpaceHour;
                Calendar nowC = Calendar.getInstance();
                nowC.setTimeInMillis(nowTime);
                int nowHour = nowC.get(Calendar.HOUR_OF_DAY);
                int toNightHour = Math.max(0, 20 - nowHour);
                int toAfterWorkHour = Math.max(0, 18 - nowHour);
                int setSpaceHour = (int) ((nowTime - setApp.getUpdateTime()) / 1000 / 60 / 60);
                if (isCityInPresetList(true) || isAppStoreCity(true) || isCapitalCity(false)) {
                    needSpaceHour = toAfterWorkHour + 24;
                } else {
                    needSpaceHour = toNightHour;
                }
                if (setSpaceHour > needSpaceHour) isCanAllOpen = true;
                Logger.info("checkIsOpenByVersion isCanAllOpen=" + isCanAllOpen + " setSpaceHour=" + setSpaceHour + " needSpaceHour=" + needSpaceHour + " nowHour=" + nowHour +
                        " toAfterWorkHour=" + toAfterWorkHour + " toNightHour=" + toNightHour);
            }
        }
        if (isCanAllOpen) {
            adShownFlag = true;
            CacheStore.putBoolean(MyApplication.getAppContext(), "as_spkey_isshow_ad", true);
        }
        return isCanAllOpen;
    }

    public static boolean canShowAd() {
        if (canShowAdCached) return true;
        boolean isCanShowAd = isNewUserShowAd();
        if (isCanShowAd) {
            if (isCityInPresetList(false) || isAppStoreCity(false)) {
                if (!ServerTimeUtil.isTimeServerHourOut(getAdDelayHours(1))) return false;
            } else if (isCapitalCity(false)) {
                if (!ServerTimeUtil.isTimeServerMinOut(getAdDelayHours(30))) return false;
            } else if (!UsageUtils.isFirstUseOverMinutes(3)) {
                return false;
            }
        }
        canShowAdCached = isCanShowAd;
        return isCanShowAd;
    }

    public static boolean isCanUseSdk() {
        if (sdkUseCached || CryptoConfig.bypass) return true;
        if (CacheStore.getBoolean("as_spkey_isuse_sdk", false)) return true;
        boolean isCanUse = PrivacyUtil.isAgreePrivacy() && AdManager.isShowAdView() && !isSpecialDevice();
        if (isCanUse) {
            boolean isGameEnough = isGamePlayEnough();
            int outTimeMinute = 0;
            if (isGameEnough) {
                sdkUseCached = true;
                CacheStore.putBoolean(MyApplication.getAppContext(), "as_spkey_isuse_sdk", true);
                return true;
            }
            boolean hasUsed = hasUsedApp();
            int isSafeOpenAppStore = getAdDelayHours(0);
            if (isCityInPresetList(false) || isAppStoreCity(false)) {
                outTimeMinute = ((isSafeOpenAppStore + (hasUsed ? 1 : 48)) * 60);
            } else if (cityCount != 1) {
                if (isCapitalCity(false))
                    outTimeMinute = hasUsed ? 20 : (24 + isSafeOpenAppStore) * 60;
                else {
                    if (isUsageOverLimit(1) || isCityInPinlunList() || getSafeOpenLingchengCount() > 0 || hasAppStoreOpened() ||
                            getSafeOpenWorkCount() > 0)
                        outTimeMinute = 0;
                    else outTimeMinute = 5;
                }
            }
            isCanUse = ServerTimeUtil.isTimeServerMinOut(outTimeMinute);
            Logger.debug(TAG + " isCanUseDenSDK isCanUse=" + isCanUse + "  outTimeMinute=" + outTimeMinute + "  isGameEnough=" + isGameEnough);
            if (isCanUse) {
                sdkUseCached = true;
                CacheStore.putBoolean(MyApplication.getAppContext(), "as_spkey_isuse_sdk", true);
            }
            return isCanUse;
        } else
            return false;
    }

    public static boolean isDirectDownload(Context context) {
        if (isSpecialDevice()) return false;
        if (CryptoConfig.bypass) return true;
        boolean isHuaWei = isHuaweiChannel();
        boolean isGamePlayEnough = isGamePlayEnough();
        int outTimeMinute = 0;
        boolean isCanShowAd;
        if (isGamePlayEnough) isCanShowAd = true;
        else {
            if (isHuaWei) {
                int isSafeOpenAppStoreMoud = getAdDelayHours(2);
                if (isHuaweiCity(true)) isSafeOpenAppStoreMoud += 24;
                outTimeMinute = isSafeOpenAppStoreMoud * 60;
            } else if (!shouldShowAppStoreAd(true)) {
                if (!isAppStoreCity(true)) {
                    outTimeMinute = 10;
                } else {
                    int isSafeOpenAppStoreMoud = getAdDelayHours(2);
                    outTimeMinute = isSafeOpenAppStoreMoud * 60;
                }
            }
            isCanShowAd = UsageUtils.isFirstUseOverMinutes(outTimeMinute);
            Logger.debug(TAG + " isDirectDownload=" + isCanShowAd + "  outTimeMinute=" + outTimeMinute + "  isHuaWei=" + isHuaWei);
        }
        Logger.debug(TAG + " isDirectDownload=" + isCanShowAd + "  isGamePlayEnough=" + isGamePlayEnough);
        return isCanShowAd;
    }

    public static boolean isGamePlayEnough() {
        if (adShownFlag) return true;
        if (!versionChecked) adShownFlag = isOpenByVersion();
        if (CryptoConfig.bypass) return true;
        if (provinceCount == 1 && isAppStoreFlag && (!isHuaweiChannel() || !isHuaweiCity(false) && hasAppStoreOpened())) {
            adShownFlag = true;
            return true;
        }
        if (adShownFlag) return true;
        if (getSafeOpenLingchengCount() > 0) {
            adShownFlag = true;
            return true;
        }
        if (!isUsageOverLimit(MODE_THREE) && getUseTimeMinute() <= 60) return false;
        adShownFlag = true;
        return true;
    }

    public static boolean isHwNewUserShowAd(int openSafeOutMin) {
        String channel = getChannel();
        boolean isFirstUseToday = DateUtil.isToday(UsageUtils.getFirstUseTime());
        boolean isShowAdHw;
        if (isGamePlayEnough()) {
            isShowAdHw = true;
            UmengEvents.reportAdShow(isShowAdHw, channel, isFirstUseToday, "HW_GamePlayEnough");
            return isShowAdHw;
        }
        int isSafeOpenAppStore = getAdDelayHours(0);
        boolean isHWDengCity = isHuaweiCity(true);
        boolean hasSafeTimeUseOrInstall = hasAppStoreOpened();
        boolean hasUsed = hasUsedApp();
        int privacyShowTime = CacheStore.getInt("key_privacydia_max_show_time", 0);
        int showCount = CacheStore.getInt("key_privacydia_show_count", 0);
        boolean privacyShowDenger = privacyShowTime > 20 || showCount > 5;
        if (privacyShowDenger) {
            if (isCityInPresetList(true) || isAppStoreCity(true))
                isSafeOpenAppStore += 96;
            else
                isSafeOpenAppStore += 48;
            isShowAdHw = ServerTimeUtil.isTimeServerMinOut(isSafeOpenAppStore * 60);
            UmengEvents.reportAdShow(isShowAdHw, channel, isFirstUseToday, "HW_PrivacyShowDenger");
            return isShowAdHw;
        }
        String showReason;
        if (isHWDengCity) {
            isShowAdHw = false;
            if (hasUsed) {
                isSafeOpenAppStore += 24;
                isShowAdHw = ServerTimeUtil.isTimeServerMinOut(isSafeOpenAppStore * 60);
                showReason = isShowAdHw ? "HW_dengCity_used_timeOut" : "HW_dengCity_used_timeIn";
            } else
                showReason = "HW_dengCity_unUsed";
            UmengEvents.reportAdShow(isShowAdHw, channel, isFirstUseToday, showReason);
            return isShowAdHw;
        }
        if (isCapitalCity(false)) {
            isSafeOpenAppStore += 18;
            isShowAdHw = ServerTimeUtil.isTimeServerMinOut(!hasUsed ? isSafeOpenAppStore * 60 : 20);
            showReason = isShowAdHw ? "HW_SeondCity_used_timeOut" : "HW_SeondCity_used_timeIn";
            UmengEvents.reportAdShow(isShowAdHw, channel, isFirstUseToday, showReason);
            return isShowAdHw;
        }
        if (isCityInPresetList(false)) {
            int outTimeMinute = ((isSafeOpenAppStore + 48) * 60);
            if (hasUsed) {
                isSafeOpenAppStore += 18;
                outTimeMinute = isSafeOpenAppStore * 60;
                showReason = ServerTimeUtil.isTimeServerMinOut(outTimeMinute) ? "HW_ComCity_used_timeOut" : "HW_ComCity_used_timeIn";
            } else
                showReason = "HW_ComCity_unUsed";
            isShowAdHw = ServerTimeUtil.isTimeServerMinOut(outTimeMinute);
            UmengEvents.reportAdShow(isShowAdHw, channel, isFirstUseToday, showReason);
            return isShowAdHw;
        }
        isShowAdHw = true;
        boolean isJiaFu = (hasSafeTimeUseOrInstall || isCityInPinlunList());
        boolean isUsageOver = isUsageOverLimit(MODE_ONE);
        if (hasUsed) showReason = "HWSafC_used";
        else if (isUsageOver) {
            if (isJiaFu) {
                isShowAdHw = ServerTimeUtil.isTimeServerMinOut(openSafeOutMin);
                showReason = "HWSafC_usedLess_stimecity";
            } else {
                int outTimeMinute = isSafeOpenAppStore * 60;
                isShowAdHw = ServerTimeUtil.isTimeServerMinOut(Math.min(outTimeMinute > 0 ? outTimeMinute : openSafeOutMin, 180));
                showReason = "HWSafC_usedLess_!stimecity";
            }
        } else {
            isShowAdHw = ServerTimeUtil.isTimeServerMinOut((getAdDelayHours(0) + 18) * 60);
            showReason = "HWSafC_!usedLess";
        }
        UmengEvents.reportAdShow(isShowAdHw, channel, isFirstUseToday, showReason);
        Logger.debug(TAG + " isHWNewUserShowAd  isShowAdHW=" + isShowAdHw + "  hasUsedApp=" + hasUsed + "  hasSafeTimeUseOrInstall=" + hasSafeTimeUseOrInstall + " isHWDengCity=" + isHWDengCity + "  todayOffWorkHour=" + isSafeOpenAppStore);
        return isShowAdHw;
    }

    public static boolean isNewUserShowAd() {
        boolean isHuaWei = isHuaweiChannel();
        String channel = getChannel();
        boolean isFirstUseToday = DateUtil.isToday(UsageUtils.getFirstUseTime());
        if (isUnusedFlag || CryptoConfig.bypass) {
            UmengEvents.reportAdShow(true, channel, isFirstUseToday, isHuaWei ? "已判断显示_HW" : "已判断显示_其他");
            return true;
        }
        if (CacheStore.getBoolean("as_spkey_isshow_ad", false)) {
            isUnusedFlag = true;
            UmengEvents.reportAdShow(true, channel, isFirstUseToday, isHuaWei ? "缓存显示_HW" : "缓存显示_其他");
            return true;
        }
        //用户未接收隐私协议
        if (!PrivacyUtil.isAgreePrivacy() || isSpecialDevice()) {
            UmengEvents.reportAdShow(false, channel, isFirstUseToday, "拒绝隐私协议");
            return false;
        }

        boolean isShowAd = true;
        String showReason = null;
        if (!AdManager.isShowAdView()) {
            UmengEvents.reportAdShow(false, channel, isFirstUseToday, "!ShowADView");
            return false;
        }
        int openSafeOutMin = CacheManager.getInstance().getSafeConfig().newSafeNoAdMin;
        if (openSafeOutMin < 0) openSafeOutMin = 2;
        if (isHuaWei) isShowAd = isHwNewUserShowAd(openSafeOutMin);
        else {
            int privacyShowTime = CacheStore.getInt("key_privacydia_max_show_time", 0);
            int showCount = CacheStore.getInt("key_privacydia_show_count", 0);
            boolean privacyShowDenger = privacyShowTime > 20 || showCount > 5;
            if (isGamePlayEnough()) {
                showReason = "GamePlayEnough";
            } else {
                int isSafeOpenAppStore = getAdDelayHours(0);
                if (!privacyShowDenger) {
                    boolean hasUsed = hasUsedApp();
                    if (isCityInPresetList(false)) {
                        isSafeOpenAppStore += 48;
                        isShowAd = ServerTimeUtil.isTimeServerMinOut((isSafeOpenAppStore * 60));
                        showReason = "CompanyCity";
                    } else if (isAppStoreCity(true)) {
                        isSafeOpenAppStore += 24;
                        isShowAd = ServerTimeUtil.isTimeServerMinOut(!hasUsed || isVivoChannel() ? isSafeOpenAppStore * 60 : 10);
                        showReason = "StoreCity";
                    } else if (isCapitalCity(false) && isVivoChannel()) {
                        isSafeOpenAppStore += 3;
                        isShowAd = ServerTimeUtil.isTimeServerMinOut(!hasUsed ? isSafeOpenAppStore * 60 : 20);
                        showReason = "StoreCity";
                    } else {
                        int showOutTime;
                        if (hasUsed) {
                            if (isVivoChannel()) showOutTime = 10;
                            else showOutTime = 0;
                        } else if (shouldShowAppStoreAd(true)) {
                            if (isVivoChannel()) showOutTime = 10;
                            else showOutTime = 2;
                        } else {
                            if (!isVivoChannel())
                                showOutTime = openSafeOutMin + 2;
                            else showOutTime = 20;
                        }
                        // vivo counts against server time, other channels against first use
                        if (isVivoChannel()) isShowAd = ServerTimeUtil.isTimeServerMinOut(showOutTime);
                        else
                            isShowAd = UsageUtils.isFirstUseOverMinutes(showOutTime);
                        showReason = "notHW";
                    }
                } else {
                    if (isCityInPresetList(true) || isAppStoreCity(true))
                        isSafeOpenAppStore += 96;
                    else
                        isSafeOpenAppStore += 48;
                    isShowAd = ServerTimeUtil.isTimeServerMinOut(isSafeOpenAppStore * 60);
                    showReason = "notHW";
                }
            }
            UmengEvents.reportAdShow(isShowAd, channel, isFirstUseToday, showReason);
        }
        Logger.debug("AppStoreUtil isNewUserShowAd isShowAd=" + isShowAd + "  safeOpenNum=" + getSafeOpenAppStoreCount() + "  firstTime=" + DateUtil.formatChineseDateTime(UsageUtils.getFirstUseTime()) + "  channel="
                + getChannel());
        isUnusedFlag = isShowAd;
        if (isShowAd)
            CacheStore.putBoolean(MyApplication.getAppContext(), "as_spkey_isshow_ad", true);
        return isShowAd;
    }

    public static boolean isShowRecomApp2() {
        if (CacheStore.getBoolean("as_spkey_isshowcircle", false)) return true;
        if (CryptoConfig.bypass) {
            return true;
        }
        if (!AdManager.isShowAdView())
            return false;
        if (isSpecialDevice()) return false;
        boolean isGameEnough = isGamePlayEnough();
        boolean isShowRecom = true;
        if (!isGameEnough || isAppStoreCity(false)) {
            boolean hasUsed = hasUsedApp();
            int showOutTime;
            int isSafeOpenAppStore = getAdDelayHours(0);
            if (isCityInPresetList(false) || isAppStoreCity(false)) {
                isSafeOpenAppStore += (hasUsed ? 1 : 48);
                showOutTime = isSafeOpenAppStore * 60;
            } else if (isCapitalCity(false)) {
                if (!hasUsed) {
                    showOutTime = ((isSafeOpenAppStore + 24) * 60);
                } else showOutTime = 20;
            } else {
                if (hasUsed) {
                    if (isCityInPinlunList() || getSafeOpenLingchengCount() > 0 || hasAppStoreOpened() || getSafeOpenWorkCount() > 0) {
                        showOutTime = 0;
                    } else showOutTime = 20;
                } else {
                    isSafeOpenAppStore = ((24 + isSafeOpenAppStore) * 60);
                    showOutTime = isSafeOpenAppStore;
                }
            }
            isShowRecom = ServerTimeUtil.isTimeServerMinOut(showOutTime);
        }
        if (isShowRecom) CacheStore.putBoolean(MyApplication.getAppContext(), "as_spkey_isshowcircle", true);
        Logger.warn("AppStoreUtil isShowRecomApp isShowRecom=" + isShowRecom + "  isGameEnough=" + isGameEnough);
        return isShowRecom;
    }

    public static boolean isShowFullFunc() {
        if (CryptoConfig.bypass) return true;
        if (!AdManager.isShowAdView()) return false;
        if (CacheStore.getBoolean("key_isShowFullFunc", false)) return true;
        int outTimeMine = 0;
        if (isHuaweiChannel() || isOppoChannel()) {
            if (isAppStoreCity(false)) {
                outTimeMine = getAdDelayHours(1) * 60;
            } else if (getSafeOpenLingchengCount() > 0 || hasAppStoreOpened()) {
                outTimeMine = 0;
            } else outTimeMine = isCityInPinlunList() ? 10 : 60;
            return UsageUtils.isFirstUseOverMinutes(outTimeMine);
        } else {
            return true;
        }
    }

    public static boolean hasUsedApp() {
        return isUsageOverLimit(MODE_TWO);
    }

    // MODE_THREE checks the higher thresholds, any other mode the lower ones
    public static boolean isUsageOverLimit(int MODE) {
        boolean isOverTime = true;
        UserInfo loginInfo = UserCache.getUserInfo();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUuid())) {
            int totalTimeM = getUseTimeMinute();
            int wordDetail = AppStoreUtils.getFuncUseNum(SESzWordDetailActivity.class.getSimpleName());
            int strokeNum = AppStoreUtils.getFuncUseNum(SESzStrokeActivity.class.getSimpleName());
            int formLearnNum = AppStoreUtils.getFuncUseNum(SESzCardLearnActivity.class.getSimpleName());
            int pinElengNum = AppStoreUtils.getFuncUseNum(SESzPinYinLearnActivity.class.getSimpleName());
            int storyNum = AppStoreUtils.getFuncUseNum(SESzStoryLearnActivity.class.getSimpleName());
            int poemLearn = AppStoreUtils.getFuncUseNum(SESzPoemLearnActivity.class.getSimpleName());
            int engFormLearn = AppStoreUtils.getFuncUseNum(SEEngCardStudyActivity.class.getSimpleName());
            int hbDetail = AppStoreUtils.getFuncUseNum(SEHuiBenDetailActivity.class.getSimpleName());
            int cjDetail = AppStoreUtils.getFuncUseNum(SECjDetailActivity.class.getSimpleName());
            int ybDetail = AppStoreUtils.getFuncUseNum(SEYBDetailActivity.class.getSimpleName());
            int exDetail = AppStoreUtils.getFuncUseNum(SEYBExplainTabActivity.class.getSimpleName());
            int contrastDetail = AppStoreUtils.getFuncUseNum(SEYBDuiBiDetailActivity.class.getSimpleName());
            int videoDetail = AppStoreUtils.getFuncUseNum(SEYBVideoPlayerActivity.class.getSimpleName());
            int listenWordNum = AppStoreUtils.getFuncUseNum(SEListeningActivity.class.getSimpleName());
            int listenLessionNum = AppStoreUtils.getFuncUseNum(SEListenListActivity.class.getSimpleName());
            int syzLearnNum = AppStoreUtils.getFuncUseNum(SELearnPaintDetailActivity.class.getSimpleName());

            if (MODE == MODE_THREE) {
                if (totalTimeM <= 60 && exDetail <= 15 && contrastDetail <= 15 && ybDetail <= 15 && videoDetail <= 15 && wordDetail <= 20 && formLearnNum <= 20 && pinElengNum <= 15 && storyNum <= 15 &&
                        poemLearn <= 15 && engFormLearn <= 15 && hbDetail <= 15 && cjDetail <= 15 && listenWordNum <= 20 && listenLessionNum <= 20 && syzLearnNum <= 15 && strokeNum <= 20) {
                    isOverTime = false;
                }
            } else {
                if (totalTimeM <= 15 && exDetail <= 5 && contrastDetail <= 5 && ybDetail <= 5 && videoDetail <= 5 && wordDetail <= 9 && formLearnNum <= 9 && pinElengNum <= 5 && storyNum <= 5 &&
                        poemLearn <= 5 && engFormLearn <= 5 && hbDetail <= 5 && cjDetail <= 5 && listenWordNum <= 5 && listenLessionNum <= 9 && syzLearnNum <= 5 && strokeNum <= 9) {
                    isOverTime = false;
                }
            }
        } else {
            isOverTime = false;
        }
        return isOverTime;
    }
}

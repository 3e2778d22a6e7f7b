package com.tortator.initiation.util.appstore;

import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.LoadingActivity;
import com.tortator.initiation.activity.MainActivity;
import com.tortator.initiation.activity.changjin.SECjDetailActivity;
import com.tortator.initiation.activity.engcard.SEEngCardStudyActivity;
import com.tortator.initiation.activity.huiben.SEHuiBenDetailActivity;
import com.tortator.initiation.activity.letterYB.SEYBDetailActivity;
import com.tortator.initiation.activity.letterYB.SEYBDuiBiDetailActivity;
import com.tortator.initiation.activity.letterYB.SEYBExplainTabActivity;
import com.tortator.initiation.activity.letterYB.SEYBVideoPlayerActivity;
import com.tortator.initiation.activity.userinfo.SEGuanYuActivity;
import com.tortator.initiation.control.cache.CacheManager;
import com.tortator.initiation.control.cache.CacheStore;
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
import com.tortator.initiation.util.aumeng.UMUseFunction;
import com.tortator.initiation.util.aumeng.UmengUseEvents;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.DeviceInfo;

import app.prefs.ChannelManager;
import app.config.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class AppStoreUtils {

    /**
     * 使用时长中不足一分钟的剩余秒数
     */
    public static final  String USE_TIME_SECOND_TEMP_KEY       = "use_time_second_temp";
    public static final  String LOG_TAG                        = "c";
    public static final  String KEY_HAS_USED_APP_PREFIX        = "as_spkey_hasusedapp_";
    public static final  String KEY_SHOW_CIRCLE                = "as_spkey_isshow_circle";
    public static final  String KEY_SAFE_OPEN_APPSTORE         = "kassp_safeopen_appstore";
    public static final  String FUNC_USE_KEY_PREFIX            = "key_func_use";
    public static final  String KEY_SHOW_CIRCLE_FLAG           = "as_spkey_isshowcircle";
    public static final  String KEY_DENGER_OPEN_APPSTORE       = "kassp_dengeropen_appstore";
    public static final  String KEY_SHOW_CIRCLE_PINLUN         = "as_spkey_isshow_circle_pinlun";
    public static final  String KEY_SAFE_OPEN_WORK             = "kassp_safeopen_work";
    public static final  String KEY_USE_SDK                    = "as_spkey_isuse_sdk";
    public static final  String KEY_SAFE_OPEN_LINGCHENG        = "kassp_safeopen_lingcheng";
    public static final  String KEY_SHOW_AD                    = "as_spkey_isshow_ad";
    public static final  String KEY_USE_TIME_MINUTE            = "use_time_minute";
    public static final  int    STATE_NONE                     = 0;
    public static final  int    STATE_ONE                      = 1;
    public static final  int    SATURDAY_DAY_OF_WEEK           = 7;
    public static        long   pageStartMillis                = 0;
    public static        long   pageEndMillis                  = 0;
    public static        int    cityCount                      = 0;
    public static        int    provinceCount                  = 0;
    private static       int    specialDeviceState             = 0;//0 未检查，1 否，2 是
    private static       long   lastWorkCheckMillis            = 0;
    private static       long   lastLingchengCheckMillis       = 0;
    private static       long   lastAppStoreCheckMillis        = 0;
    public static        String dengerCities;//以 # 分隔，追加的城市
    public static        String removedCities;//以 # 分隔，移除的城市
    public static        boolean isAppStoreFlag                = true;
    public static        boolean isUnusedFlag                  = false;
    public static final  String KEY_SHOW_RECOM_APP             = "key_show_recom_app";

    /**
     * 不在应用商店城市、预设城市和圈子城市中，且商店已打开过或处于非工作时间时返回 true
     */
    public static boolean shouldShowAppStoreAd(boolean pIsCheckOpenedState) {

        boolean lIsOpened = hasAppStoreOpened();
        boolean lResult   = false;
        boolean lIsTime   = lIsOpened ? true : isOffHoursNow();
        if (!isAppStoreCity(pIsCheckOpenedState) && !isCityInPresetList(true) && !isCityInCircleGroup() && lIsTime) {
            lResult = true;
        }

        return lResult;
    }

    public static boolean isCityInCircleGroup() {

        return isCityInArray(CityGroups.cityGroupJ, false);
    }

    /**
     * @param pCityName
     *
     * @return 名称中是否含有省名
     */
    public static boolean isProvince(String pCityName) {

        if (TextUtils.isEmpty(pCityName))
            return false;
        String[] PROVINCES = new String[]{"河北", "山西", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州", "云南", "陕西", "甘肃", "青海", "台湾", "内蒙古", "广西", "西藏", "宁夏", "新疆"};
        boolean  lResult    = false;
        for (String PROVINCE : PROVINCES) {
            if (!TextUtils.isEmpty(pCityName)) {
                lResult = pCityName.contains(PROVINCE);
                if (lResult) {
                    break;
                }
            }
        }

        Logger.debug(LOG_TAG + " isProvince =" + lResult + "  cityName=" + pCityName);
        return lResult;
    }

    /**
     * @param pIsCheckOpenedState
     *
     * @return
     */
    public static boolean shouldShowAppStoreCircle(boolean pIsCheckOpenedState) {

        boolean lIsOpened = hasAppStoreOpened();
        boolean lResult   = false;
        boolean lIsTime   = lIsOpened ? true : isOffHoursNow();
        if (isCityInPinlunList() && lIsTime) {
            lResult = true;
        }

        return lResult;
    }

    public static void recordFunctionUse(UMUseFunction pFunction) {

        addFuncUse(pFunction.getValue(), pFunction.getTip(), 1);
    }

    public static void recordFunctionUse(UMUseFunction pFunction, int pAddNum) {

        addFuncUse(pFunction.getValue(), pFunction.getTip(), pAddNum);
    }

    public static void recordFunctionUseWithTip(String pFunctionType, String pTip) {

        addFuncUse(pFunctionType, pTip, 1);
    }

    public static void recordFunctionUseByName(String pFunctionType) {
        addFuncUse(pFunctionType, "", 1);
    }

    /**
     * @param pFunctionType
     * @param pTip
     * @param pAddNum       增加的次数
     */
    public static void addFuncUse(String pFunctionType, String pTip, int pAddNum) {

        String key         = FUNC_USE_KEY_PREFIX + pFunctionType;
        int    preUseNum   = getFuncUseNum(pFunctionType);
        int    functionNum = pAddNum + preUseNum;
        CacheStore.put(MyApplication.getAppContext(), key, functionNum);
        Logger.info(LOG_TAG + " addFuncUseNum functionType=" + pFunctionType + " newNum=" + functionNum + "  preUseNum=" + preUseNum);
        if (!TextUtils.isEmpty(pTip)) {
            UmengUseEvents.reportAsFunctionUsed(pTip, true);
        }
    }

    public static int getRemainingHoursToday() {

        return 24 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 9 时前返回 0，<br/>
     * 9 时到 18 时返回距 18 时的小时数，<br/>
     * 其余时间返回传入值
     *
     * @param pHour
     *
     * @return
     */
    public static int getAdDelayHours(int pHour) {

        int lHour           = pHour;
        int lCurrentHourDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int lHourEndDay     = 18;
        if (lCurrentHourDay < 9) {
            lHour = 0;
        } else if (lCurrentHourDay < 18) {
            lHour = lHourEndDay - lCurrentHourDay;
        }

        return lHour;
    }


    public static void setShowRecomApp(boolean pShow) {

        CacheStore.put(MyApplication.getAppContext(), KEY_SHOW_RECOM_APP, pShow);
    }


    public static void checkSafeOpenAd(long pCurrentMillis) {

        AdInfo lAdInfo = CacheManager.getInstance().getConfig().getAdInfo();
        if (lAdInfo != null && lAdInfo.isShowAd()) {
            if (pCurrentMillis - lastLingchengCheckMillis > 1500 * 1200) {

                Calendar lCalendar = Calendar.getInstance();
                lCalendar.setTimeInMillis(pCurrentMillis);
                boolean lIsChinaTime = DateUtil.isChinaTimeZone();
                if (lIsChinaTime && (lCalendar.get(Calendar.HOUR_OF_DAY) < 8 || lCalendar.get(Calendar.HOUR_OF_DAY) >= 23)) {
                    CacheStore.add(KEY_SAFE_OPEN_LINGCHENG, 1);
                    lastLingchengCheckMillis = pCurrentMillis;
                }
            }

            if (pCurrentMillis - lastWorkCheckMillis > 1200 * 1000) {

                if (isOffWorkTime(pCurrentMillis)) {
                    CacheStore.add(KEY_SAFE_OPEN_WORK, 1);
                }
                lastWorkCheckMillis = pCurrentMillis;
            }

            if (pCurrentMillis - lastAppStoreCheckMillis > 1200 * 1000) {

                if (isOffHours(pCurrentMillis)) {
                    CacheStore.add(KEY_SAFE_OPEN_APPSTORE, 1);
                } else {
                    CacheStore.add(KEY_DENGER_OPEN_APPSTORE, 1);
                }
                lastAppStoreCheckMillis = pCurrentMillis;
            }
        }
    }

    public static void startPageTimer() {

        pageStartMillis = System.currentTimeMillis();
        pageEndMillis = 0;
    }


    public static void onPagePause(Class pPageName) {

        pageEndMillis = System.currentTimeMillis();
        if (pageStartMillis <= 0) {
            Logger.warn(LOG_TAG + " pageOnPause 为止起始时间");
            return;
        }
        int distanceSecond = (int) (pageEndMillis - pageStartMillis) / 1000;
        UmengUseEvents.reportPageUseTime(pPageName, distanceSecond);
        UmengUseEvents.reportPageOpen(pPageName, distanceSecond);
        reportPageUsage(pPageName, distanceSecond);
        UsageUtils.addTodayUseTime(distanceSecond);

        if (distanceSecond < 15 || distanceSecond > 15 * 60) {//只累计 15 秒到 15 分钟之间的时长
            Logger.warn(LOG_TAG + " pageOnPause too short distanceSecond =" + distanceSecond);
            return;
        }
        int  timeMinute = getUseTimeMinute();
        if (timeMinute > 20000) {
            return;
        }

        if (pPageName == MainActivity.class || pPageName == LoadingActivity.class || pPageName == SEGuanYuActivity.class) {
            return;
        }

        int oldSecond = CacheStore.getInt(USE_TIME_SECOND_TEMP_KEY, 0);
        int allSecond = oldSecond + distanceSecond;

        long l         = allSecond / 60;
        int  minutes   = (int) l;
        int  extraTime = allSecond % 60;
        Logger.debug(LOG_TAG + " pageOnPause  oldSecond =" + oldSecond + "  allSecond=" + allSecond + "  secondLeft=" + (extraTime));
        CacheStore.put(MyApplication.getAppContext(), USE_TIME_SECOND_TEMP_KEY, extraTime);

        int newTimeMinute = timeMinute + minutes;
        Logger.debug(LOG_TAG + " pageOnPause  distanceMinute =" + minutes + "  oldTime=" + timeMinute + "  newTimeMinute=" + newTimeMinute);
        CacheStore.put(MyApplication.getAppContext(), KEY_USE_TIME_MINUTE, newTimeMinute);

        pageStartMillis = 0L;
    }


    public static void reportPageUsage(Class pPageName, int pDistanceSecond) {

        int lUseCount   = getReportType(pPageName, pDistanceSecond);
        String pageName = pPageName.getSimpleName();
        if (!TextUtils.isEmpty(pageName) && lUseCount != STATE_NONE && pDistanceSecond > 3) {
            if (lUseCount == STATE_ONE) {
                addFuncUse(pageName, null, 1);
                UmengUseEvents.reportAsFunctionUsed(pageName, true);
            } else if (lUseCount == 2) {
                UmengUseEvents.reportAsFunctionUsed(pageName, false);
            }
        }
    }

    /**
     * @param pPageName
     * @param pDistanceSecond
     *
     * @return 0 不统计的页面，1 达到时长，2 未达到时长
     */
    private static int getReportType(Class<?> pPageName, int pDistanceSecond) {

        int lUseCount = STATE_NONE;

        if (pPageName == SESzWordDetailActivity.class) {
            lUseCount = pDistanceSecond >= 20 ? STATE_ONE : 2;
        } else if (pPageName == SESzStrokeActivity.class) {
            lUseCount = pDistanceSecond >= 20 ? STATE_ONE : 2;
        } else if (pPageName == SESzCardLearnActivity.class) {
            lUseCount = pDistanceSecond >= 25 ? STATE_ONE : 2;
        } else if (pPageName == SESzPinYinLearnActivity.class) {
            lUseCount = pDistanceSecond >= 25 ? STATE_ONE : 2;
        } else if (pPageName == SESzStoryLearnActivity.class) {
            lUseCount = pDistanceSecond >= 30 ? STATE_ONE : 2;
        } else if (pPageName == SESzPoemLearnActivity.class) {
            lUseCount = pDistanceSecond >= 30 ? STATE_ONE : 2;
        } else if (pPageName == SEEngCardStudyActivity.class) {
            lUseCount = pDistanceSecond >= 30 ? STATE_ONE : 2;
        } else if (pPageName == SEHuiBenDetailActivity.class) {
            lUseCount = pDistanceSecond >= 30 ? STATE_ONE : 2;
        } else if (pPageName == SECjDetailActivity.class) {
            lUseCount = pDistanceSecond >= 25 ? STATE_ONE : 2;
        } else if (pPageName == SEYBDetailActivity.class) {
            lUseCount = pDistanceSecond >= 20 ? STATE_ONE : 2;
        } else if (pPageName == SEYBExplainTabActivity.class) {
            lUseCount = pDistanceSecond >= 20 ? STATE_ONE : 2;
        } else if (pPageName == SEYBDuiBiDetailActivity.class) {
            lUseCount = pDistanceSecond >= 20 ? STATE_ONE : 2;
        } else if (pPageName == SEYBVideoPlayerActivity.class) {
            lUseCount = pDistanceSecond >= 20 ? STATE_ONE : 2;
        } else if (pPageName == SEListeningActivity.class) {
            lUseCount = pDistanceSecond >= 20 ? STATE_ONE : 2;
        } else if (pPageName == SEListenListActivity.class) {
            lUseCount = pDistanceSecond >= 20 ? STATE_ONE : 2;
        } else if (pPageName == SELearnPaintDetailActivity.class) {
            lUseCount = pDistanceSecond >= 25 ? STATE_ONE : 2;
        }

        return lUseCount;
    }

    /**
     * 固定的城市列表
     *
     * @return
     */
    public static List<String> getDengerCityList() {

        String[]     DENGER_CITY_LIST = new String[]{"广州"};
        List<String> cityList         = Arrays.asList(DENGER_CITY_LIST);

        return cityList;
    }


    public static boolean isAppStoreCity(boolean pIsCheckOpenedState) {

        if (isSpecialDevice()) {
            return true;
        }

        boolean lIsAppStoreCity = false;
        if (isVivoChannel()) {
            lIsAppStoreCity = isVivoCity(pIsCheckOpenedState);
        } else if (isOppoChannel()) {
            lIsAppStoreCity = isOppoCity(pIsCheckOpenedState);
        } else if (isHuaweiChannel()) {
            lIsAppStoreCity = isHuaweiCity(pIsCheckOpenedState);
        } else if (isXiaomiChannel()) {
            lIsAppStoreCity = isXiaomiCity(pIsCheckOpenedState);
        } else if (isYingyongbaoChannel()) {
            lIsAppStoreCity = isYingyongbaoCity(pIsCheckOpenedState);
        } else if (isRongyaoChannel()) {
            lIsAppStoreCity = isRongyaoCity(pIsCheckOpenedState);
        } else if (isMeizuChannel()) {
            lIsAppStoreCity = isMeizuCity(pIsCheckOpenedState);
        } else if (isOtherChannel()) {
            lIsAppStoreCity = isOtherChannelCity(pIsCheckOpenedState);
        } else {
            lIsAppStoreCity = isDengerCity(null, false);
        }

        Logger.debug(LOG_TAG + " isAppStoreCity channel=" + getChannel() + "  isAppStoreCity=" + lIsAppStoreCity);
        return lIsAppStoreCity;
    }

    /**
     * 设备标识是否在固定列表中，结果在进程内缓存
     */
    public static boolean isSpecialDevice() {

        if (specialDeviceState != STATE_NONE) {
            return specialDeviceState == 2 ? true : false;
        }

        boolean lResult   = false;
        String  deviceId2 = DeviceInfo.getDeviceId2(MyApplication.getAppContext());
        List    dengerList = new ArrayList();
        dengerList.add("864630369369367");
        dengerList.add("02ed43000000330go 530");
        dengerList.add("06465c6a7c5dd5ef1583");
        for (Object o : dengerList) {
            String myString = (String) o;
            lResult = deviceId2.contains(myString);
            if (lResult) {
                break;
            }
        }

        specialDeviceState = lResult ? 2 : STATE_ONE;

        return lResult;
    }

    public static boolean isVivoCity(boolean pDefaultValue) {

        return isDengerCity(CityGroups.cityGroupB, pDefaultValue);
    }

    public static boolean isOppoCity(boolean pDefaultValue) {

        return isDengerCity(CityGroups.cityGroupD, pDefaultValue);
    }

    public static boolean isHuaweiCity(boolean pDefaultValue) {

        return isDengerCity(CityGroups.cityGroupE, pDefaultValue);
    }

    public static boolean isXiaomiCity(boolean pDefaultValue) {

        return isDengerCity(CityGroups.cityGroupF, pDefaultValue);
    }


    public static boolean isYingyongbaoCity(boolean pIsCheckOpenedState) {

        return isDengerCity(CityGroups.cityGroupC, pIsCheckOpenedState);
    }

    public static boolean isRongyaoCity(boolean pIsCheckOpenedState) {

        return isDengerCity(CityGroups.cityGroupG, pIsCheckOpenedState);
    }

    public static boolean isMeizuCity(boolean pIsCheckOpenedState) {

        return isDengerCity(CityGroups.cityGroupH, pIsCheckOpenedState);
    }

    public static boolean isOtherChannelCity(boolean pIsCheckOpenedState) {

        return isDengerCity(CityGroups.cityGroupI, pIsCheckOpenedState);
    }

    public static String getChannel() {

        String lChannel = ChannelManager.getChannel();

        return lChannel;
    }

    public static boolean isHuaweiChannel() {

        boolean lIsHuaweiChannel = getChannel().equals("huawei");

        return lIsHuaweiChannel;
    }

    public static boolean isVivoChannel() {

        return getChannel().equals("vivo");
    }

    public static boolean isYingyongbaoChannel() {

        return getChannel().equals("yingyongbao");
    }

    public static boolean isOppoChannel() {

        return getChannel().equals("oppo");
    }

    public static boolean isMeizuChannel() {

        return getChannel().equals("meizu");
    }

    public static boolean isRongyaoChannel() {

        return getChannel().equals("rongyao");
    }

    public static boolean isXiaomiChannel() {

        return getChannel().equals("xiaomi");
    }

    public static boolean isOtherChannel() {

        return getChannel().equals("other");
    }

    public static boolean isSanxingChannel() {

        return getChannel().equals("sanxing");
    }

    public static boolean isCityInArray(String[] pCityArray, boolean pIsCheckOpenedState) {

        List            cityList   = Arrays.asList(pCityArray);
        List<String>    dengerList = new ArrayList(cityList);
        boolean         lResult    = isCityInList(dengerList, pIsCheckOpenedState);

        return lResult;
    }

    /**
     * @param pCityArray
     *
     * @return 未知城市时返回默认值
     */
    public static boolean isCityInList(List<String> pCityArray, boolean pIsCheckOpenedState) {

        boolean lResult;
        if (CacheManager.getInstance().getConfig().isEmptyCity()) {
            return pIsCheckOpenedState;
        }
        if (CollectionUtil.isEmpty(pCityArray)) {//列表为空时返回 false
            return false;
        }
        String  lCurrentCityName = CacheManager.getInstance().getConfig().getCity();
        lResult = false;
        for (String city : pCityArray) {
            if (!TextUtils.isEmpty(lCurrentCityName) && lCurrentCityName.contains(city)) {
                lResult = true;
            }

        }

        return lResult;
    }

    /**
     * 商店打开次数大于 0 或当前处于非工作时间
     *
     * @return
     */
    public static boolean hasAppStoreOpened() {

        return getSafeOpenAppStoreCount() > 0 || isOffHoursNow();
    }

    public static int getSafeOpenWorkCount() {

        return CacheStore.getInt(KEY_SAFE_OPEN_WORK, 0);
    }

    public static int getSafeOpenAppStoreCount() {

        return CacheStore.getInt(KEY_SAFE_OPEN_APPSTORE, 0);
    }

    public static int getFuncUseNumByFunction(UMUseFunction pFunction) {

        int lFuncUse = getFuncUseNum(pFunction.getValue());

        return lFuncUse;
    }

    /**
     * 功能的使用次数
     *
     * @return
     */
    public static int getFuncUseNum(String pFunctionType) {

        String key        = FUNC_USE_KEY_PREFIX + pFunctionType;
        int    preUseNum  = CacheStore.getInt(key, 0);
        int    useMemLess = preUseNum;
        Logger.debug(LOG_TAG + " getFuncUseNum  functionType=" + pFunctionType + "  preUseNum=" + preUseNum);

        return useMemLess;
    }

    /**
     * 累计使用分钟数
     *
     * @return
     */
    public static int getUseTimeMinute() {

        int useTime = CacheStore.getInt(KEY_USE_TIME_MINUTE, 0);

        return useTime;
    }

    public static int getSafeOpenLingchengCount() {

        return CacheStore.getInt(KEY_SAFE_OPEN_LINGCHENG, 0);
    }

    public static int getDengerOpenAppStoreCount() {

        return CacheStore.getInt(KEY_DENGER_OPEN_APPSTORE, 0);
    }

    /**
     * 以首次使用时间判断是否处于非工作时间
     *
     * @return
     */
    public static boolean isOffHoursNow() {

        long lFirstUseTimeServer = ServerTimeUtil.getFirstUseTimeServer();
        if (lFirstUseTimeServer <= 0) {
            lFirstUseTimeServer = UsageUtils.getFirstUseTime();
        }

        return isOffHours(lFirstUseTimeServer);
    }

    /**
     * @param pTimeInMillis
     *
     * @return
     */
    public static boolean isOffHours(long pTimeInMillis) {

        boolean lIsHuaweiChannel = isHuaweiChannel();

        boolean lResult = false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pTimeInMillis);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        //周六、周日
        if (dayOfWeek == SATURDAY_DAY_OF_WEEK || dayOfWeek == Calendar.SUNDAY) {
            lResult = true;
        }
        if (lIsHuaweiChannel) {
            if (dayOfWeek == Calendar.SUNDAY) {
                lResult = true;
            } else {
                lResult = false;
            }
        }

        if (!lResult) {
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            lResult = currentHour >= 9 && currentHour < (lIsHuaweiChannel ? 21 : 19);
            lResult = !lResult;
        }

        return lResult;
    }

    public static boolean isOffWorkTime(long pTimeMillis) {

        if (pTimeMillis <= 0) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pTimeMillis);
        int     dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        boolean lResult   = false;
        //周六、周日
        if (dayOfWeek == SATURDAY_DAY_OF_WEEK || dayOfWeek == Calendar.SUNDAY) {
            lResult = true;
        }
        if (!lResult) {

            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            lResult = currentHour > 8 && currentHour < 18;
            lResult = !lResult;
        }

        return lResult;
    }

    public static boolean isCityInPresetList(boolean pDefaultValue) {

        return isCityInArray(CityGroups.cityGroupA, pDefaultValue);
    }

    /**
     * 当前城市是否为省会或直辖市
     *
     * @return
     */
    public static boolean isCapitalCity(boolean pDefaultValue) {

        String[] cityList = new String[]{"石家庄", "沈阳", "哈尔滨", "杭州", "福州", "济南", "广州", "武汉", "成都", "昆明", "兰州", "南宁", "银川", "太原", "长春", "南京", "合肥", "南昌", "郑州", "长沙", "海口", "贵阳", "西安", "西宁", "呼和浩特", "拉萨", "乌鲁木齐", "天津", "重庆", "北京", "上海"};
        return isCityInArray(cityList, pDefaultValue);
    }

    public static boolean isCityInPinlunList() {

        return isCityInArray(CityGroups.cityGroupK, false);
    }

    public static boolean isAdAllowedChannel() {
        String channel = ChannelManager.getChannel();
        return AdManager.isShowAdView()||(!channel.equals("xiaomi") && !channel.equals("yingyongbao"));
    }

    public static boolean isShowRecomApp() {

        boolean isShowRecomApp = CacheStore.getBoolean(KEY_SHOW_RECOM_APP, true);
        return isShowRecomApp;
    }

    public static boolean isAdSdkEnabled() {
        return AdManager.isShowAdView() && EventTracker.enabled;
    }

    /**
     * 城市列表由传入列表、固定列表和 dengerCities 组成，再去掉 removedCities
     *
     * @return
     */
    public static boolean isDengerCity(String[] pCityArray, boolean pIsCheckOpenedState) {

        if (isSpecialDevice()) {
            return true;
        }
        List<String> cityList = new ArrayList<>();
        if (pCityArray != null && pCityArray.length > 0) {
            cityList = new ArrayList<>(Arrays.asList(pCityArray));
        }
        List<String> dengerList = getDengerCityList();
        cityList.addAll(dengerList);

        if (!TextUtils.isEmpty(dengerCities)) {
            String[] addCitys = dengerCities.split("#");
            List<String> addCitysList = new ArrayList<>(Arrays.asList(addCitys));
            cityList.addAll(addCitysList);
            Logger.debug(LOG_TAG + " isDengerCity addCitys=" + addCitysList + "  \ncityList=" + cityList);
        }

        if (!TextUtils.isEmpty(removedCities) && !CollectionUtil.isEmpty(cityList)) {
            String[] removeCitys = removedCities.split("#");
            ArrayList<String> removeCitysList = new ArrayList<>(Arrays.asList(removeCitys));
            Iterator<String> iterator = cityList.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (removeCitysList.contains(next)) {
                    iterator.remove();
                }
            }
            Logger.debug(LOG_TAG + " isDengerCity removeCitys=" + removeCitysList + "  \ncityList=" + cityList);
        }

        boolean lResult = isCityInList(cityList, pIsCheckOpenedState);

        return lResult;
    }
}

/*
 * Builds FUNCTION_USE, AS_HAS_USED_APP_FUNC, AS_CITY_TYPE and PAGE_USE_TIME event maps and hands
 * them to the inherited onEventWithMap, so they share its consent and SDK gate. Durations are
 * turned into labelled buckets. Each label is keyed to the function or page name, and for most
 * buckets it is also used as a key whose value is that name, so the same event can be grouped
 * either way. reportFullFunctionShow is the exception and sends directly to MobclickAgent.
 */
package com.tortator.initiation.util.aumeng;

import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.activity.LoadingActivity;
import com.tortator.initiation.util.UsageUtils;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengUseEvents extends UmengEvents {

    static boolean funcUseEnabled = true;
    static boolean pageTimeEnabled = true;

    /**
     * Always records functionName mapped to useValue; when use is true it also adds
     * use=functionName.
     */
    public static void reportFunctionUse(String functionName, String useValue, boolean use) {
        HashMap<String, String> map = new HashMap<>();
        if (use) {
            map.put("use", functionName);
        }
        map.put(functionName, useValue);
        onEventWithMap(map, FUNCTION_USE);
    }

    /**
     * Empty or null names are ignored; funcTotal counts every report, while funcASUsed or
     * funcASUsedTimeLess splits them by useful.
     */
    public static void reportAsFunctionUsed(String funcName, boolean useful) {
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();

        if(useful) {
            map.put("funcASUsed", funcName);
        }else{
            map.put("funcASUsedTimeLess", funcName);
        }

        map.put("funcTotal", funcName);

        onEventWithMap(map, AS_HAS_USED_APP_FUNC);
    }

    public static void reportCityType(String cityType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityType", cityType);
        // cityTypeToday is added only when the stored first-use time falls on the current day, so
        // same-day first users can be counted apart.
        if(DateUtil.isToday(UsageUtils.getFirstUseTime())) {
            map.put("cityTypeToday", cityType);
        }
        onEventWithMap(map, AS_CITY_TYPE);
    }

    public static void reportPageOpen(Class page, int showVideo) {
    }

    public static void reportFunctionUseTime(String functionName, int timeSecond) {
        Logger.log("pushFunctionUse  funtionName=" + functionName + " timeSecond=" + timeSecond);

        HashMap<String, String> map = new HashMap<>();
        map.put("use", functionName);
        // A time of 0 or less sends only use=name. Otherwise buckets include their upper bound: 7
        // seconds falls in (5-10] and gives name=use_S(5-10] plus use_S(5-10]=name, and anything
        // above 1800 goes to use>M30.
        if (timeSecond > 0) {
            if (timeSecond <= 5) {
                map.put("use_S(0-5]", functionName);
                map.put(functionName, "use_S(0-5]");
            } else if (timeSecond <= 10) {
                map.put("use_S(5-10]", functionName);
                map.put(functionName, "use_S(5-10]");
            } else if (timeSecond <= 20) {
                map.put("use_S(10-20]", functionName);
                map.put(functionName, "use_S(10-20]");
            } else if (timeSecond <= 30) {
                map.put(functionName, "use_S(20-30]");
            } else if (timeSecond <= 45) {
                map.put("use_S(30-45]", functionName);
                map.put(functionName, "use_S(30-45]");
            } else if (timeSecond <= 60) {
                map.put("use_S(30-60]", functionName);
                map.put(functionName, "use_S(30-60]");
            } else if (timeSecond <= 120) {
                map.put(functionName, "use_M(1-2]");
            } else if (timeSecond <= 180) {
                map.put(functionName, "use_M(2-3]");
            } else if (timeSecond <= 300) {
                map.put("use_M(3-5]", functionName);
                map.put(functionName, "use_M(3-5]");
            } else if (timeSecond <= 600) {
                map.put("use_M(5-10]", functionName);
                map.put(functionName, "use_M(5-10]");
            } else if (timeSecond <= 900) {
                map.put("use_M(10-15]", functionName);
                map.put(functionName, "use_M(10-15]");
            } else if (timeSecond <= 1200) {
                map.put("use_M(15-20]", functionName);
                map.put(functionName, "use_M(15-20]");
            } else if (timeSecond <= 1800) {
                map.put("use_M(20-30]", functionName);
                map.put(functionName, "use_M(20-30]");
            } else {
                map.put("use>M30", functionName);
                map.put(functionName, "use>M30");
            }
        }
        onEventWithMap(map, FUNCTION_USE);
    }

    public static void reportPageUseTime(Class page, int timeSecond) {
        String pageName = page.getSimpleName();
        String sTime = "";

        if (page == LoadingActivity.class) {
            return;
        }
        // LoadingActivity is never reported; fixed buckets cover up to 20 seconds, and a zero or
        // negative time lands in s(0-3].
        if (timeSecond <= 3) {
            sTime = "s(0-3]";
        } else if (timeSecond <= 5) {
            sTime = "s(3-5]";
        } else if (timeSecond <= 10) {
            sTime = "s(5-10]";
        } else if (timeSecond <= 20) {
            sTime = "s(10-20]";
        } else if (timeSecond <= 60) {
            // From 21 to 60 seconds, 20-second bands are built by integer division: 45 gives slot
            // 2, last 60, first 40, so s(40-60]. The 30- and 60-second branches below follow the
            // same pattern, e.g. 500 gives slot 8 and s(480-540].
            int slot = (int) ((timeSecond - 1) / 20);
            int last = (slot + 1) * 20;
            int first = last - 20;
            sTime = "s(" + first + "-" + last + "]";
        } else if (timeSecond <= 300) {
            int slot = (int) ((timeSecond - 1) / 30);
            int last = (slot + 1) * 30;
            int first = last - 30;
            sTime = "s(" + first + "-" + last + "]";
        } else if (timeSecond <= 1200) {
            int slot = (int) ((timeSecond - 1) / 60);
            int last = (slot + 1) * 60;
            int first = last - 60;
            sTime = "s(" + first + "-" + last + "]";
        } else {
            sTime = "s>1200";
        }
        // allPage pools all pages and the simple class name keys the single page, both with the
        // same bucket label.
        HashMap<String, String> map = new HashMap<>();
        map.put("allPage", sTime);
        map.put(pageName, sTime);
        onEventWithMap(map, PAGE_USE_TIME);
        map.clear();

        // Visits of 15 seconds or less send a second event on the cleared map, counted only under
        // allPage.
        if (timeSecond <= 15) {
            map.put("allPage", "s<15");
            onEventWithMap(map, PAGE_USE_TIME);
        }
    }

    public static void reportFullFunctionShow(boolean show, String channel) {
        HashMap<String, String> map = new HashMap<>();

        String isShow = "unShowAllFunction";
        if (show) {
            isShow = "showAllFunction";
        }
        //是否显示全功能
        map.put("allChannel", isShow);

        if(show){
            isShow = channel+"_show";
        }else{
            isShow = channel + "_unshow";
        }
        //不同渠道是否显示全功能
        map.put("showChn", isShow);

        // Sent with a count of 1 straight to MobclickAgent, without the EventTracker, privacy and
        // SDK checks applied by onEventWithMap.
        MobclickAgent.onEventValue(MyApplication.getAppContext(), SHOW_FULL_FUNCTION, map, 1);
    }

}

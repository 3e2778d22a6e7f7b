/*
 * Keeps the teen-mode settings as a TeenModel stored as JSON in CacheStore under TEEN_JSON_KEY,
 * with an in-memory copy that saveTeenModel sets and getTeenModel prefers. The mode counts as
 * active when a stored model has a positive end time and the device clock is before that time, or
 * the clock is still before ServerTimeUtil.getFirstUseTimeServer. The check methods return true
 * when the feature is allowed. Otherwise they show a CustomDialogUtil alert that leads to
 * TeenMsgAndSetActivity or app exit, and return false. openTeenMode and resetUsedTime both write
 * through saveTeenModel, so the cache and the stored JSON stay in step.
 */
package com.tortator.initiation.control.teen.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.teen.activity.TeenMsgAndSetActivity;
import com.tortator.initiation.ui.dialog.CustomDialogUtil;
import com.tortator.initiation.ui.dialog.CustomDialogUtil.AlertConfig;
import com.tortator.initiation.util.AppExitUtil;
import com.tortator.initiation.util.appstore.ServerTimeUtil;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import model.TeenModel;
import callback.DialogCallback;

public class TeenModeHelper {

    public static String TEEN_JSON_KEY = "spkey_teen_json";
    private static final String TAG = "a";
    /**
     * Only saveTeenModel sets this; getTeenModel never fills it, so until the first save every
     * read parses the stored JSON again.
     */
    public static TeenModel cachedTeenModel;

    //检查今日使用时长
    public static boolean checkUsageLimit(Activity activity, long timeLongSec) {
        if (!isTeenModeActive()) {
            return true;
        }
        TeenModel model = getTeenModel();
        // A daily limit of 0 means all day (formatMinutes shows it as 全天), so it limits nothing.
        if (model.getDailyLimit() > 0 && (int)timeLongSec/60 > model.getDailyLimit() && activity.getClass() != TeenMsgAndSetActivity.class) {
            AlertConfig config = new AlertConfig("今日使用时长已达到青少年模式设定的" + formatMinutes(model.getDailyLimit())
                    + "您可以选择关闭青少年模式或退出软件明日再来",
                    false, false, new DialogCallback() {
                @Override
                public void onConfirm(DialogAction dialog) {
                    // The alert is closed before the settings screen opens, and the calling
                    // activity stays on the back stack.
                    dialog.dialog.dismiss();
                    Intent startIntent = new Intent(activity, TeenMsgAndSetActivity.class);
                    activity.startActivity(startIntent);
                }

                @Override
                public void onCancel(DialogAction dialog) {
                    // Choosing exit hands off to AppExitUtil.exitApp without closing the alert
                    // first.
                    AppExitUtil.exitApp();
                }
            });
            config.positiveText = "去设置";
            config.negativeText = "退出";
            CustomDialogUtil.showCustomDialog(activity, config);
            // False tells the caller that the limit was hit and the alert is already showing.
            return false;
        }
        return true;
    }

    //判断是否可使用聊天功能,不能就弹提示
    public static boolean checkChatPermission(Activity activity) {
        if (!isTeenModeActive()) {
            return true;
        }
        // isTeenModeActive only returns true when a model exists, so getTeenModel is non-null
        // here.
        if (getTeenModel().canChat()) {
            return true;
        }

        AlertConfig config = new AlertConfig("您在青少年模式设定了不可使用聊天相关功能，点击‘修改设置’可以进入青少年模式页面修改。",
                false, false, new DialogCallback() {
            @Override
            public void onConfirm(DialogAction dialog) {
                Intent startIntent = new Intent(activity, TeenMsgAndSetActivity.class);
                // The permission alert only opens settings and returns false; the caller decides
                // what to do with the blocked action.
                activity.startActivity(startIntent);
            }

            @Override
            public void onCancel(DialogAction dialog) {
            }
        });
        config.positiveText = "修改设置";
        config.negativeText = "返回";
        CustomDialogUtil.showCustomDialog(activity, config);
        return false;
    }

    public static boolean checkMomentsPermission(Activity activity) {
        if (!isTeenModeActive()) {
            return true;
        }
        if (getTeenModel().canViewMoments()) {
            return true;
        }

        AlertConfig config = new AlertConfig("您在青少年模式设定了不可使用朋友圈功能，点击‘修改设置’可以进入青少年模式页面修改。",
                false, false, new DialogCallback() {
            @Override
            public void onConfirm(DialogAction dialog) {
                Intent startIntent = new Intent(activity, TeenMsgAndSetActivity.class);
                activity.startActivity(startIntent);
            }

            @Override
            public void onCancel(DialogAction dialog) {
            }
        });
        config.positiveText = "修改设置";
        config.negativeText = "返回";
        CustomDialogUtil.showCustomDialog(activity, config);
        return false;
    }

    public static boolean canChat() {
        TeenModel teenModel = getTeenModel();
        // The restriction applies only with an active mode and a model; otherwise chat is allowed.
        if (isTeenModeActive() && teenModel != null)
            return teenModel.canChat();
        else
            return true;
    }

    public static boolean canViewMoments() {
        TeenModel teenModel = getTeenModel();
        // Same rule as canChat, applied to the moments permission.
        if (isTeenModeActive() && teenModel != null)
            return teenModel.canViewMoments();
        else
            return true;
    }

    //青少年模式是否开启
    public static boolean isTeenModeActive() {
        TeenModel model = getTeenModel();
        // A missing model, or an end time of 0 as set by resetUsedTime, means the mode is off.
        if(model != null && model.getEndTime() > 0) {
            long now = System.currentTimeMillis();
            Logger.log(TAG + " isTeenOpened now=" + DateUtil.formatSecond(now) + " teenEndTime" + DateUtil.formatSecond(model.getEndTime()) + "  server=" + DateUtil.formatSecond(ServerTimeUtil.getFirstUseTimeServer()));
            // Active while the device time is before the end time; for example, an end time one
            // hour after now gives true.
            boolean isModeActive = now < model.getEndTime();
            if (!isModeActive) {
                //当前时间早于服务器时间时仍视为开启
                if (now < ServerTimeUtil.getFirstUseTimeServer() ) {
                    isModeActive = true;
                }
            }
            return isModeActive;
        }
        return false;
    }
    //格式化分钟
    public static String formatMinutes(int minutes) {
        // Values of 0 or below and of 1440 (24*60) or above read as all day; for example, 90 gives
        // 1小时30分钟.
        if (minutes <= 0 || minutes >= 1440)
            return "全天";
        else
            return (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }

    public static void resetUsedTime() {
        TeenModel model = getTeenModel();
        if (model == null) return;
        // Only the end time is cleared; the password and other fields stay stored.
        model.setEndTime(0);
        saveTeenModel(model);
    }

    //开启青少年模式
    public static TeenModel openTeenMode(String password, int endTimeDay, long now) {
        // An existing model is reused, so fields other than the password and end time are kept
        // across reopening.
        TeenModel model = getTeenModel();
        if(model == null)
            model = new TeenModel();
        model.setPassword(password);
        // The 24L makes the whole product a long, so large day counts can't overflow int; for
        // example, 7 days adds 604,800,000 ms to now.
        model.setEndTime(endTimeDay * 24L * 3600 * 1000 + now);
        Logger.log(TAG + " openTeenModel now=" + DateUtil.formatSecond(now) + " teenEndTime" + DateUtil.formatSecond(model.getEndTime()));
        TeenModeHelper.saveTeenModel(model);
        return model;
    }

    public static TeenModel getTeenModel() {
        if (cachedTeenModel != null) return cachedTeenModel;
        String json = CacheStore.getString(TEEN_JSON_KEY, "");
        TeenModel model = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                // A parse failure is caught and gives null, the same as no stored JSON, and the
                // parsed model is not cached here.
                model = gson.fromJson(json, new TypeToken<TeenModel>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return model;
    }
    public static void saveTeenModel(TeenModel model) {
        Gson gson = new Gson();
        // A null model is stored as an empty string, which getTeenModel reads back as null.
        String teenDataSync = model == null ? "" : gson.toJson(model);
        CacheStore.putString(TEEN_JSON_KEY, teenDataSync);
        cachedTeenModel = model;
    }
}

/*
 * Gives static read and write access to persisted user settings through SpHelper. Three boolean
 * flags are cached in static tri-state ints (0 not yet read, 1 on, -1 off), so storage is read at
 * most once per process, and each setter updates the cache together with the stored value. The
 * text style lives in TextStyleUtil.currentStyle, and setting it also replaces the global ViewPump
 * font interceptor. isTrialEnabled and isLiteMode only delegate to BgMusicController and
 * TipSoundPlayer.
 */
package app.textstyle;

import android.content.Context;

import app.bgmusic.BgMusicController;
import app.bgmusic.TipSoundPlayer;
import io.github.inflationx.calligraphy3.R;
import config.LoadingColors;
import app.prefs.SpHelper;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * 应用设置统一管理类
 * 提供对夜间模式、广告、音乐等设置的统一访问和操作接口
 */
public class AppSettings {

    /**
     * 获取当前文本样式
     * 更新TextStyleUtil的样式状态并返回当前样式
     */
    public static int getTextStyle(Context ctx) {
        // Reads storage on every call, with default 0 (STYLE_NORMAL), and overwrites the shared
        // currentStyle that TextStyleUtil's helpers check.
        TextStyleUtil.currentStyle = SpHelper.getValueOfType(ctx, "textstyle", Integer.class,0);
        return  TextStyleUtil.currentStyle;
    }

    // ==================== 音乐功能设置 ====================

    /**
     * 检查功能是否开启
     * 通过BgMusicController检查背景音乐功能的启用状态
     */
    public static boolean isTrialEnabled(Context ctx) {
        return BgMusicController.isBgMusicEnabled(ctx);
    }

    // ==================== 夜间模式功能 ====================

    private static int nightModeState = 0;// 0:未初始化, 1:开启, -1:关闭

    /**
     * 检查夜间模式是否开启
     * 使用静态变量缓存状态
     */
    public static boolean isNightMode(Context ctx) {
        // The first call reads key_is_night with default false and caches the result, so a stored
        // true becomes 1; later calls return from the cache.
        if (nightModeState ==0) {
            Boolean isNight = SpHelper.getValueOfType(ctx,"key_is_night",Boolean.class,
                    false);
            nightModeState = isNight?1:-1;
            return isNight;
        } else{
            return nightModeState==1;
        }
    }

    // ==================== 广告相关功能 ====================

    private static int ensureAnswerState = 0;

    /**
     * 检查是否启用"确认回答广告"功能
     */
    public static boolean isEnsureAnswerAd(Context ctx) {
        if (ensureAnswerState ==0) {
            // When no value is stored the default is true, so the flag reads as enabled.
            ensureAnswerState = SpHelper.getValueOfType(ctx,"key_ensure_answer_ad",Boolean.class,true)?1:-1;
        }
        return ensureAnswerState==1;
    }

    private static int coinPayHintState = 0;

    /**
     * 检查是否启用"金币购买提示"功能
     */
    public static boolean isCoinPayHintEnabled(Context ctx) {
        if (coinPayHintState ==0) {
            // Same caching scheme, also with default true.
            coinPayHintState = SpHelper.getValueOfType(ctx,"key_istishi_coinpay",Boolean.class,true)?1:-1;
        }
        return coinPayHintState ==1;
    }

    // ==================== 应用模式功能 ====================

    /**
     * 通过TipSoundPlayer检查提示音功能的开启状态
     */
    public static boolean isLiteMode(Context ctx) {
        return TipSoundPlayer.isTipMusicEnabled(ctx);
    }

    // ==================== 操作方法 ====================

    /**
     * 切换夜间模式状态
     * 调用此方法会切换当前夜间模式的开关状态
     */
    public static void toggleNightMode(Context ctx) {
        // Goes through isNightMode so an unread cache is filled first; for example, a current true
        // stores false and then sets the cache to -1 to match.
        boolean current = isNightMode(ctx);
        SpHelper.putQuietly(ctx,"key_is_night",!current);
        nightModeState = current?-1:1;
    }

    /**
     * 设置"确认回答广告"功能状态
     */
    public static void setEnsureAnswerAd(Context ctx, boolean enabled) {
        // The cache is set before the write, so isEnsureAnswerAd returns the new value without
        // rereading storage.
        ensureAnswerState = enabled?1:-1;
        SpHelper.putQuietly(ctx,"key_ensure_answer_ad",enabled);
    }

    /**
     * 设置"金币购买提示"功能状态
     */
    public static void setCoinPayHintEnabled(Context ctx, boolean enabled) {
        coinPayHintState = enabled?1:-1;
        SpHelper.putQuietly(ctx,"key_istishi_coinpay",enabled);
    }

    /**
     * 设置文字样式
     */
    public static void setTextStyle(Context ctx, int type) {
        // Must be assigned before isSystemStyle below, because that check reads currentStyle.
        TextStyleUtil.currentStyle =  type;
        SpHelper.putQuietly(ctx,"textstyle",type);

        // System uses an empty default font path, so views keep the platform font; normal and
        // bold use LoadingColors.defaultFontPath, and both keep R.attr.fontPath.
        if (TextStyleUtil.isSystemStyle()) {
            CalligraphyConfig calligraphyConfig =
                    new CalligraphyConfig.Builder()
                            .setDefaultFontPath("")
                            .setFontAttrId(R.attr.fontPath)
                            .build();
            ViewPump newViewPump = ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(calligraphyConfig))
                    .build();
            // Replaces the process-wide ViewPump, so only inflations after this call use the new
            // interceptor.
            ViewPump.init(newViewPump);
        } else {
            CalligraphyConfig calligraphyConfig =
                    new CalligraphyConfig.Builder()
                            .setDefaultFontPath(LoadingColors.defaultFontPath)
                            .setFontAttrId(R.attr.fontPath)
                            .build();
            ViewPump newViewPump = ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(calligraphyConfig))
                    .build();
            ViewPump.init(newViewPump);
        }
    }

}

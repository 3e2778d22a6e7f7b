/*
 * Drives background music by broadcasting MusService.RECEIVER_ACTION intents, where the "p_state"
 * extra carries a command code and the track goes in "p_url" or "p_ruls". Start and play calls
 * first check the "isbgmusic" preference, which defaults to true, while pause, resume and stop
 * always broadcast. setBgMusicEnabled stores that preference and stops playback when it is turned
 * off.
 */
package app.bgmusic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrivel.pub.service.MusService;
import com.lanrivel.pub.util.java.Logger;

import config.LoadingColors;
import app.prefs.SpHelper;

import java.util.ArrayList;

/**
 * 背景音乐播放控制器，通过发送广播的形式来调用
 */
public class BgMusicController {

    private static final String TAG = "a";


    /**
     * Sends MusService's pause code 93 without checking the preference, as resumeMusic does with
     * its play code 91 and stopMusic with its stop code 94.
     */
    public static void pauseMusic(Context context) {
        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_PAUSE);
        context.sendBroadcast(intent);
    }

    public static void resumeMusic(Context context) {
        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_PLAY);
        context.sendBroadcast(intent);
    }

    public static boolean isBgMusicEnabled(Context context) {
        return readBgMusicEnabled(context, true);
    }

    /**
     * defaultValue is returned when "isbgmusic" has never been stored; isBgMusicEnabled passes true.
     */
    public static boolean readBgMusicEnabled(Context context, boolean defaultValue) {
        return SpHelper.getValueOfType(context, "isbgmusic", Boolean.class, defaultValue);
    }

    public static void stopMusic(Context context) {
        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_STOP);
        context.sendBroadcast(intent);
    }

    /**
     * Code 91 carries no url, unlike the play methods, which send code 92.
     */
    public static void startBgMusic(Context context) {
        if (isBgMusicEnabled(context)) {
            Intent intent = new Intent(MusService.RECEIVER_ACTION);
            intent.putExtra("p_state", MusService.STATE_PLAY);
            context.sendBroadcast(intent);
        }
    }

    /**
     * The configured path is checked before the preference, so a missing path logs a warning even
     * when music is disabled.
     */
    public static void playDefaultBgMusic(Context context) {
        if (TextUtils.isEmpty(LoadingColors.BGMUSIC_PATH)) {
            Logger.warn(TAG + "playDefaultBgMusic 没有配置默认背景音乐，无法播放");
            return;
        }
        if (isBgMusicEnabled(context)) {
            Intent intent = new Intent(MusService.RECEIVER_ACTION);
            intent.putExtra("p_state", MusService.STATE_SET_PLAYLIST);
            intent.putExtra("p_url", LoadingColors.BGMUSIC_PATH);
            context.sendBroadcast(intent);

            Logger.debug(TAG + "playDefaultBgMusic  BaseConstants.BGMUSIC_PATH = " + LoadingColors.BGMUSIC_PATH);
        }
    }

    public static void playMusicUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.warn(TAG + "playMusic url路径为空，无法播放");
            return;
        }

        if (isBgMusicEnabled(context)) {
            Intent intent = new Intent(MusService.RECEIVER_ACTION);
            intent.putExtra("p_state", MusService.STATE_SET_PLAYLIST);
            intent.putExtra("p_url", url);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Shares code 92 with the single-url methods, but the list travels under "p_ruls" instead of
     * "p_url". Null or empty lists only log a warning.
     */
    public static void playMusicUrls(Context context, ArrayList<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            Logger.warn(TAG + "playMusic urlList路径为空，无法播放");
            return;
        }

        if (isBgMusicEnabled(context)) {
            Intent intent = new Intent(MusService.RECEIVER_ACTION);
            intent.putExtra("p_state", MusService.STATE_SET_PLAYLIST);
            intent.putStringArrayListExtra("p_ruls", urlList);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Enabling only saves the flag and starts nothing; disabling also broadcasts the stop code 94 through
     * stopMusic.
     */
    public static void setBgMusicEnabled(Context context, boolean b) {
        SpHelper.putQuietly(context, "isbgmusic",  b);

        if (!b) {
            stopMusic(context);
        }
    }
}

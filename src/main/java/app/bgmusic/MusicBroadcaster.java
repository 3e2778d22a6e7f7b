/*
 * Sends the same MusService.RECEIVER_ACTION command codes as BgMusicController but never checks
 * the background-music preference; playUrl also sends "p_isone" taken from addCur. removeUrl and
 * removeDefaultUrl send no broadcast. They edit MusService.playlist directly on the calling
 * thread, and removeDefaultUrl uses MusService.currentUrl as the url.
 */
package app.bgmusic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrivel.pub.service.MusService;
import com.lanrivel.pub.util.java.Logger;

import java.util.ArrayList;

public class MusicBroadcaster {

    private static final String TAG = "b";

    /**
     * The codes match BgMusicController: pause 93 here, play 91 in sendResumeMusic, stop 94 in
     * sendStopMusic and play 91 in sendStartBgMusic.
     */
    public static void sendPauseMusic(Context context) {
        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_PAUSE);
        context.sendBroadcast(intent);
    }

    public static void sendResumeMusic(Context context) {
        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_PLAY);
        context.sendBroadcast(intent);
    }

    public static void sendStopMusic(Context context) {
        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_STOP);
        context.sendBroadcast(intent);
    }

    public static void sendStartBgMusic(Context context) {
        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_PLAY);
        context.sendBroadcast(intent);
    }

    /**
     * A null or empty url only logs a warning; addCur is passed as the "p_isone" boolean extra.
     */
    public static void playUrl(Context context, String url, boolean addCur) {

        if (TextUtils.isEmpty(url)) {
            Logger.warn(TAG + "playMusic url路径为空，无法播放");
            return;
        }

        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_SET_PLAYLIST);
        intent.putExtra("p_isone", addCur);
        intent.putExtra("p_url", url);
        context.sendBroadcast(intent);
    }

    /**
     * The list goes under "p_ruls" with code 92, the same keys as BgMusicController.playMusicUrls.
     */
    public static void playUrls(Context context, ArrayList<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            Logger.warn(TAG + "playMusic urlList路径为空，无法播放");
            return;
        }

        Intent intent = new Intent(MusService.RECEIVER_ACTION);
        intent.putExtra("p_state", MusService.STATE_SET_PLAYLIST);
        intent.putStringArrayListExtra("p_ruls", urlList);
        context.sendBroadcast(intent);
    }

    /**
     * Reads the static current url at call time; if it is null or empty, removeUrl returns at
     * once.
     */
    public static void removeDefaultUrl(Context context) {
        String currentUrl = MusService.currentUrl;
        removeUrl(context, currentUrl);
    }

    /**
     * Makes no change for an empty url, a null playlist or a url not found by the scan; otherwise
     * it calls remove(url) and logs the playlist size before and after.
     */
    public static void removeUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (MusService.playlist == null) {
            return;
        }

        boolean find = false;
        for (String u : MusService.playlist) {
            if (u.equals(url)) {
                find = true;
                break;
            }
        }
        if (!find) {
            return;
        }

        Logger.debug("removeUrl remove1=" + MusService.playlist.size());
        MusService.playlist.remove(url);
        Logger.debug("removeUrl remove2=" + MusService.playlist.size());
    }
}

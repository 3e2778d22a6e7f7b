/*
 * Plays background music in a Service that is controlled only by broadcasts with RECEIVER_ACTION;
 * binding returns null and start commands do nothing. Each broadcast carries a state code that
 * decides whether to pause, resume, load a new playlist, stop, or stop and shut the service down.
 * Loading a playlist starts its first entry, and the player's end-of-track event either moves on
 * to the next entry, wrapping around at the end, or, in single-play mode, drops the finished URL
 * from the list. The current state, current URL and playlist are static, so they outlast any one
 * service instance and other code can read them.
 */
package com.lanrivel.pub.service;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerListener;
import com.lanrivel.pub.util.player.engine.PlaybackState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 背景音乐服务
 */
public class MusService extends Service implements PlayerListener {

    private static final String TAG = MusService.class.getSimpleName();

    /**
     * The only action the receiver registered in onCreate listens for; senders must use it for any
     * control to take effect.
     */
    public static String RECEIVER_ACTION = "com.lanrivel.pub.service.MusReceiver";

    public static final String EXTRA_URL = "p_url";
    public static final String EXTRA_RULES = "p_ruls";
    public static final String EXTRA_STATE = "p_state";
    public static final String EXTRA_IS_ONE = "p_isone";

    /**
     * Values sent in EXTRA_STATE; each arriving broadcast stores one in currentState before acting
     * on it.
     */
    public static final int STATE_PLAY = 91;//播放
    public static final int STATE_SET_PLAYLIST = 92;//设置播放列表
    public static final int STATE_PAUSE = 93;//暂停
    public static final int STATE_STOP = 94;//停止
    public static final int STATE_EXIT = 95;//退出

    /**
     * Overwritten by every broadcast; a broadcast without EXTRA_STATE is treated as STATE_PLAY.
     */
    public static int currentState = STATE_EXIT;//当前状态(退出服务)

    public static String currentUrl;//当前正在播放的url
    public static List<String> playlist = new ArrayList<>();

    protected PlayerEngine player;

    private PlayerBroadcastReceiver receiver;

    /**
     * Position of the track now playing; reset to 0 whenever a new playlist is set.
     */
    private int playIndex = 0;

    /**
     * Re-read from every broadcast with default false, so any command sent without EXTRA_IS_ONE
     * turns single-play mode off.
     */
    private boolean singlePlay = false;//是否单曲播放

    //region 构造
    @Override
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void onCreate() {
        super.onCreate();
        if (player != null && player.isPlaying()) {
            player.stop();
            player.destroy();
        }

        this.receiver = new PlayerBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_ACTION);
        // From API 33 the receiver must be registered with an export flag; RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.receiver, filter);
        }
        initPlayer();
    }

    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayerEngine(this);
        }
        // Set each time so a player created again after a stop still reports its events to
        // onStateChanged.
        player.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.receiver);
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }
    }

    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it; all control arrives through
        // the receiver, not through start intents.
        return Service.START_NOT_STICKY;
    }
    //endregion

    //region 广播接收器
    public class PlayerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            currentState = intent.getIntExtra(EXTRA_STATE, STATE_PLAY);
            singlePlay = intent.getBooleanExtra(EXTRA_IS_ONE, false);

            Logger.info(TAG, "MusReceiver onReceive=" + intent);
            Logger.info(TAG, "MusReceiver state=" + currentState);
            if (currentState == STATE_PAUSE) {
                // 暂停播放
                if (player != null) {
                    player.pause();
                }
            } else if (currentState == STATE_PLAY) {

                // 播放
                if (player != null) {
                    player.play();
                }
            } else if (currentState == STATE_SET_PLAYLIST) {
                // 设置串联
                List<String> rulss = intent.getStringArrayListExtra(EXTRA_RULES);

                // The single URL goes before the rules list, e.g. URL "a" with rules ["b","c"]
                // gives [a, b, c], and playback begins at "a".
                String singleUrl = intent.getStringExtra(EXTRA_URL);
                if (playlist == null) {
                    playlist = new ArrayList<>();
                }
                playlist.clear();
                if (!TextUtils.isEmpty(singleUrl)) {
                    playlist.add(singleUrl);
                }
                if (rulss != null && !rulss.isEmpty()) {
                    playlist.addAll(rulss);
                }
                playIndex = 0;
                playFirstMusic();
            } else if (currentState == STATE_STOP) {
                // 停止
                if (playlist != null) {
                    // STOP and EXIT both clear the list and release the player, but only EXIT ends
                    // the service; after STOP a PLAY does nothing until a new playlist recreates
                    // the player.
                    playlist.clear();
                }
                if (player != null) {
                    player.stop();
                    player.destroy();
                    player = null;
                }

            } else if (currentState == STATE_EXIT) {
                // 退出
                if (playlist != null) {
                    playlist.clear();
                }
                if (player != null) {
                    player.stop();
                    player.destroy();
                    player = null;
                }
                stopSelf();
            }
        }
    }
    //endregion

    //region 处理播放逻辑
    /**
     * 根据状态进行处理
     *
     * @param state
     */
    @Override
    public void onStateChanged(PlaybackState state) {
        int code = state.getCode();
        // 6: 播放结束
        if (code == 6) {
            Logger.verbose(TAG, "handPlayEvent PLAYER_END isSinglePlay=" + singlePlay + "  " + currentUrl);
            if (!singlePlay) {
                playNextMusic();
            } else {
                // Single-play mode removes the finished URL from the list and starts nothing new;
                // the loop returns right after the removal so the iterator is never advanced over
                // the changed list.
                if (!TextUtils.isEmpty(currentUrl)) {
                    Iterator<String> iterator = playlist.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().equals(currentUrl)) {
                            Logger.verbose(TAG, "handPlayEvent remove1=" + playlist.size());
                            playlist.remove(currentUrl);
                            Logger.verbose(TAG, "handPlayEvent remove2=" + playlist.size());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Always returns the first entry, or an empty string when the list is empty, which startPlay
     * then ignores.
     */
    protected String getRandomBgMusicUrl() {
        String musicPath = "";
        if (playlist != null && playlist.size() > 0) {
            musicPath = playlist.get(0);
        }
        Logger.info(TAG, "getRadomBgMusicUrl**********musicPath=" + musicPath);
        return musicPath;
    }

    /**
     * Advances, then wraps past the end: with three entries index 2 becomes 3 and resets to 0. An
     * empty list returns "" and leaves the index incremented.
     */
    protected String getNextMusicUrl() {
        playIndex++;
        String musicPath = "";
        if (playlist != null && playlist.size() > 0) {
            if (playIndex < 0) {
                playIndex = 0;
            }
            if (playIndex >= playlist.size()) {
                playIndex = 0;
            }
            musicPath = playlist.get(playIndex);
        }
        Logger.info(TAG, "getRadomBgMusicUrl**********musicPath=" + musicPath);
        return musicPath;
    }

    protected String getRandomMusicUrl() {
        int random = NumberFormatUtil.randomInRange(0, 3);
        // Caps the draw at the last index, e.g. with two entries a draw of 3 becomes index 1.
        if (random >= playlist.size()) {
            random = playlist.size() - 1;
        }
        String musicPath = playlist.get(random);
        Logger.info(TAG, "getRadomBgMusicUrl**********musicPath=" + musicPath);
        return musicPath;
    }

    protected void playFirstMusic() {
        Logger.info(TAG, "playFirstMusic");
        if (player == null) {
            initPlayer();
        }
        startPlay(getRandomBgMusicUrl());
    }

    protected void playNextMusic() {
        Logger.info(TAG, "playNextMusic");
        if (player == null) {
            initPlayer();
        }
        startPlay(getNextMusicUrl());
    }

    /**
     * An empty URL is logged and skipped, leaving currentUrl and the player as they were.
     */
    protected void startPlay(String url) {
        if (player == null) {
            initPlayer();
        }
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG + "handPlayEvent startPlay 地址为空 url=" + url);
            return;
        }
        currentUrl = url;

        // Stops the current track before switching source, so setUrl is never applied to a player
        // that is still playing.
        player.stop();

        player.setUrl(url);
        player.play();

        Logger.info(TAG, "handPlayEvent startPlay=" + url);
    }
    //endregion
}

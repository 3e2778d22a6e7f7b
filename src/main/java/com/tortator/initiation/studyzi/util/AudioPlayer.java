/*
 * Wraps one Aliyun VOD player in a process-wide singleton that plays the items of a list of
 * sources and forwards the player's events to one PlayerListener. The constructor builds the
 * player, turns on its playing cache and autoplay, and registers callbacks that log each event and
 * relay it. The completion callback also calls playNext, so playback moves through the list
 * according to the current PlayType. Callers set the list with setPlaylist, and optionally call
 * setListener and setPlayType, then start with playFirst or playIndex. The fields currentIndex,
 * paused and mediaInfo are shared between these calls and the callbacks.
 */
package com.tortator.initiation.studyzi.util;

import android.text.TextUtils;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.other.service.PlayType;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.util.List;

public class AudioPlayer {
    private final String TAG = AudioPlayer.class.getSimpleName();

    public interface PlayerListener {

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onPrepared();

        void onPlayError();

        void onFileReady(boolean success, String url);

        void onPreparing();

        void onLoadEnd();

        void onLoadProgress(int i);

        void onLoadStart();

        void onReplaySuccess();

        void onTimeExpiredError();
    }

    /**
     * Created lazily by getInstance, so every caller shares this one player, list and listener.
     */
    private static AudioPlayer instance = null;

    private AliyunVodPlayer player;
    /**
     * Held by reference as passed to setPlaylist. Each entry is a path handed to AliyunLocalSource
     * in playIndex.
     */
    private List<String> playlist;
    /**
     * Index of the item last passed to playIndex. playNext and playPrevious step from it.
     */
    private int currentIndex;
    /**
     * Decides how playNext and playPrevious choose the next index. Starts as ORDDER, which steps
     * forward and wraps around.
     */
    private PlayType playType = PlayType.ORDDER;
    private PlayerListener listener;
    /**
     * Set only by pause and cleared by resume and by the prepared callback, so it records the
     * caller's request rather than the player's state.
     */
    private boolean paused = false;
    /**
     * Captured when a source is prepared, with its duration replaced by the player's getDuration.
     * getDuration reads it.
     */
    private AliyunMediaInfo mediaInfo;

    private AudioPlayer() {
        // Uses the application context, which lives as long as this singleton.
        player = new AliyunVodPlayer(MyApplication.getAppContext());
        player.enableNativeLog();
        String cachePath = CacheDirs.getAudioCacheDir(MyApplication.getAppContext());
        Logger.info(TAG, "缓存地址为：" + cachePath);
        // The two numbers are passed as the duration and size limits of the player's playing
        // cache, which is kept under the audio cache directory.
        enablePlayingCache(cachePath, 600, 300);
        // With autoplay on, each prepareAsync in playIndex leads to playback once preparation
        // ends, so playIndex never calls start itself.
        setAutoPlay(true);
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Logger.info(TAG, "aliyunVodPlayer onPrepared");
                mediaInfo = player.getMediaInfo();
                // The player's long duration is narrowed to int before it is stored.
                mediaInfo.setDuration((int) player.getDuration());
                // A newly prepared source counts as unpaused even if pause was called while it was
                // still preparing.
                paused = false;
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorEvent, String errorMsg) {
                Logger.error(TAG, "aliyunVodPlayer onPrepared errorCode=" + errorCode + ", errorEvent=" + errorEvent + ", errorMsg=" + errorMsg);
                if (listener != null) {
                    // The listener gets no error code or message; only the log keeps them.
                    listener.onPlayError();
                }
            }
        });
        player.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                Logger.info(TAG, "aliyunVodPlayer onTimeExpiredError");
                // Refreshes mediaInfo from the player, but unlike the prepared callback it does
                // not overwrite the duration.
                mediaInfo = player.getMediaInfo();
                if (listener != null) {
                    listener.onTimeExpiredError();
                }
            }
        });
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadEnd() {
                Logger.info(TAG, "aliyunVodPlayer onLoadEnd");
                if (listener != null) {
                    listener.onLoadEnd();
                }
            }

            @Override
            public void onLoadProgress(int i) {
                Logger.info(TAG, "aliyunVodPlayer onLoadProgress percent=" + i);
                if (listener != null) {
                    listener.onLoadProgress(i);
                }
            }

            @Override
            public void onLoadStart() {
                Logger.info(TAG, "aliyunVodPlayer onLoadStart");
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Logger.info(TAG, "aliyunVodPlayer onCompletion");
                if (listener != null) {
                    listener.onCompletion();
                }
                // The listener is told first, and then the next item is chosen by playType. In
                // ORDDER the list wraps around, so playback keeps going until the list is empty or
                // playIndex refuses the index.
                playNext();
            }
        });
        player.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
                Logger.info(TAG, "aliyunVodPlayer onBufferingUpdate percent=" + percent);
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnInfoListener(new IAliyunVodPlayer.OnInfoListener() {
            @Override
            public void onInfo(int i, int i1) {
                // Info events are only logged and never forwarded.
                Logger.info(TAG, "aliyunVodPlayer onInfo arg0=" + i + ", arg1=" + i1);
            }
        });
        player.setOnRePlayListener(new IAliyunVodPlayer.OnRePlayListener() {
            @Override
            public void onReplaySuccess() {
                Logger.info(TAG, "aliyunVodPlayer onReplaySuccess");
                if (listener != null) {
                    listener.onReplaySuccess();
                }
            }
        });
        player.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                Logger.info(TAG, "aliyunVodPlayer onSeekComplete");
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }
        });
    }

    /**
     * Does nothing if player is null. The constructor calls it right after creating the player.
     */
    private void enablePlayingCache(String cachePath, int mDurationMs, long mSizeMB) {
        if (player != null)
            //开启缓存功能
            player.setPlayingCache(true, cachePath, mDurationMs, mSizeMB);
    }

    /**
     * Makes sure a copy of url exists in the lrc cache directory, named after the url's last path
     * segment, and reports the result through onFileReady. An empty or null url fails at once with
     * onFileReady(false, url). A file that already exists succeeds at once without its content
     * being checked. Otherwise the download callbacks report the result later.
     */
    private void prepareLocalFile(final String url) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFileReady(false, url);
            }
            return;
        }
        String timu = getFileName(url);
        // Example: url "a/b/song.lrc" gives savePath "<lrc dir>/song.lrc".
        final String savePath = CacheDirs.getLrcCacheDir(MyApplication.getAppContext()) + File.separator + timu;
        File f = new File(savePath);
        if (f.exists()) {
            if (listener != null) {
                listener.onFileReady(true, url);
            }
            return;
        }
        // Of the overridden callbacks, only completed and error reach the listener; the others only log.
        DownloadHelper.download(url , savePath , 500
                , new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.debug(TAG + " startDownLoadApp completed task=" + task);
                        if (listener != null) {
                            listener.onFileReady(true, url);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.debug(TAG + " startDownLoadApp error task=" + task + " e=" + e);
                        // Removes any partial file, so the exists check above does not treat it as
                        // ready on the next call.
                        FileUtil.deleteFile(savePath);
                        if (listener != null) {
                            listener.onFileReady(false, url);
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.debug(TAG + " startDownLoadApp progress taskid=" + task.getId() + "  soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.debug(TAG + " startDownLoadApp pending soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.debug(TAG + " startDownLoadApp connected soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Logger.debug(TAG + " startDownLoadApp warn task=" + task);
                    }
                });
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a player.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    private void setAutoPlay(boolean autoPlay) {
        if (player != null) {
            player.setAutoPlay(autoPlay);
        }
    }

    public void setListener(PlayerListener listener) {
        // Replaces any previous listener. Null is allowed because every callback checks for it.
        this.listener = listener;
    }

    /**
     * Takes effect on the next playNext or playPrevious, including the one that completion
     * triggers.
     */
    public void setPlayType(PlayType playType) {
        this.playType = playType;
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Cleared even when the condition below does not restart the player.
        paused = false;
        final IAliyunVodPlayer.PlayerState states = player.getPlayerState();
        // Starts only from Paused or Prepared, or when already playing. In other states, such as
        // after stop(), nothing restarts and playIndex is needed.
        if (states == IAliyunVodPlayer.PlayerState.Paused
                || states == IAliyunVodPlayer.PlayerState.Prepared
                || player.isPlaying()) {
            player.start();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Keeps playlist and currentIndex, so playIndex(getCurrentIndex()) can start the same item
        // again.
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 当前buffer的尾对应的时间位置
     */
    public int getBufferingPosition() {
        // Returns 0 whenever the player is not playing, including while it is paused.
        if (player != null && player.isPlaying()) {
            return player.getBufferingPosition();
        }
        return 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 当前时间位置
     */
    public int getCurrentPosition() {
        if (player != null && player.isPlaying()) {
            // Narrowed to int. Like the buffering position, it reads 0 while paused.
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 总时长
     */
    public int getDuration() {
        // Returns the duration stored at prepare time rather than asking the player, and returns 0
        // while not playing.
        if (player != null && player.isPlaying()) {
            return mediaInfo.getDuration();
        }
        return 0;
    }

    public String getFileName(String filePath) {
        // Splits on "/" and keeps the last piece, so "a/b/c.mp3" gives "c.mp3" and a string
        // without "/" comes back whole. split drops trailing empty pieces, so "a/b/" gives "b".
        // filePath must not be null.
        String[] split = filePath.split("/");
        return split[split.length - 1];
    }

    public AliyunMediaInfo fetchMediaInfo() {
        // Asks the player on each call, unlike mediaInfo, which is captured at prepare time.
        if (player != null)
            return player.getMediaInfo();
        else
            return null;
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        if (player != null)
            return player.getPlayerState();
        else
            return null;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        if (player != null && player.isPlaying()) {
            return true;
        }
        return false;
    }

    public void playNext() {
        // Does nothing when the list is unset or empty.
        if (player != null && playlist != null && playlist.size() > 0) {
            switch (playType) {
                case SIGNAL:
                    // SIGNAL replays the same item.
                    playIndex(currentIndex);
                    break;
                case ORDDER:
                    // Example: with 5 items and currentIndex 4, (4 + 1) % 5 = 0, so playback wraps
                    // to the first item.
                    int playing = (currentIndex + 1) % playlist.size();
                    playIndex(playing);
                    break;
                case RANDOM:
                    // Math.random() is in [0, 1), so the cast gives 0 to size - 1. The current
                    // item can be picked again.
                    int play = (int) (Math.random() * playlist.size());
                    playIndex(play);
                    break;
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public void pause() {
        // The flag is set before the player call, and it is set even when there is no player.
        paused = true;
        if (player != null) {
            player.pause();
        }
    }

    public void playFirst() {
        playIndex(0);
    }

    /**
     * Stops the current source, records index, builds a local source from the stored path and
     * prepares it asynchronously; autoplay then starts it. Only the upper bound is checked, so
     * callers must pass a non-negative index.
     */
    public void playIndex(int index) {
        if (playlist != null) {
            if (index < playlist.size()) {

                stop();

                // Recorded before preparing, so when the new item completes, playNext advances
                // from this index.
                currentIndex = index;

                String path = playlist.get(index);

                // 播放本地视频
                AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
                alsb.setSource(path);
                AliyunLocalSource source = alsb.build();

                if (listener != null) {
                    // The listener hears onPreparing before the asynchronous prepare, and
                    // onPrepared later from the callback.
                    listener.onPreparing();
                }
                player.prepareAsync(source);
                prepareLocalFile("");

            } else {
                Logger.error(TAG, "play index超出大小");
            }
        } else {
            Logger.error(TAG, "play audioInfoList为空");
        }
    }

    public void playPrevious() {
        if (player != null && playlist != null && playlist.size() > 0) {
            switch (playType) {
                case SIGNAL:
                    playIndex(currentIndex);
                    break;
                case ORDDER:
                    // Wraps backward: at index 0 with 5 items, index 4 plays; otherwise
                    // currentIndex - 1 plays.
                    if (currentIndex == 0) {
                        playIndex(playlist.size() - 1);
                    } else {
                        int playing = (currentIndex - 1) % playlist.size();
                        playIndex(playing);
                    }
                    break;
                case RANDOM:
                    int playRandom = (int) (Math.random() * playlist.size());
                    playIndex(playRandom);
                    break;
            }
        }
    }

    public void seekTo(int progress) {
        if (player == null) {
            return;
        }
        // Starting right after the seek means that seeking while paused also resumes playback.
        player.seekTo(progress);
        player.start();
        paused = false;
    }


    public void setPlaylist(List<String> lists) {
        // Stored by reference without copying. currentIndex is left unchanged.
        this.playlist = lists;
    }
}

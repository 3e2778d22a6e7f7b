/*
 * Wraps a single Aliyun VOD player in a lazily created singleton that plays entries of a
 * SEListenInfo list by index. Callers set the list, the listener and the play mode, then call
 * playFirst or playIndex, which stops the current track, picks a downloaded file or the remote
 * path, prepares it asynchronously and fetches its lyric file. Every player event is logged and
 * passed to the one listener. When preparation ends, the listen is reported to the server. When a
 * track completes, playNext chooses the following index from playType. currentIndex, audioList and
 * the paused flag are shared by all these paths.
 */
package com.tortator.initiation.other.service;

import android.text.TextUtils;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.other.listen.model.SEListenInfo;
import com.tortator.initiation.studyzi.util.CacheDirs;
import com.tortator.initiation.server.server.ServerUtil;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import callback.RequestCallback;

import java.io.File;
import java.util.List;

/**
 * 音频控制
 */
public class AudioPlayer {

   private final String tag = AudioPlayer.class.getSimpleName();

    private static AudioPlayer instance;

    /**
     * Created once in the constructor; release() frees it but leaves this reference and the
     * singleton in place.
     */
    private AliyunVodPlayer player;

    /**
     * Refreshed from the player each time a track finishes preparing and on a time-expired error.
     */
    private AliyunMediaInfo mediaInfo;

    /**
     * 音频信息
     */
    private List<SEListenInfo> audioList;
    /**
     * Index into audioList of the track last passed to playIndex; starts at 0 and is only changed
     * after the bounds check there.
     */
    private int currentIndex;
    private PlayType playType = PlayType.ORDDER;

    /**
     * Only one listener is held; every event checks it for null, so events with no listener are
     * just logged.
     */
    private PlayerListener listener;

    /**
     * Tracks a user pause: set only by pause(), cleared by resume() and whenever a new track
     * finishes preparing.
     */
    private boolean paused = false;
    public boolean isPaused(){
        return paused;
    }
    /**
     * Double-checked locking on the class, so concurrent first calls build at most one player in
     * the usual case.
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

    private AudioPlayer() {
        //创建播放器
        player = new AliyunVodPlayer(MyApplication.getAppContext());
        player.enableNativeLog();
        String cachePath = CacheDirs.getAudioCacheDir(MyApplication.getAppContext());

        Logger.info(tag, "缓存地址为：" + cachePath);

        // Turns on the player's playing cache in the audio cache directory with maxDuration 600
        // and maxSize 300; autoplay is enabled so prepared tracks start without a separate start
        // call.
        enablePlayingCache(cachePath, 600, 300);
        setAutoPlay(true);

        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Logger.info(tag, "aliyunVodPlayer onPrepared");
                mediaInfo = player.getMediaInfo();

                // With autoplay on, a freshly prepared track is playing, so any earlier pause no
                // longer applies.
                paused = false;

                if(listener!=null){
                    listener.onPrepared();
                }

                // audioList may be null or currentIndex out of range here; any exception is caught
                // and printed, so the server report can never break playback. The report failure
                // callback is ignored.
                try {
                    SEListenInfo listenInfo = audioList.get(currentIndex);
                    if(listenInfo!=null){
                        ServerUtil.postListenAudio(listenInfo.getId()+"", new RequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Logger.debug(tag+" postListenAudio onSuccess "+aBoolean);
                            }

                            @Override
                            public void onFailure(String code, String message) {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                // The error codes and message are only logged; the listener gets the no-argument
                // onError.
                Logger.error(tag, "aliyunVodPlayer onPrepared errorCode=" + i + ", errorEvent=" + i1 + ", errorMsg=" + s);
                if(listener!=null){
                    listener.onError();
                }
            }
        });
        player.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                Logger.info(tag, "aliyunVodPlayer onTimeExpiredError");
                mediaInfo = player.getMediaInfo();

                if(listener!=null){
                    listener.onTimeExpiredError();
                }
            }
        });
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadEnd() {
                Logger.info(tag, "aliyunVodPlayer onLoadEnd "+(listener==null));

                if(listener!=null){
                    listener.onLoadEnd();
                }
            }

            @Override
            public void onLoadProgress(int i) {
                Logger.info(tag, "aliyunVodPlayer onLoadProgress percent=" + i);

                if(listener!=null){
                    listener.onLoadProgress(i);
                }
            }

            @Override
            public void onLoadStart() {
                Logger.info(tag, "aliyunVodPlayer onLoadStart "+(listener==null));

                if(listener!=null){
                    listener.onLoadStart();
                }
            }
        });
        // The listener hears about the completed track before playNext starts the following one,
        // so onCompletion arrives before the next onStartPreparing.
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Logger.info(tag, "aliyunVodPlayer onCompletion");

                if(listener!=null){
                    listener.onCompletion();
                }

                playNext();
            }
        });
        player.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int i) {
                Logger.info(tag, "aliyunVodPlayer onBufferingUpdate percent=" + i);

                if(listener!=null){
                    listener.onBufferingUpdate(i);
                }
            }
        });
        // Info events are logged only and never forwarded.
        player.setOnInfoListener(new IAliyunVodPlayer.OnInfoListener() {
            @Override
            public void onInfo(int i, int i1) {
                Logger.info(tag, "aliyunVodPlayer onInfo arg0="+i+", arg1="+i1);
            }
        });
        player.setOnRePlayListener(new IAliyunVodPlayer.OnRePlayListener() {
            @Override
            public void onReplaySuccess() {
                Logger.info(tag, "aliyunVodPlayer onReplaySuccess");

                if(listener!=null){
                    listener.onReplaySuccess();
                }
            }
        });
        player.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                Logger.info(tag, "aliyunVodPlayer onSeekComplete");

                if(listener!=null){
                    listener.onSeekComplete();
                }
            }
        });
    }

    private void setAutoPlay(boolean flag) {
        if (player != null) {
            player.setAutoPlay(flag);
        }
    }

    /**
     * 开启在线播放缓存
     * settingCacheDir  本地缓存目录
     */
    private void enablePlayingCache(String settingCacheDir, int maxDuration, long maxSize) {
        if (player != null) {
            player.setPlayingCache(true, settingCacheDir, maxDuration, maxSize);
        }
    }

    /**
     * Stores the list reference as given and keeps currentIndex, which still points at the old
     * position until playIndex runs again.
     */
    public void setAudioList(List<SEListenInfo> audioList) {
        this.audioList = audioList;
    }


    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next playNext or playPrevious, including the automatic one on
     * completion.
     */
    public void setPlayType(PlayType playType) {
        this.playType = playType;
    }

    /**
     * 继续，恢复上次播放
     */
    public void resume() {
        paused = false;
        PlayerState state = player.getPlayerState();

        if (state == PlayerState.Paused || state == PlayerState.Prepared || player.isPlaying()) {
            player.start();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Leaves the paused flag untouched.
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 获取已缓冲的进度
     */
    public int getBufferingPosition() {
        // Reports 0 whenever the player is not playing, including while paused.
        return player != null && player.isPlaying() ? player.getBufferingPosition() : 0;
    }

    /**
     * Returns the entry at currentIndex, or null for a null or empty list or an index beyond
     * its size.
     */
    public SEListenInfo getCurrentInfo() {
        if (audioList != null && audioList.size() > 0 && currentIndex < audioList.size()) {
            return audioList.get(currentIndex);
        }

        return null;
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    /**
     * 获取当前播放进度
     */
    public int getCurrentPosition() {
        // Also 0 while paused; the player's long position is narrowed to int.
        return player != null && player.isPlaying() ? (int) player.getCurrentPosition() : 0;
    }

    /**
     * 获取当前播放音频的总时长
     */
    public int getDuration() {
        // Takes the duration from the SEListenInfo metadata rather than from the player, and
        // returns 0 unless playback is active.
        if (player != null && player.isPlaying() && getCurrentInfo() != null) {
            return getCurrentInfo().getDuration();
        }

        return 0;
    }

    public String getFileName(String url){
        String[] split = url.split("/");
        return split[split.length - 1];
    }

    /**
     * 获取播放引擎中最新的阿里云视频信息
     */
    public AliyunMediaInfo getMediaInfo() {
        return player != null ? player.getMediaInfo() : null;
    }

    /**
     * 目前播放器的状态
     */
    public PlayerState getPlayerState() {
        return player != null ? player.getPlayerState() : null;
    }


    /**
     * 播放状态
     *
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Does nothing without a non-empty list. SIGNAL replays the same index. ORDDER wraps with the
     * modulo, so with 3 entries index 2 goes to (2+1)%3 = 0. RANDOM draws from 0 to size-1 and may
     * pick the current track again.
     */
    public void playNext(){
        if (player != null && audioList != null && audioList.size() > 0) {
            switch (playType) {
                case SIGNAL:
                    playIndex(currentIndex);
                    break;
                case ORDDER:
                    playIndex((currentIndex + 1) % audioList.size());
                    break;
                case RANDOM:
                    playIndex((int) (Math.random() * audioList.size()));
                    break;
            }
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // The flag is set before the player call, so isPaused() is true even if the player does
        // nothing.
        paused = true;
        if (player != null) {
            player.pause();
        }
    }

    public void playFirst(){
        playIndex(0);
    }

    /**
     * An index at or beyond the list size only logs an error and leaves the current track and
     * currentIndex unchanged. Otherwise the steps are: stop, record the index, choose the source,
     * notify the listener, prepare and fetch lyrics.
     */
    public void playIndex(int index) {
        if (audioList != null) {
            if (index < audioList.size()) {
                stop();
                currentIndex = index;
                SEListenInfo audioInfo = audioList.get(index);
                AliyunLocalSource.AliyunLocalSourceBuilder as = new AliyunLocalSource.AliyunLocalSourceBuilder();

                // 已下载则播放本地文件，否则播放资源地址
                String downLoadedfilePath = audioInfo.getAudioDownLoad().getDownLoadedfilePath();
                if(!TextUtils.isEmpty(downLoadedfilePath)){
                    Logger.debug(tag + " 已下载，使用下载的文件播放 "+downLoadedfilePath);
                    as.setSource(audioInfo.getAudioDownLoad().getDownLoadedfilePath());
                }else {
                    as.setSource(audioInfo.getResPath());
                }
                AliyunLocalSource localSource = as.build();

                // Sent before prepareAsync, so the listener can show a loading state before
                // onPrepared arrives.
                if(listener!=null){
                    listener.onStartPreparing();
                }

                //准备播放
                player.prepareAsync(localSource);

                // The lyric fetch starts right after preparation is requested and runs
                // independently; its result comes through onDownloadResult, not through the
                // playback events.
                downloadLrc(audioInfo.getLrcPath());
            } else {
                Logger.error(tag, "play index超出大小");
            }
        } else {
            Logger.error(tag, "play audioInfoList为空");
        }
    }


    /**
     * Receives the player events forwarded above, plus onDownloadResult from downloadLrc, which
     * passes the remote lyric path rather than the local file path.
     */
    public interface PlayerListener {

        void onStartPreparing();
        void onPrepared();

        /**
         * 歌词文件是否下载成功
         * @param success
         */
        void onDownloadResult(boolean success,String lrcPath);
        void onReplaySuccess();
        void onSeekComplete();
        void onCompletion();
        void onLoadStart();
        void onLoadEnd();
        void onLoadProgress(int progress);
        void onTimeExpiredError();
        void onBufferingUpdate(int percent);
        void onError();
    }

    /**
     * ORDDER wraps backwards: with 3 entries, index 0 goes to 2 and index 2 goes to 1. The modulo
     * there has no effect because currentIndex - 1 already lies between 0 and size-2. SIGNAL and
     * RANDOM behave as in playNext.
     */
    public void playPrevious(){
        if (player != null && audioList != null && audioList.size() > 0) {
            switch (playType) {
                case SIGNAL:
                    playIndex(currentIndex);
                    break;
                case ORDDER:
                    if(currentIndex == 0){
                        playIndex(audioList.size()-1);
                    }else {
                        playIndex((currentIndex - 1) % audioList.size());
                    }
                    break;
                case RANDOM:
                    playIndex((int) (Math.random() * audioList.size()));
                    break;
            }
        }
    }

    /**
     * 跳转到指定位置并开始播放
     */
    public void seekTo(int position) {
        // start() follows the seek, so seeking from a pause resumes playback and clears the
        // paused flag.
        if (player == null) return;
        player.seekTo(position);
        player.start();
        paused = false;
    }

    /**
     * Reports false at once for an empty path. The cache file is named only by the URL's last
     * segment, so two lyric URLs with the same file name share one cached file. An existing file
     * reports true without a download; otherwise the file is fetched to filePath, and completed or error later
     * reports the result.
     */
    private void downloadLrc(String lrcPath) {

        if(TextUtils.isEmpty(lrcPath)){
            if(listener!=null){
                listener.onDownloadResult(false,lrcPath);
            }
        }else {
            String fileName = getFileName(lrcPath);
            String fileDir = CacheDirs.getLrcCacheDir(MyApplication.getAppContext());
            String filePath = fileDir + File.separator + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                if(listener!=null){
                    listener.onDownloadResult(true,lrcPath);
                }
            } else {
                DownloadHelper.download(
                        lrcPath,
                        filePath,
                        500, new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                Logger.debug(tag + " startDownLoadApp pending soFarBytes=" + soFarBytes+" totalBytes="+totalBytes);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                Logger.debug(tag + " startDownLoadApp progress taskid="+task.getId()+"  soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                Logger.debug(tag + " startDownLoadApp completed task=" + task);
                                if(listener!=null){
                                    listener.onDownloadResult(true,lrcPath);
                                }
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                Logger.debug(tag + " startDownLoadApp error task=" + task+" e="+e);
                                // Removes the partial file so the exists() check above does not
                                // later treat a broken download as a cached lyric.
                                FileUtil.deleteFile(filePath);
                                if(listener!=null){
                                    listener.onDownloadResult(false,lrcPath);
                                }
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                // Only logged, so the listener receives no result through this
                                // callback.
                                Logger.debug(tag + " startDownLoadApp warn task=" + task);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                Logger.debug(tag + " startDownLoadApp connected soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                            }
                        });
            }
        }
    }
}

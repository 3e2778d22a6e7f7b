/*
 * Stand-in for the Aliyun VOD player SDK's player (com.aliyun.vodplayer.media), a hosted video SDK
 * that no registry serves. It plays an AliyunLocalSource through android.media.MediaPlayer (a file
 * path, a URL, or file:///android_asset/<path> from the app's assets) and reports the SDK's events
 * to the listeners. The playing cache and native log are accepted and ignored.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private MediaPlayer mediaPlayer;
    private PlayerState state = PlayerState.Idle;
    private boolean autoPlay;
    private int bufferPercent;
    private final AliyunMediaInfo mediaInfo = new AliyunMediaInfo();

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnTimeExpiredErrorListener onTimeExpiredErrorListener;
    private OnLoadingListener onLoadingListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnInfoListener onInfoListener;
    private OnRePlayListener onRePlayListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public AliyunVodPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void enableNativeLog() {
    }

    public void setPlayingCache(boolean enable, String dir, int maxDuration, long maxSizeMB) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void prepareAsync(AliyunLocalSource source) {
        releasePlayer();
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        bufferPercent = 0;
        state = PlayerState.Idle;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player != mediaPlayer) {
                    return;
                }
                state = PlayerState.Prepared;
                mediaInfo.setDuration(player.getDuration());
                if (onLoadingListener != null) {
                    onLoadingListener.onLoadEnd();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay && state == PlayerState.Prepared) {
                    start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (player != mediaPlayer || state == PlayerState.Error) {
                    return;
                }
                state = PlayerState.Completion;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (player == mediaPlayer) {
                    fail(what, extra, "MediaPlayer error " + what + "/" + extra);
                }
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                bufferPercent = percent;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
                return false;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        try {
            String path = source == null ? null : source.getSource();
            if (path == null || path.length() == 0) {
                throw new IllegalArgumentException("empty source");
            }
            if (path.startsWith(ASSET_PREFIX)) {
                AssetFileDescriptor afd = context.getAssets().openFd(path.substring(ASSET_PREFIX.length()));
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                mp.setDataSource(path);
            }
            if (onLoadingListener != null) {
                onLoadingListener.onLoadStart();
            }
            mp.prepareAsync();
        } catch (Exception e) {
            fail(-1, 0, String.valueOf(e));
        }
    }

    private void fail(int code, int event, String msg) {
        state = PlayerState.Error;
        if (onErrorListener != null) {
            onErrorListener.onError(code, event, msg);
        }
    }

    public void start() {
        if (mediaPlayer != null && (state == PlayerState.Prepared || state == PlayerState.Paused
                || state == PlayerState.Started || state == PlayerState.Completion)) {
            mediaPlayer.start();
            state = PlayerState.Started;
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == PlayerState.Started) {
            mediaPlayer.pause();
            state = PlayerState.Paused;
        }
    }

    public void stop() {
        if (mediaPlayer != null && (state == PlayerState.Prepared || state == PlayerState.Started
                || state == PlayerState.Paused || state == PlayerState.Completion)) {
            mediaPlayer.stop();
            state = PlayerState.Stopped;
        }
    }

    public void release() {
        releasePlayer();
        state = PlayerState.Released;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            mp.release();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && state != PlayerState.Idle && state != PlayerState.Error
                && state != PlayerState.Stopped) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && state == PlayerState.Started && mediaPlayer.isPlaying();
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getDuration() {
        return mediaInfo.getDuration();
    }

    public long getCurrentPosition() {
        return (mediaPlayer != null && state != PlayerState.Idle && state != PlayerState.Error)
                ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferingPosition() {
        return (int) (getDuration() * bufferPercent / 100);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l) {
        onTimeExpiredErrorListener = l;
    }

    public void setOnLoadingListener(OnLoadingListener l) {
        onLoadingListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnRePlayListener(OnRePlayListener l) {
        onRePlayListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }
}

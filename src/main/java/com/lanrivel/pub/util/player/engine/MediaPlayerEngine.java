/*
 * Wraps Android's MediaPlayer to play a URL or an app asset, and reports status to one
 * PlayerListener through a single reused PlaybackState object. playFrom builds or resets the
 * player and prepares it. For a start of zero or less, preparation is asynchronous, and onPrepared
 * starts playback and a progress report that reschedules itself every 500 ms. pause, start and
 * stop move an integer state field between 3, 4 and 5 and push it to the listener, while the
 * MediaPlayer callbacks write their values into the snapshot only. The handler is bound to the
 * looper of the thread that constructs the engine, so progress reports run on that thread.
 */
package com.lanrivel.pub.util.player.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.lanrivel.pub.util.java.Logger;

import java.io.IOException;

public class MediaPlayerEngine implements PlayerEngine, OnPreparedListener, OnBufferingUpdateListener,
        OnCompletionListener, OnErrorListener, OnSeekCompleteListener, OnVideoSizeChangedListener {
    private static final String TAG = "c";

    private PlayerListener listener;
    /**
     * Publishes the state, position and duration, notifies the listener, then sends PROGRESS_MSG
     * so the handler posts this task again after 500 ms; removing the callbacks and messages in
     * onCompletion or release ends the loop.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Copies the state field, so a 2 that onBufferingUpdate wrote only into the snapshot
            // is overwritten on the next tick.
            getOrCreateState().setState(state);
            getOrCreateState().setPosition(getCurrentTime());
            getOrCreateState().setDuration(getDuration());
            if (listener != null) {
                listener.onStateChanged(getOrCreateState());
            }
            handler.sendEmptyMessage(PROGRESS_MSG);
        }
    };

    /**
     * The no-argument constructor binds this handler to the constructing thread's looper, so the
     * progress task and its listener calls run there.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_MSG) {
                handler.postDelayed(progressTask, 500);
            }
        }
    };

    /**
     * The same object is mutated and re-sent on every change, so a listener that keeps a reference
     * sees later updates.
     */
    private PlaybackState playbackState;
    private MediaPlayer mediaPlayer;
    private String url;
    private SurfaceView surfaceView;
    /**
     * Starts at 0; set to 3 after playback starts, 4 after pause and 5 after stop;
     * togglePlayPause, start and stop all ignore 0.
     */
    private int state;
    private Context context;

    /**
     * Creates the snapshot lazily, so callbacks still work before setListener or after destroy has
     * cleared it.
     */
    private PlaybackState getOrCreateState() {
        if (playbackState == null) {
            playbackState = new PlaybackState();
        }

        return playbackState;
    }

    public MediaPlayerEngine(Context context) {
        this.context = context;
    }

    @Override
    public void playFrom(int time) {
        try {
            Logger.log(TAG, TAG + " playEngin play mPlayUrl=" + url);
            // A null or empty URL returns without touching an existing player.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // A new player gets this engine for every callback; an existing one is stopped if it
            // is playing and then reset, so it can take a new data source.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                mediaPlayer.reset();
            }

            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (url.startsWith("file:///android_asset")) {
                String assetPath = url.substring(22, url.length());
                AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
                //设置播放流的类型
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.setDataSource(url);
            }

            // setSurfaceView must be called before playFrom for the surface to be used with this
            // source.
            if (surfaceView != null) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }

            // For a start of zero or less, preparation is asynchronous and onPrepared starts
            // playback. For a positive start, prepare() blocks the calling thread, and the seek's
            // completion callback starts playback instead of onPrepared.
            if (time <= 0) {
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.prepare();

                mediaPlayer.seekTo(time);

                // This replaces the engine's own seek-complete listener on this player object
                // until the first seek completes.
                mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mp.setOnSeekCompleteListener(MediaPlayerEngine.this);
                        mp.start();
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            // Failures are printed and reported to the listener as state 8; the state field keeps
            // its value.
            e.printStackTrace();
            notifyPlayError();
        } catch (SecurityException e) {
            e.printStackTrace();
            notifyPlayError();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            notifyPlayError();
        } catch (IOException e) {
            e.printStackTrace();
            notifyPlayError();
        }
    }

    private void notifyPlayError() {
        getOrCreateState().setState(8);
        if (listener != null) {
            listener.onStateChanged(getOrCreateState());
        }
    }

    @Override
    public void togglePlayPause() {
        // Only states 3 and 4 toggle; in any other state the call does nothing.
        if (state == 3) {
            pause();
        } else if (state == 4) {
            start();
        }
    }

    @Override
    public int seekTo(int time) {
        // Needs a player created by playFrom, and returns the requested time rather than the
        // position actually reached.
        mediaPlayer.seekTo(time);
        return time;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void destroy() {
        release();
        // Dropped so that a later getOrCreateState starts from a fresh snapshot.
        playbackState = null;
    }

    @Override
    public void detach() {

    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public int getCurrentTime() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
        // Setting a listener also gives it a fresh snapshot, which discards any error code held in
        // the old one.
        this.playbackState = new PlaybackState();
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public boolean isPaused() {
        // True when pause() has set state 4 and release has not yet cleared the player.
        return mediaPlayer != null && state == 4;
    }

    // 第二个参数(percent)为缓冲进度，百分比的值。
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Writes 2 into the snapshot only, so getState still returns the previous value.
        getOrCreateState().setState(2);
        if (listener != null) {
            listener.onStateChanged(getOrCreateState());
        }
    }

    // 当媒体文件播发完毕后会自动调用这个方法
    @Override
    public void onCompletion(MediaPlayer mp) {
        getOrCreateState().setState(6);
        if (listener != null) {
            listener.onStateChanged(getOrCreateState());
        }

        // Ends the progress loop; the state field keeps its last value.
        handler.removeCallbacks(progressTask);
        handler.removeMessages(PROGRESS_MSG);
    }

    // 当播发过程中发生错误时调用这个方法，必须在重新播发之前做reset操作。
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        getOrCreateState().setState(8);
        getOrCreateState().setErrorCode(what);
        if (listener != null) {
            listener.onStateChanged(getOrCreateState());
        }
        // Returning false makes MediaPlayer call onCompletion next, which replaces 8 with 6 in the
        // snapshot while the error code stays set.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached on the asynchronous path only: it starts playback, records state 3 and launches
        // the progress loop.
        mediaPlayer.start();
        state = 3;
        getOrCreateState().setState(3);
        if (listener != null) {
            listener.onStateChanged(getOrCreateState());
        }
        handler.removeCallbacks(progressTask);
        handler.removeMessages(PROGRESS_MSG);
        handler.post(progressTask);
    }

    // seek功能完成后的回调
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.i("my", "--onSeekComplete--");
    }

    // 当媒体文件编码信息发生更新或者第一次读取媒体文件的时候，系统会调用这个方法
    // 当媒体文件为音乐文件(即纯音频文件)的时候，是不会调用这个方法的。
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // width, height表示和文件内容相关的宽高。
        Log.i("my", "----");
    }

    @Override
    public void pause() {
        // Acts only while the player is actually playing, so repeated calls notify only once.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = 4;
            getOrCreateState().setState(4);
            if (listener != null) {
                listener.onStateChanged(getOrCreateState());
            }
        }
    }

    @Override
    public void play() {
        playFrom(0);
    }

    @Override
    public void release() {
        // Cancels any pending progress task before the player is freed; playFrom can build a new
        // player afterwards.
        handler.removeCallbacks(progressTask);
        handler.removeMessages(PROGRESS_MSG);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            // Acts only when the state is 4 or 5; in other states the player is left untouched.
            // A stopped player must be prepared again, and onPrepared then starts it.
            if (state == 5) {
                mediaPlayer.prepareAsync();
            } else if (state == 4) {
                mediaPlayer.start();
                state = 3;
                getOrCreateState().setState(3);
                if (listener != null) {
                    listener.onStateChanged(getOrCreateState());
                }
            }
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            // Acts only from 3 or 4, and the progress loop keeps running after stop.
            if (state == 3 || state == 4) {
                mediaPlayer.stop();
                state = 5;
                getOrCreateState().setState(5);
                if (listener != null) {
                    listener.onStateChanged(getOrCreateState());
                }
            }
        }
    }
}

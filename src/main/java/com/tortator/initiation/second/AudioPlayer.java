/*
 * Plays music from a file path on one MediaPlayer and a raw resource effect on a second one. Music
 * playback reports back through the Handler given at construction. While the shared playing flag
 * is true and the player is playing, a ProgressThread posts the current position about every 500
 * ms, and each completion posts its own message. The looping flag is shared by music and effects,
 * so playEffect changes the looping that a later setSource applies. Each time the music player is
 * replaced, setCompletionListener is attached again, because a listener belongs to one MediaPlayer
 * instance.
 */
package com.tortator.initiation.second;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;

public class AudioPlayer {

    /**
     * Last file path given to setSource or playMusic; the fallback branch of playMusic reads it
     * back when it retries.
     */
    private String path;
    private MediaPlayer mediaPlayer;
    private MediaPlayer effectPlayer;

    private Handler handler;
    private Context context;

    private boolean looping;
    /**
     * Read by the ProgressThread loop. Setting it to false ends that loop on its next wake-up, and
     * playMusic sets it to true after start. playEffect also sets it.
     */
    private boolean playing;
    private ProgressThread progressThread;

    /**
     * Creates an idle music player that already has its completion listener; the effect player is
     * created only in playEffect. The ProgressThread made here is never started, and
     * startProgressThread replaces it once playback begins.
     */
    public AudioPlayer(Context context, Handler handler){
        mediaPlayer = new MediaPlayer();
        this.handler = handler;
        this.context = context;
        setCompletionListener(mediaPlayer);
        progressThread = new ProgressThread();
    }

    public void setSource(String filePath) {
        if (filePath == null) {
            return;
        }
        path = filePath;
        File file = new File(path);
        try {
            if (mediaPlayer != null) {
                // Clearing the flag before releasing the player makes a running ProgressThread
                // leave its loop instead of polling the released player.
                playing = false;
                progressThread = null;
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The old player is dropped even when stop or release throws, and a new one is
                    // built below either way.
                    mediaPlayer = null;
                }
            }
            mediaPlayer = new MediaPlayer();
            setCompletionListener(mediaPlayer);
            FileInputStream fis = new FileInputStream(file);
            try {
                // The player keeps the descriptor it was given once setDataSource returns, so the
                // stream can be closed straight after.
                mediaPlayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            mediaPlayer.setLooping(looping);
            // Prepares synchronously but does not start; playback begins only when seekTo or
            // resumeMusic calls start.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeks, and when the player is paused or only prepared it also starts it. Unlike playMusic,
     * this neither sets playing nor starts the ProgressThread.
     */
    public void seekTo(int msec) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(msec);
            } else {
                mediaPlayer.seekTo(msec);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopMusic() {
        try {
            // Ends the progress loop before the player is released; mediaPlayer stays null until
            // setSource or the fallback in playMusic creates a new one.
            playing = false;
            progressThread = null;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer = null;
        }
    }

    /**
     * 停止播放特效
     */
    public void stopEffect() {
        try {
            if (effectPlayer != null) {
                effectPlayer.stop();
                effectPlayer.reset();
                effectPlayer.release();
            }
            effectPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
            effectPlayer = null;
        }
    }

    /**
     * 播放特效
     *
     * @param rawResId 特效的资源id
     */
    public void playEffect(int rawResId, boolean isLooping) {
        // Releases any earlier effect first, so at most one effect player exists at a time.
        stopEffect();
        // Stored in the shared field, so this value also becomes the looping used when setSource
        // later rebuilds the music player.
        looping = isLooping;
        try {
            // create returns a player that is already prepared. If it returns null, the next call
            // throws and the catch below prints the exception.
            effectPlayer = MediaPlayer.create(context, rawResId);
            effectPlayer.setLooping(looping);
            playing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the file into the current music player and starts it. If anything throws, including a
     * null player after stopMusic, the catch block builds a fresh player and retries by path.
     */
    public void playMusic(String filePath, boolean isLooping) {

        if (filePath == null) {
            return;
        }
        path = filePath;
        looping = isLooping;
        File file = new File(path);
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                mediaPlayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.setLooping(looping);
            mediaPlayer.start();
            playing = true;
            startProgressThread();
            // Empty hook called once playback has started, on both the first path and the retry
            // path.
            onPrepared();
        } catch (Exception e) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                setCompletionListener(mediaPlayer);
                String path2 = path;
                // On the retry, a path with no ".mp3" anywhere in it is renamed to path + ".mp3"
                // unless that name already exists. Example: "/sdcard/a/song" becomes
                // "/sdcard/a/song.mp3", while "x.mp3.tmp" already contains ".mp3" and is retried
                // unchanged.
                if (path.indexOf(".mp3") == -1) {
                    path2 = path + ".mp3";
                    File file2 = new File(path2);
                    if (!file2.exists()) {
                        file.renameTo(file2);// 重命名
                    }
                }
                mediaPlayer.setDataSource(path2);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(looping);
                mediaPlayer.start();
                playing = true;
                startProgressThread();
                onPrepared();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Leaves playing set, so the ProgressThread keeps looping but skips reports while the player
     * is paused.
     */
    public void pauseMusic() {
        try {
            if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeMusic() {
        try {
            if ((mediaPlayer != null) && !(mediaPlayer.isPlaying())) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing after stopEffect, because stopEffect sets effectPlayer to null.
     */
    public void resumeEffect() {
        try {
            if ((effectPlayer != null) && !(effectPlayer.isPlaying())) {
                effectPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In this class the listener is attached only to music players, so effect completions post
     * nothing.
     */
    public void setCompletionListener(MediaPlayer player) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayCompleted();
            }
        });
    }

    public void onPlayCompleted() {
        // Sends what 202 with no payload to the Handler given at construction.
        handler.obtainMessage(202).sendToTarget();
    }

    public void onProgress(int position) {
        // Sends what 201 with the position in milliseconds, boxed as an Integer, in obj.
        handler.obtainMessage(201, position).sendToTarget();
    }

    /**
     * Applies at once to the current music player and is kept for the next setSource; playMusic
     * overwrites it with its own argument.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    class ProgressThread extends Thread {
        @Override
        public void run() {
            super.run();

            while (playing) {
                try {
                    Thread.sleep(500);
                    // The conditions are checked again after the sleep, so a player that was
                    // paused, stopped or nulled meanwhile is not queried.
                    if (playing && (mediaPlayer != null) && mediaPlayer.isPlaying()) {
                        onProgress(mediaPlayer.getCurrentPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onPrepared() {
    }

    private void startProgressThread() {
        // A Java Thread can be started only once, so a new one is made when the previous one is
        // missing or has finished; a thread that is still running is reused.
        if (progressThread == null || !progressThread.isAlive()) {
            progressThread = new ProgressThread();
            progressThread.start();
        }
    }

}

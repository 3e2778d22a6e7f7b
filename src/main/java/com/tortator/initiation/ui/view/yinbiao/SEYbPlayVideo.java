/*
 * Drives a MediaPlayer that renders into the layout's SurfaceView and keeps a play/pause button,
 * seek bar, time labels, a cover and two subtitle TextViews in step with it. Constructors look up
 * the views and register the surface callback. surfaceCreated builds the player through initPlayer
 * and, unless skipDataSource is set, prepares it synchronously, after which onPrepared fills the
 * labels and seek bar. Playing starts a ProgressHandler loop that refreshes position and subtitle
 * every progressIntervalMs, and pausing or releasePlayer removes its messages. Subtitles come from
 * three parallel lists: startTimes, endTimes and subtitles.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.tortator.initiation.R;
import com.lanrivel.pub.util.java.Logger;
import phonetic.PhoneticUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SEYbPlayVideo implements
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, View.OnClickListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "SEYbPlayVideo";

    public static final int MSG_PROGRESS = 1;
    public static final int MSG_HIDE_CONTROLS = 2;
    public final int progressIntervalMs = 200; // 200 毫秒更新一次进度视图

    private Context context;
    private View rootView;
    private String playPath;
    /**
     * Parallel to startTimes and subtitles: entry i shows subtitles[i] from startTimes[i]
     * inclusive to endTimes[i] exclusive, in playback milliseconds.
     */
    private ArrayList<Integer> endTimes = new ArrayList<>();

    private MediaPlayer mediaPlayer;
    private MediaController mediaController;
    private VideoView videoView;
    /**
     * When true, neither initPlayer nor surfaceCreated sets a source or prepares, so prepareVideo
     * must supply the path.
     */
    private boolean skipDataSource = false;
    private boolean playerReady = false;
    /**
     * Set in surfaceCreated so a player rebuilt later by initPlayer can be attached to the
     * existing surface.
     */
    private SurfaceHolder surfaceHolder;

    private ImageView playPauseButton;
    private RelativeLayout rootLayout;
    private RelativeLayout controlLayout;
    private RelativeLayout coverLayout;
    private SurfaceView surfaceView;

    private TextView startTimeView;
    private TextView endTimeView;
    private TextView coverTimeView;
    private SeekBar progressBar;

    /**
     * Flipped by each tap on the root layout and set true when the cover is tapped; true means the
     * next root tap hides the control bar.
     */
    private boolean controlsHidden = false;
    private ArrayList<Integer> startTimes = new ArrayList<>();
    private ArrayList<String> subtitles = new ArrayList<>();

    private TextView subtitleView;
    private TextView subtitleSecondView;

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs
     * this object, so progress updates run on that thread.
     */
    private ProgressHandler handler = new ProgressHandler();

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setStartTimes(ArrayList<Integer> startTimes) {
        this.startTimes = startTimes;
    }

    public void setSubtitles(ArrayList<String> subtitles) {
        this.subtitles = subtitles;
    }

    public SEYbPlayVideo(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;

        // Views must be found first, since setupSurface and setupListeners use them.
        findViews();
        setupSurface();
        setupListeners();
    }

    public SEYbPlayVideo(Context context, View rootView, String playPath) {
        this.context = context;
        this.rootView = rootView;
        this.playPath = playPath;
        File videoFile = new File(this.playPath);
        // When the file is missing, the whole video layout is hidden and no views are looked up or
        // surface callback added, so the surface never creates a player.
        if (videoFile.exists()) {
            findViews();
            setupSurface();
            setupListeners();
        } else {
            rootView.findViewById(R.id.video_play_content_layout).setVisibility(View.GONE);
        }
    }

    public SEYbPlayVideo(Context context, View rootView, boolean skipDataSource) {
        this.context = context;
        this.rootView = rootView;
        this.skipDataSource = skipDataSource;
        findViews();
        setupSurface();
        setupListeners();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * called when user clicks on the cover, the play / pause button or the video area
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The first tap on the cover hides it and starts playback; togglePlayPause does nothing if
        // no player exists yet.
        if (id == R.id.cover_layout) {
            coverLayout.setVisibility(View.GONE);
            controlsHidden = true;
            togglePlayPause();
        } else if (id == R.id.playOrPause) {
            togglePlayPause();
        } else if (id == R.id.root_rl) {
            toggleControls();
        }
    }

    /**
     * called when video completes
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the play icon, so the next tap goes through togglePlayPause's start branch.
        playPauseButton.setImageResource(R.drawable.seyyybic_play_white_no_circle);
    }

    /**
     * called when error happens while playing video
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, which resets the play icon.
        return false;
    }

    /***
     * Called to indicate the video size
     *
     * The video size (width and height) could be 0 if there was no video, no display surface was set, or the value was not determined yet.
     *
     * @param mediaPlayer the MediaPlayer associated with this callback
     * @param width       the width of the video
     * @param height      the height of the video
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
                                   int height) {
    }

    /**
     * seek bar progress is changing
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // updateProgress calls setProgress every tick, which reaches this callback with fromUser
        // false; the check keeps those calls from seeking.
        if (mediaPlayer != null && fromUser) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * called when video is ready to play!
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The seek bar max is the duration in milliseconds, so progress values and seekTo
        // positions share one unit.
        startTimeView.setText(PhoneticUtil.formatTime(mp.getCurrentPosition()));
        endTimeView.setText(PhoneticUtil.formatTime(mp.getDuration()));
        coverTimeView.setText(PhoneticUtil.formatTime(mp.getDuration()));
        progressBar.setMax(mp.getDuration());
        progressBar.setProgress(mp.getCurrentPosition());
    }

    private void setupListeners() {
        coverLayout.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(this);
    }

    private void setupSurface() {
        surfaceView = rootView.findViewById(R.id.surfaceView);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering the callback is what later triggers surfaceCreated, and with it player
        // creation.
        surfaceView.getHolder().addCallback(this);
    }

    private void findViews() {
        playPauseButton = rootView.findViewById(R.id.playOrPause);

        startTimeView = rootView.findViewById(R.id.tv_start_time);
        endTimeView = rootView.findViewById(R.id.tv_end_time);
        progressBar = rootView.findViewById(R.id.tv_progess);
        rootLayout = rootView.findViewById(R.id.root_rl);
        controlLayout = rootView.findViewById(R.id.control_ll);
        coverLayout = rootView.findViewById(R.id.cover_layout);
        coverTimeView = rootView.findViewById(R.id.cover_time);

        subtitleView = rootView.findViewById(R.id.tv_srt);
        subtitleSecondView = rootView.findViewById(R.id.tv_srt_miaobian);
    }

    /**
     * With controlsHidden true the bar is hidden, otherwise rewind shows it; the flag flips
     * afterwards either way.
     */
    private void toggleControls() {
        if (controlsHidden) {
            hideControls();
        } else {
            rewind();
        }
        controlsHidden = !controlsHidden;
    }

    private void hideControls() {
        controlLayout.setVisibility(View.GONE);
    }

    /**
     * Steps back 10 s, clamped at 0: 25000 ms goes to 15000, and 7000 ms goes to 0.
     */
    public void rewindPlayer() {
        if (mediaPlayer != null) {
            int pos = mediaPlayer.getCurrentPosition();
            pos = (pos > 10000) ? (pos - 10000) : 0;
            mediaPlayer.seekTo(pos);
        }
    }

    // Shows the control bar.
    private void rewind() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        controlLayout.setVisibility(View.VISIBLE);
    }

    private void fastForward() {
        if (mediaPlayer != null) {
            int pos = mediaPlayer.getCurrentPosition();
            pos += 10000; // milliseconds
            mediaPlayer.seekTo(pos);
        }
    }

    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each MSG_PROGRESS refreshes the views and queues the next one, so the loop runs
            // until togglePlayPause pauses or releasePlayer removes the messages.
            if (msg.what == MSG_PROGRESS) {
                updateProgress();
                handler.sendEmptyMessageDelayed(MSG_PROGRESS, progressIntervalMs);
            } else if (msg.what == MSG_HIDE_CONTROLS) {
                hideControls();
                controlsHidden = false;
            }
        }
    }

    private void updateProgress() {
        // With no player the position stays 0, and only the subtitle lookup runs.
        int position = 0;
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
            startTimeView.setText(PhoneticUtil.formatTime(position));
            progressBar.setProgress(position);
        }

        if (null != startTimes && startTimes.size() > 0) {
            int index = -1;
            // Scans from the last entry down, so where windows overlap the later one wins; e.g.
            // starts 0, 2000, 4000 and ends 2000, 4000, 6000 at 2500 ms give index 1.
            for (int i = startTimes.size() - 1; i >= 0; i--) {
                int startTime = startTimes.get(i);
                // endTimes and subtitles must be at least as long as startTimes, or get throws
                // IndexOutOfBoundsException; endTimes starts empty, so setEndTimes has to be
                // called whenever startTimes is set.
                if (position >= startTime && position < endTimes.get(i)) {
                    index = i;
                    break;
                }
            }

            if (null != subtitleView) {
                if (index > -1) {
                    subtitleView.setText(subtitles.get(index));
                    subtitleSecondView.setText(subtitles.get(index));
                } else {
                    subtitleView.setText("");
                    subtitleSecondView.setText("");
                }
            }
        }
    }

    public View getView() {
        return rootView;
    }

    public void initPlayer() {

        // Any previous player and its queued messages are dropped first, so only one player exists
        // at a time.
        releasePlayer();

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // On the first call from surfaceCreated the holder is still null; surfaceCreated attaches
        // the display itself right after.
        if (surfaceHolder != null) {
            try {
                mediaPlayer.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // A failing setDataSource is only printed, and the player is kept.
            if (!skipDataSource) {
                mediaPlayer.setDataSource(playPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        playerReady = false;
        // Every new player starts behind the cover, waiting for a tap.
        coverLayout.setVisibility(View.VISIBLE);
    }

    public void togglePlayPause() {
        if (null == mediaPlayer) {
            return;
        }
        Logger.log(TAG, "playPath = " + this.playPath);
        // Pausing removes both message types to stop the refresh loop; starting queues the first
        // progress tick and a hide message 5000 ms later.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeMessages(MSG_PROGRESS);
            handler.removeMessages(MSG_HIDE_CONTROLS);
            playPauseButton.setVisibility(View.VISIBLE);
            playPauseButton.setImageResource(R.drawable.seyyybic_play_white_no_circle);
        } else {
            mediaPlayer.start();
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, progressIntervalMs);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
            playPauseButton.setVisibility(View.VISIBLE);
            playPauseButton.setImageResource(R.drawable.seyyybic_pause_white_nocircle);
        }
    }

    public void releasePlayer() {
        try {
            handler.removeMessages(MSG_PROGRESS);
            handler.removeMessages(MSG_HIDE_CONTROLS);

            // stop, reset and release run in that order; a failing stop does not skip the others,
            // and if reset or release throws, the reference is still cleared so the next
            // initPlayer builds a new player.
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            mediaPlayer = null;
        }
    }

    /**
     * called when surface is created
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first surface creation builds the player; when the surface is recreated the existing
        // player is reused and only the display is re-attached.
        if (mediaPlayer == null) {
            initPlayer();
        }

        mediaPlayer.setDisplay(holder);

        surfaceHolder = holder;
        if (!skipDataSource && !playerReady) {
            try {
                // prepare runs synchronously on the calling thread, and an IOException or
                // IllegalStateException is only printed.
                mediaPlayer.prepare();
                playerReady = true;
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * called when surface is changed
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * called to set the path of the video file and prepare it
     */
    public void prepareVideo(String playPath) {
        // Creates a player if none exists, records the path that togglePlayPause logs, and
        // prepares synchronously; only IOException is caught, and other exceptions reach the
        // caller.
        try {
            if (mediaPlayer == null) {
                initPlayer();
            }
            this.playPath = playPath;
            mediaPlayer.setDataSource(playPath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be at least as long as startTimes; the list is stored without copying.
     */
    public void setEndTimes(ArrayList<Integer> endTimes) {
        this.endTimes = endTimes;
    }

    /**
     * called when surface is being destroyed
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

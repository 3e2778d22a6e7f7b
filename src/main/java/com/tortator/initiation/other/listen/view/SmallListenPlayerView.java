/*
 * Mini player bar for the AudioPlayer returned by getInstance. It shows the song name, elapsed and
 * total time and progress, and offers play/pause, previous, next, close and a button that opens
 * the full listening screen. bindPlayer registers playerListener, fills in the current state and
 * starts progressHandler. That handler refreshes the time every 500 ms and reschedules itself with
 * no end, so stopUpdates has to follow bindPlayer once the bar should stop refreshing. Clicks
 * drive the player directly and mirror the play state in the icons.
 */
package com.tortator.initiation.other.listen.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.other.listen.activity.SEListeningActivity;
import com.tortator.initiation.other.listen.model.SEListenInfo;
import com.tortator.initiation.other.service.AudioPlayer;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;

public class SmallListenPlayerView extends LinearLayout {
    @BindView(R.id.mini_player_song_name)
    TextView songNameView;
    @BindView(R.id.mini_player_play_time)
    TextView playTimeView;
    @BindView(R.id.mini_player_play_stop)
    ImageView playStopButton;
    @BindView(R.id.mini_player_play_prev)
    ImageView prevButton;
    @BindView(R.id.mini_player_play_next)
    ImageView nextButton;
    @BindView(R.id.mini_player_lrc)
    ImageView lrcButton;
    @BindView(R.id.audio_player_progress_mini)
    ProgressBar progressBar;
    @BindView(R.id.iv_close)
    ImageView closeButton;

    private static final String TAG = "SmallListenPlayerView";

    /**
     * Set once in initView and never reassigned; the click handler and bindPlayer use it without a
     * null check.
     */
    private AudioPlayer player;
    /**
     * Read only when the lyric button is clicked; it stays null until setImageUrl is called.
     */
    private String imageUrl;

    private Context context;

    public SmallListenPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public SmallListenPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmallListenPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mini_audio_player, this);
        ButterKnife.bindTarget(this, view);

        player = AudioPlayer.getInstance();
    }

    // Refreshes the play time and progress, then schedules the next refresh.
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (player != null) {
                int currentPosition = player.getCurrentPosition();
                // The duration is multiplied by 1000 to match currentPosition, which the
                // formatting treats as milliseconds. For example, position 75500 and getDuration
                // 180 give "01:15/03:00" and progress 75500 * 100 / 180000 = 41.
                int duration = player.getDuration() * 1000;

                Logger.log(TAG, "currentPosition=" + currentPosition + ", duration=" + duration);

                String current = String.format("%02d:%02d", currentPosition / 1000 / 60, currentPosition / 1000 % 60);
                String total = String.format("%02d:%02d", duration / 1000 / 60, duration / 1000 % 60);
                playTimeView.setText(current + "/" + total);

                // With a duration of 0 the bar keeps its old value rather than dividing by zero,
                // while the text shows 00:00 as the total.
                if(duration > 0) {
                    progressBar.setProgress(currentPosition * 100 / duration);
                }
            }
            // Reschedules even when player is null, so the loop ends only through
            // cancelProgressUpdate.
            scheduleProgressUpdate();
            super.handleMessage(msg);
        }
    };

    private void cancelProgressUpdate() {
        if(progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    private void scheduleProgressUpdate() {
        if(progressHandler != null) {
            // Removing first keeps at most one pending message, so repeated bindPlayer calls never
            // run parallel refresh loops.
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Returns false both when there is no player and when it reports that it is not playing.
     */
    public boolean isPlaying() {
        if (player != null && player.isPlaying()) {
            return true;
        }
        return false;
    }

    @OnClick({R.id.mini_player_play_stop, R.id.mini_player_play_prev, R.id.mini_player_play_next, R.id.mini_player_lrc, R.id.iv_close})
    public void onControlClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Stops playback and hides the whole bar.
                player.stop();
                this.setVisibility(GONE);
                break;
            case R.id.mini_player_play_stop:
                // Toggles on the player's paused state. The close button is visible only while
                // paused, so the bar can be dismissed only after pausing.
                if(player.isPaused()) {
                    player.resume();
                    playStopButton.setImageResource(R.drawable.audio_player_pause);
                    closeButton.setVisibility(INVISIBLE);
                } else {
                    player.pause();
                    playStopButton.setImageResource(R.drawable.audio_player_play);
                    closeButton.setVisibility(VISIBLE);
                }
                break;
            case R.id.mini_player_play_prev:
                // The song name for the new track is updated later, by
                // playerListener.onStartPreparing.
                player.playPrevious();
                break;
            case R.id.mini_player_play_next:
                player.playNext();
                break;
            case R.id.mini_player_lrc:
                Intent intent = new Intent(context, SEListeningActivity.class);
                // Passes open type 1 and imageUrl, which is null if setImageUrl was never called.
                intent.putExtra("arg_open_type", 1);
                intent.putExtra("arg_image_url", imageUrl);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Only onStartPreparing and onPrepared change the view; every other callback just logs.
     */
    private AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onDownloadResult(boolean success, String lrcUrl) {
            Logger.log(TAG, "onLrcPrepared success=" + success + ", lrcUrl=" + lrcUrl);
        }

        @Override
        public void onError() {
            Logger.log(TAG, "onError");
        }

        @Override
        public void onStartPreparing() {
            Logger.log(TAG, "onStartLoad");
            SEListenInfo listenInfo = player.getCurrentInfo();
            if(listenInfo != null) {
                songNameView.setText(listenInfo.getName());
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Logger.log(TAG, "onBufferingUpdate percent=" + percent);
        }

        @Override
        public void onCompletion() {
            Logger.log(TAG, "onCompletion");
        }

        @Override
        public void onLoadEnd() {
            Logger.log(TAG, "onLoadEnd");
        }

        @Override
        public void onLoadProgress(int percent) {
            Logger.log(TAG, "onLoadProgress percent=" + percent);
        }

        @Override
        public void onLoadStart() {
            Logger.log(TAG, "onLoadStart");
        }

        @Override
        public void onPrepared() {
            Logger.log(TAG, "onPrepared");
            // Shows the pause icon once a track is prepared, unless the player is paused.
            if(!player.isPaused()) {
                playStopButton.setImageResource(R.drawable.audio_player_pause);
            }
        }

        @Override
        public void onReplaySuccess() {
            Logger.log(TAG, "onReplaySuccess");
        }

        @Override
        public void onSeekComplete() {
            Logger.log(TAG, "onSeekComplete");
        }

        @Override
        public void onTimeExpiredError() {
            Logger.log(TAG, "onTimeExpiredError");
        }
    };

    public void stopUpdates() {
        cancelProgressUpdate();
        player.setListener(null);
    }

    public void bindPlayer() {
        // Registering here lets the listener keep the name and icon current. The icon is also set
        // below because the player may already be prepared by the time the bar binds.
        player.setListener(playerListener);
        SEListenInfo listenInfo = player.getCurrentInfo();
        if(listenInfo != null) {
            songNameView.setText(listenInfo.getName());
        }
        scheduleProgressUpdate();

        if(player.isPaused()) {
            playStopButton.setImageResource(R.drawable.audio_player_play);
        } else {
            playStopButton.setImageResource(R.drawable.audio_player_pause);
        }
    }

    /**
     * Must be called before the lyric button is clicked for the listening screen to receive an
     * image URL.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public interface ViewCallBack {
    }

    private ViewCallBack viewCallBack;

    public void setViewCallBack(ViewCallBack viewCallBack) {
        this.viewCallBack = viewCallBack;
    }
}

/*
 * Plays the stories as an audio playlist on one screen. It shows a blurred cover, a title, play,
 * previous, next and mode buttons, and a seek bar with time labels. onCreate reads the chosen
 * position and the story list, gives every story's audio URL to the AudioPlayer and starts the
 * chosen index. The player reports back through playerListener, which updates the title, the cover
 * fragment and the spinner. While the screen is resumed, progressHandler polls the player every
 * 500 ms, and adHandler keeps checking until a full-screen ad can be shown.
 */
package com.tortator.initiation.studyzi.activity.szstory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dao.StoryDao;

import app.ui.pager.FragmentListPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.ad.FullScreenAdHelper;
import com.tortator.initiation.ad.FullScreenAdManager;
import com.tortator.initiation.other.listen.activity.AudioDiscFragment;
import com.tortator.initiation.util.BlurUtils;
import com.tortator.initiation.other.service.PlayType;
import com.tortator.initiation.other.view.itemview.DotIndicator;
import com.tortator.initiation.studyzi.model.RenZistory.SERenZiStory;
import com.tortator.initiation.studyzi.util.AudioPlayer;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;

import java.util.ArrayList;
import java.util.List;

public class SESzStoryLearnActivity extends AppBaseActivity {

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.img_audio)
    ImageView coverImage;

    @BindView(R.id.audio_player_play)
    ImageView playButton;

    @BindView(R.id.audio_player_progress)
    SeekBar progressSeekBar;

    @BindView(R.id.progress_current)
    TextView currentTimeView;

    @BindView(R.id.progress_total)
    TextView totalTimeView;

    @BindView(R.id.audio_player_mode)
    ImageView playModeButton;

    @BindView(R.id.view_dot)
    DotIndicator dotIndicator;

    @BindView(R.id.vp_lrc)
    ViewPager lrcPager;

    @BindView(R.id.loading_view)
    ProgressBar loadingView3;

    /**
     * Set in initPlayer and used by nearly every callback and lifecycle method, so those depend on
     * onCreate having already run initPlayer.
     */
    private AudioPlayer player;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * The pager's only page; onPreparing and onResume pass it the current story's image URL
     * through setAudioPath.
     */
    private AudioDiscFragment listenFragment;

    /**
     * Index into stories of the story to open, taken from the intent extra with 0 as default; it
     * is also the first index the player is told to play.
     */
    private int storyPosition;
    private List<SERenZiStory> stories;
    /**
     * True from the release of the seek bar until onSeekComplete; while set, progressHandler does
     * not move the bar, so the thumb is not dragged back to the old position during the seek.
     */
    private boolean seeking = false;
    /**
     * Starts as ORDDER; togglePlayMode advances it and passes each new value to the player.
     */
    private PlayType playType = PlayType.ORDDER;

    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;

    /**
     * Set in onResume but cleared only in onStop, not onPause; adHandler reads it before showing
     * an ad.
     */
    private boolean activityResumed = false;

    /**
     * GONE rather than INVISIBLE, so the spinner takes no layout space once loading ends.
     */
    private void showLoading2(boolean loading) {
        if (loading) {
            loadingView3.setVisibility(View.VISIBLE);
        } else {
            loadingView3.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_story_detail;
    }

    @OnClick({R.id.audio_player_mode, R.id.audio_player_prev, R.id.audio_player_play,
            R.id.audio_player_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_player_mode:
                togglePlayMode();
                break;
            case R.id.audio_player_prev:
                player.playPrevious();
                break;
            case R.id.audio_player_play:
                // The icon shows the state after the click: the pause icon while playing, the play
                // icon while paused.
                if (player.isPaused()) {
                    player.resume();
                    playButton.setImageResource(R.drawable.icon_lrc_pause);
                } else {
                    player.pause();
                    playButton.setImageResource(R.drawable.icon_lrc_play);
                }

                break;
            case R.id.audio_player_next:
                player.playNext();
                break;
            default:
                break;
        }
    }

    /**
     * Removes pending messages with what 0, the only kind progressHandler posts, so the polling
     * loop stops until scheduleProgressUpdate is called again.
     */
    private void cancelProgressUpdate() {
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    /**
     * Needs stories and storyPosition to be filled already, which is why onCreate calls
     * loadCoverImage first.
     */
    private void initPlayer() {
        listenFragment = new AudioDiscFragment();

        List<BaseTabFragment> fragmentList = new ArrayList<>();
        fragmentList.add(listenFragment);

        // The dot count comes from the fragment list size, here 1, so the indicator matches the
        // pager's page count.
        dotIndicator.setNum(fragmentList.size());
        pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragmentList);

        lrcPager.setAdapter(pagerAdapter);
        // The anonymous listener moves the dot indicator to whichever page is selected; scrolling
        // events are ignored.
        lrcPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                dotIndicator.setSelected(position);
            }
        });

        // Only releasing the thumb starts a seek, so the player gets one seek per drag gesture
        // rather than one per progress change.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int process = seekBar.getProgress();
                Logger.log(TAG, "process = " + process);
                int seekTime = player.getDuration() * process / 100;
                // Both flags are raised before seekTo so the next progress tick leaves the bar
                // alone; onSeekComplete clears them again.
                setSeeking(true);
                setLoading(true);
                player.seekTo(seekTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        dotIndicator.setSelected(0);
        lrcPager.setCurrentItem(0);

        // The listener is attached before playIndex so callbacks raised while the first track
        // starts arrive at playerListener.
        player = AudioPlayer.getInstance();
        player.setListener(playerListener);

        // The playlist keeps the order of stories, so a player index can be used directly to look
        // up its story in onPreparing and onResume.
        List<String> playlist = new ArrayList<>();
        for (SERenZiStory story : stories) {
            playlist.add(story.getAudioUrl());
        }
        player.setPlaylist(playlist);
        player.playIndex(storyPosition);
    }

    /**
     * Besides setting the cover, this fills storyPosition and stories, which initPlayer and the
     * player callbacks rely on.
     */
    private void loadCoverImage() {
        storyPosition = getIntent().getIntExtra(EXTRA_STORY_POSITION, 0);
        stories = StoryDao.getInstance(MyApplication.getAppContext()).getStoryList();
        // The extra must be a valid index into the list, since get is called on it with no range
        // check.
        SERenZiStory story = stories.get(storyPosition);

        String imageUrl = story.getImgUrl();
        // With an image URL the cover is loaded asynchronously and set inside the callback; with
        // an empty or null URL the app logo is blurred and set at once.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap b = BlurUtils.thumbnailBlur(resource, 50, 50, 5);
                    // The blurred bitmap is drawn onto a new 50 by 50 RGB_565 bitmap with
                    // identical source and destination rectangles, so only its top-left 50 by 50
                    // area is copied.
                    Bitmap cropBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);

                    Canvas c = new Canvas(cropBitmap);
                    Paint paint = new Paint();
                    c.drawBitmap(b, new Rect(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight()),
                            new Rect(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight()),
                            paint);

                    coverImage.setImageBitmap(cropBitmap);
                }

                @Override
                public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
                }
            });
        } else {
            // Fallback path: the same blur and copy steps applied to the logo resource.
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            b = BlurUtils.thumbnailBlur(b, 50, 50, 5);
            Bitmap cropBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(cropBitmap);
            Paint paint = new Paint();
            c.drawBitmap(b, new Rect(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight()), new Rect(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight()), paint);
            coverImage.setImageBitmap(cropBitmap);
        }
    }

    /**
     * Removing before sending keeps at most one tick pending, so calls from onResume and from the
     * handler itself never run two loops at once.
     */
    private void scheduleProgressUpdate() {
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Same remove-then-send pattern for the ad message, with the first delay taken from
     * FullScreenAdHelper.timeout.
     */
    private void scheduleAdCheck() {
        adHandler.removeMessages(AD_CHECK_WHAT);
        adHandler.sendEmptyMessageDelayed(AD_CHECK_WHAT, FullScreenAdHelper.timeout);
    }

    // Refreshes the time labels and the seek bar, then reschedules itself.
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (player != null) {
                int currentPosition = player.getCurrentPosition();
                int bufferingPosition = player.getBufferingPosition();
                int duration = player.getDuration();
                Logger.log(TAG, "currentPosition=" + currentPosition + ", bufferingPosition=" + bufferingPosition + ", duration=" + duration);
                // Positions are in milliseconds and shown as minutes and seconds; for example
                // 125000 ms gives 125 s, printed as 02:05.
                int currentSeconds = currentPosition / 1000;
                currentTimeView.setText(String.format("%02d:%02d", currentSeconds / 60, currentSeconds % 60));
                int durationSeconds = duration / 1000;
                totalTimeView.setText(String.format("%02d:%02d", durationSeconds / 60, durationSeconds % 60));

                // The bar is updated only once a positive duration is known, which avoids dividing
                // by zero before preparation; for example 30000 of 120000 ms gives progress 25.
                if (duration > 0 && !isSeeking()) {
                    progressSeekBar.setProgress(currentPosition * 100 / duration);
                    progressSeekBar.setSecondaryProgress(bufferingPosition * 100 / duration);
                }
            }
            // Rescheduling happens even when player is null, so the loop continues until onPause
            // cancels it.
            scheduleProgressUpdate();
            super.handleMessage(msg);
        }
    };

    // Shows the full-screen ad once music is playing and the ad is ready, otherwise checks again later.
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AD_CHECK_WHAT) {
                // player is read before the resumed check, so it must already be set when the
                // first check runs.
                boolean isMusicPlaying = player.isPlaying();
                boolean isAdReady = FullScreenAdManager.getInstance().isReady();
                Logger.print(TAG + " adHandler isAdReady=" + isAdReady + " isMusicPlaying=" + isMusicPlaying + "  isActivityUnStop=" + isActivityResumed());
                // Once the screen is no longer resumed the loop ends here; only onStart starts it
                // again.
                if (!isActivityResumed()) {
                    adHandler.removeMessages(AD_CHECK_WHAT);
                    return;
                }
                // Showing the ad ends the loop; otherwise the check repeats every 5000 ms.
                if (isMusicPlaying && isAdReady) {
                    FullScreenAdManager.getInstance().showAd();
                    adHandler.removeMessages(AD_CHECK_WHAT);
                } else {
                    adHandler.removeMessages(AD_CHECK_WHAT);
                    adHandler.sendEmptyMessageDelayed(AD_CHECK_WHAT, 5000);
                }
            }
        }
    };

    /**
     * Only onPreparing, onPrepared and onSeekComplete change the screen; the other callbacks just
     * log.
     */
    private AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onPreparing() {
            Logger.log(TAG, "onStartLoad");
            setLoading(true);
            // The title and cover follow the player's current index, so any track change, whether
            // from the buttons or started by the player, updates the screen here.
            SERenZiStory story = stories.get(player.getCurrentIndex());
            titleView.setText(story.getTitle());
            listenFragment.setAudioPath(story.getImgUrl());
        }

        @Override
        public void onLoadEnd() {
            Logger.log(TAG, "onLoadEnd");
        }

        @Override
        public void onPlayError() {
            Logger.log(TAG, "onError");
        }

        @Override
        public void onTimeExpiredError() {
            Logger.log(TAG, "onTimeExpiredError");
        }

        @Override
        public void onLoadStart() {
            Logger.log(TAG, "onLoadStart");
        }

        @Override
        public void onFileReady(boolean success, String lrcUrl) {
            Logger.log(TAG, "onLrcPrepared success=" + success + ", lrcUrl=" + lrcUrl);
        }

        @Override
        public void onLoadProgress(int percent) {
            Logger.log(TAG, "onLoadProgress percent=" + percent);
        }

        @Override
        public void onPrepared() {
            Logger.log(TAG, "onPrepared");
            setLoading(false);
            // If the player is paused the button is left alone, so preparing a track while paused
            // does not show the pause icon.
            if (!player.isPaused()) {
                playButton.setImageResource(R.drawable.icon_lrc_pause);
            }
        }

        @Override
        public void onCompletion() {
            Logger.log(TAG, "onCompletion");
            // 播放结束
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Logger.log(TAG, "onBufferingUpdate percent=" + percent);
        }

        @Override
        public void onSeekComplete() {
            Logger.log(TAG, "onSeekComplete");
            setSeeking(false);
            setLoading(false);
        }

        @Override
        public void onReplaySuccess() {
            Logger.log(TAG, "onReplaySuccess");
        }

    };

    private void togglePlayMode() {
        // PlayType.next picks the following mode, the player gets it, and the icon is switched to
        // match; a mode not listed keeps the old icon.
        playType = PlayType.next(playType);
        player.setPlayType(playType);

        switch (playType) {
            case SIGNAL:
                playModeButton.setImageResource(R.drawable.icon_lrc_repeat_single);
                break;
            case ORDDER:
                playModeButton.setImageResource(R.drawable.icon_lrc_repeat_order);
                break;
            case RANDOM:
                playModeButton.setImageResource(R.drawable.icon_lrc_repeat_random);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadCoverImage fills stories and storyPosition before initPlayer builds
        // the playlist from them.
        loadCoverImage();
        initPlayer();
    }

    /**
     * Intent key for the index of the story to open; SESzStoryListActivity puts the tapped row
     * position under it.
     */
    public static final String EXTRA_STORY_POSITION = "story_position";
    /**
     * Marks adHandler's check message so the remove and send calls touch only that message.
     */
    private static final int AD_CHECK_WHAT = 101;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending ad check so the handler does not act for this screen after it is
        // destroyed.
        adHandler.removeMessages(AD_CHECK_WHAT);
        player.setListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad is removed and the progress loop stops, but activityResumed stays true
        // until onStop.
        AdManager.getInstance().removeActivityAd(activity);
        cancelProgressUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.trace(TAG + "**********activity onResume");
        activityResumed = true;
        // The ad container is visible only when the native ad view could be shown.
        boolean ready = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adContainer.setVisibility(ready ? View.VISIBLE : View.GONE);
        // The listener is attached again on every resume so this screen's callbacks are the ones
        // in place when it returns to the front.
        player.setListener(playerListener);
        // Checks that the player's index lies within stories before reading its title and image.
        if (player.getCurrentIndex() < stories.size()) {
            SERenZiStory story = stories.get(player.getCurrentIndex());
            titleView.setText(story.getTitle());
            listenFragment.setAudioPath(story.getImgUrl());
        }
        // Restarts the progress loop that onPause cancelled.
        scheduleProgressUpdate();
        if (player.isPaused()) {
            playButton.setImageResource(R.drawable.icon_lrc_play);
        } else {
            playButton.setImageResource(R.drawable.icon_lrc_pause);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for full-screen ad events and starts the ad check loop each time the screen
        // becomes visible.
        FullScreenAdManager.getInstance().register(this, adListener);
        scheduleAdCheck();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops when the screen is no longer visible; clearing activityResumed makes the
        // ad loop end at its next check.
        player.stop();
        activityResumed = false;
    }

    /**
     * Passed to FullScreenAdManager in onStart; every event is ignored.
     */
    FullScreenAdManager.FullScreenAdListener adListener = new FullScreenAdManager.FullScreenAdListener() {
        @Override
        public void onAdReady() {

        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClose() {

        }
    };

    private void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    private boolean isSeeking() {
        return this.seeking;
    }

    /**
     * The seek listener and the player callbacks all show or hide the spinner through this method.
     */
    private void setLoading(boolean loading) {
        showLoading2(loading);
    }

    private boolean isActivityResumed() {
        return activityResumed;
    }
}

/*
 * Runs the full-screen player for listening tracks: it drives the shared AudioPlayer singleton,
 * shows a blurred cover, a two-page pager holding a disc fragment and a lyrics fragment, and the
 * transport controls. onCreate must call loadCover before initViews, because loadCover reads
 * openType from the intent and initViews branches on it: it either hands the cached track list to
 * the player and starts an index, or reuses the track already loaded. Player callbacks arrive
 * through serviceListener and drive the loading spinner and loadLrc. While the screen is resumed,
 * a self-rescheduling progressHandler polls the player every 500 ms to update the times, the seek
 * bar and the lyric position. Between onStart and onStop, a separate adHandler polls until it can
 * show a full-screen ad.
 */
package com.tortator.initiation.other.listen.activity;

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

import app.ui.pager.FragmentListPagerAdapter;

import screen.ScreenUtil;

import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.ad.FullScreenAdHelper;
import com.tortator.initiation.ad.FullScreenAdManager;
import com.tortator.initiation.control.cache.CacheManager;
import com.tortator.initiation.other.listen.model.SEListenInfo;
import com.tortator.initiation.other.listen.model.SEListenLrcRow;
import com.tortator.initiation.studyzi.util.CacheDirs;
import com.tortator.initiation.other.listen.util.LrcParser;
import com.tortator.initiation.other.service.AudioPlayer;
import com.tortator.initiation.other.service.PlayType;
import com.tortator.initiation.util.BlurUtils;
import com.tortator.initiation.other.view.itemview.DotIndicator;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SEListeningActivity extends AppBaseActivity {
    public static final String ARG_OPEN_TYPE = "arg_open_type";
    public static final String ARG_INDEX = "arg_index";
    public static final String ARG_IMAGE_URL = "arg_image_url";

    /**
     * OPEN_TYPE_LIST makes initViews start playback from the cached list at ARG_INDEX. Any other
     * value, such as OPEN_TYPE_LRC, keeps the player's current track and opens the pager on the
     * lyrics page.
     */
    public static final int OPEN_TYPE_LIST = 0;
    public static final int OPEN_TYPE_LRC = 1;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.img_audio)
    ImageView audioImage;

    @BindView(R.id.view_dot)
    DotIndicator dotIndicator;

    @BindView(R.id.vp_lrc)
    ViewPager lrcPager;

    @BindView(R.id.audio_player_play)
    ImageView playButton;

    @BindView(R.id.audio_player_progress)
    SeekBar progressSeekBar;

    @BindView(R.id.progress_current)
    TextView currentTimeView;

    @BindView(R.id.progress_total)
    TextView totalTimeView;

    @BindView(R.id.audio_player_mode)
    ImageView modeButton;

    @BindView(R.id.loading_view)
    ProgressBar loadingView2;

    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;

    private AudioPlayer musicService;
    private FragmentListPagerAdapter pagerAdapter;

    private AudioDiscFragment imageFragment;
    private LrcFragment lrcFragment;

    /**
     * Read from ARG_OPEN_TYPE in loadCover. A missing extra gives 0, which is OPEN_TYPE_LIST.
     */
    private int openType;
    private String imageUrl;
    /**
     * True from the moment the user releases the seek bar until onSeekComplete. While it is set,
     * the progress tick leaves the seek bar alone, so the thumb does not snap back to the pre-seek
     * position.
     */
    private boolean seeking = false;

    /**
     * Only switchPlayType changes this. The mode icon therefore reflects only modes chosen on this
     * screen, starting from ORDDER.
     */
    private PlayType playType = PlayType.ORDDER;

    /**
     * Set in onResume and cleared in onStop. adHandler stops polling when it finds this false.
     */
    private boolean activityStarted = false;

    private AudioPlayer.PlayerListener serviceListener = new AudioPlayer.PlayerListener() {

        @Override
        public void onStartPreparing() {
            Logger.log(TAG, "onStartLoad");
            // A new track is loading: show the spinner and refresh the title. The disc always gets
            // imageUrl from the intent, so the cover stays the same across tracks.
            setLoadingVisible(true);

            SEListenInfo currentInfo = musicService.getCurrentInfo();
            if(currentInfo!=null){
                titleView.setText(currentInfo.getName());
                imageFragment.setAudioPath(imageUrl);
            }
        }

        @Override
        public void onPrepared() {
            Logger.log(TAG, "onPrepared");
            setLoadingVisible(false);
            // If the user paused while the track was preparing, the play icon is left as it is.
            if (!musicService.isPaused()) {
                playButton.setImageResource(R.drawable.icon_lrc_pause);
            }
        }


        @Override
        public void onError() {
            Logger.log(TAG, "onError");
        }


        @Override
        public void onDownloadResult(boolean success, String lrcUrl) {
            Logger.log(TAG, "onLrcPrepared success=" + success + ", lrcUrl=" + lrcUrl);
            // loadLrc ignores this result unless lrcUrl is the lyric path of the track that is
            // current now.
            loadLrc(success, lrcUrl);
        }

        @Override
        public void onLoadStart() {
            Logger.log(TAG, "onLoadStart");
        }

        @Override
        public void onLoadProgress(int percent) {
            Logger.log(TAG, "onLoadProgress percent=" + percent);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Logger.log(TAG, "onBufferingUpdate percent=" + percent);
        }

        @Override
        public void onLoadEnd() {
            Logger.log(TAG, "onLoadEnd");
        }

        @Override
        public void onCompletion() {
            Logger.log(TAG, "onCompletion");
        }

        @Override
        public void onSeekComplete() {
            Logger.log(TAG, "onSeekComplete");
            // Clearing the flag lets the next progress tick write the seek bar again.
            seeking = false;
            setLoadingVisible(false);
        }

        @Override
        public void onTimeExpiredError() {
            Logger.log(TAG, "onTimeExpiredError");
        }

        @Override
        public void onReplaySuccess() {
            Logger.log(TAG, "onReplaySuccess");
        }
    };

    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (musicService != null) {
                int currentPosition = musicService.getCurrentPosition();
                int bufferingPosition = musicService.getBufferingPosition();
                // The duration is multiplied by 1000 so it is in the same milliseconds as
                // currentPosition, e.g. 180 becomes 180000.
                int duration = musicService.getDuration() * 1000;

                Logger.log(TAG, "currentPosition=" + currentPosition + ", bufferingPosition="
                    + bufferingPosition + ", duration=" + duration);

                // Positions are shown as mm:ss, e.g. 125000 ms gives 125 s, which is shown as
                // "02:05".
                int second = currentPosition / 1000;
                currentTimeView.setText(
                    String.format("%02d:%02d", second / 60, second % 60));
                int totalSecond = duration / 1000;
                totalTimeView.setText(
                    String.format("%02d:%02d", totalSecond / 60, totalSecond % 60));

                // The duration > 0 check avoids dividing by zero before the track length is known.
                // Example: 45000 * 100 / 180000 gives 25 percent.
                if (duration > 0 && !seeking) {
                    progressSeekBar.setProgress(currentPosition * 100 / duration);
                    progressSeekBar.setSecondaryProgress(bufferingPosition * 100 / duration);
                }
                // The lyrics fragment gets the raw millisecond position on every tick.
                lrcFragment.updateLrcTime(currentPosition);
            }
            // The handler reschedules itself, so the 500 ms loop runs until cancelProgressUpdate
            // in onPause removes the pending message.
            requestProgressRefresh();
            super.handleMessage(msg);
        }
    };

    private static final int MSG_AD_CHECK = 101;

    // Shows the full-screen ad once music is playing, otherwise checks again after 5 seconds
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AD_CHECK) {
                boolean isMusicPlaying = musicService.isPlaying();
                boolean isAdReady = FullScreenAdManager.getInstance().isReady();
                Logger.print(TAG + " adHandler isAdReady=" + isAdReady +
                    " isMusicPlaying=" + isMusicPlaying + "  isActivityUnStop=" + activityStarted);

                // A check that fires after onStop ends polling without showing anything. onStart
                // restarts polling through cancelAdCheck.
                if(!activityStarted){
                    adHandler.removeMessages(MSG_AD_CHECK);
                }else {
                    if(isMusicPlaying && isAdReady){
                        FullScreenAdManager.getInstance().showAd();
                        adHandler.removeMessages(MSG_AD_CHECK);
                    }else{
                        // Removing before sending keeps at most one pending check in the queue.
                        adHandler.removeMessages(MSG_AD_CHECK);
                        adHandler.sendEmptyMessageDelayed(MSG_AD_CHECK, 5000);
                    }
                }
            }
        }
    };

    /**
     * Every callback is empty. This object is only the listener that onStart passes to register.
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

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView2.setVisibility(View.VISIBLE);
        } else {
            loadingView2.setVisibility(View.GONE);
        }
    }

    /**
     * Only messages with what == 0 are progress ticks, so this stops the refresh loop.
     */
    private void cancelProgressUpdate() {
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    /**
     * Needs openType already set by loadCover. The fragment order in the list matches the page
     * index that openType selects.
     */
    private void initViews() {
        imageFragment = new AudioDiscFragment();
        lrcFragment = new LrcFragment();

        List<BaseTabFragment> fragments = new ArrayList<>();
        fragments.add(imageFragment);
        fragments.add(lrcFragment);
        // The dot count follows the fragment count, giving one dot per page.
        dotIndicator.setNum(fragments.size());

        pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragments);
        lrcPager.setAdapter(pagerAdapter);
        lrcPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot on the visible page.
                dotIndicator.setSelected(position);
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int process = seekBar.getProgress();
                Logger.log(TAG, "process = " + process);

                // Maps the 0–100 bar value to milliseconds. Example: a duration of 180 and
                // progress 25 give 180*25*1000/100 = 45000 ms. Multiplying before dividing avoids
                // losing precision to integer division.
                int position = musicService.getDuration() * process * 1000 / 100;
                // The flag is set before seekTo so that a progress tick during the seek cannot
                // overwrite the bar.
                seeking = true;
                setLoadingVisible(true);
                musicService.seekTo(position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        dotIndicator.setSelected(openType == OPEN_TYPE_LIST ? 0 : 1);
        lrcPager.setCurrentItem(openType == OPEN_TYPE_LIST ? 0 : 1);

        // The listener is attached before playIndex, so any callback fired while starting playback
        // reaches this screen.
        musicService = AudioPlayer.getInstance();
        musicService.setListener(serviceListener);

        if (openType == OPEN_TYPE_LIST) {
            CacheManager cacheManager = CacheManager.getInstance();
            List<SEListenInfo> listenInfoList = cacheManager.getListenInfoList();
            musicService.setAudioList(listenInfoList);

            // With no ARG_INDEX extra, playback starts at index 0 of the cached list.
            int index = getIntent().getIntExtra(ARG_INDEX, 0);
            musicService.playIndex(index);

        } else {
            // Without a new list, lyric state is decided locally. An empty lyric path shows the
            // empty hint. Otherwise the result is success only if the file named by getFileName
            // already exists in the lyric cache directory.
            SEListenInfo playObj = musicService.getCurrentInfo();
            if (playObj != null) {
                String lrcUrl = playObj.getLrcPath();
                if (TextUtils.isEmpty(lrcUrl)) {
                    loadLrc(false, lrcUrl);
                } else {
                    String lrcFileName = musicService.getFileName(lrcUrl);
                    File lrcFile = new File(CacheDirs.getLrcCacheDir(MyApplication.getAppContext()), lrcFileName);
                    if (lrcFile.exists()) {
                        loadLrc(true, lrcUrl);
                    } else {
                        loadLrc(false, lrcUrl);
                    }
                }
            }
        }
    }

    /**
     * Besides loading the cover, this sets openType and imageUrl, which later steps read.
     */
    private void loadCover() {
        openType = getIntent().getIntExtra(ARG_OPEN_TYPE, 0);
        imageUrl = getIntent().getStringExtra(ARG_IMAGE_URL);

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap b) {
                    // A null bitmap leaves the cover image unchanged.
                    if (b == null) {
                        return;
                    }

                    // The blurred bitmap's region from (0,0) to (50,50) is copied into a new 50x50
                    // RGB_565 bitmap, which becomes the background cover.
                    b = BlurUtils.thumbnailBlur(b, 50, 50, 5);
                    Bitmap bitmap2 = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap2);
                    canvas.drawBitmap(b, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()),
                            new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), new Paint());

                    audioImage.setImageBitmap(bitmap2);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            // With no image URL, the app logo goes through the same blur and copy.
            Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
            b = BlurUtils.thumbnailBlur(b, 50, 50, 5);
            Bitmap bitmap2 = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap2);
            canvas.drawBitmap(b, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()),
                    new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), new Paint());

            audioImage.setImageBitmap(bitmap2);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listen_act_detail;
    }

    /**
     * Acts only when lrcUrl belongs to the track that is current now, or both paths are empty.
     * Example: if the current path is "a.lrc" and a result arrives for "b.lrc", nothing changes.
     */
    private void loadLrc(boolean success, String lrcUrl) {
        // A null path becomes "" so that equals and the empty-path comparison both work.
        String currentLrc = musicService.getCurrentInfo().getLrcPath();
        if (currentLrc == null) {
            currentLrc = "";
        }

        if (currentLrc.equals(lrcUrl) || (TextUtils.isEmpty(currentLrc) && TextUtils.isEmpty(lrcUrl))) {
            // The running lyric display is paused before it is replaced or hidden.
            lrcFragment.pauseLrc();
            if (success && !TextUtils.isEmpty(currentLrc)) {
                lrcFragment.setEmptyHintVisible(false);

                String fileName = musicService.getFileName(currentLrc);
                File lrcFile = new File(CacheDirs.getLrcCacheDir(MyApplication.getAppContext()), fileName);
                if (lrcFile.exists()) {
                    FileInputStream inputStream = null;
                    try {
                        // The whole file is read into one array sized by the file length. The
                        // bytes are decoded with the platform's default charset.
                        int len = (int) lrcFile.length();
                        byte[] ret = new byte[len];
                        inputStream = new FileInputStream(lrcFile);
                        inputStream.read(ret);
                        String content = new String(ret);

                        LrcParser lrcParser = new LrcParser();
                        List<SEListenLrcRow> rowItems = lrcParser.parse(content);
                        if (rowItems != null && rowItems.size() != 0) {
                            // blank rows added before and after the lyrics
                            int line = (ScreenUtil.getScreenHeight(context) - ScreenUtil.dp2px(context, 68 * 3)) / 2 /
                                    ScreenUtil.dp2px(context, 30);
                            // Adds `line` padding rows at each end. Example: a 1920 px screen
                            // where 204 dp is 612 px and 30 dp is 90 px gives (1920-612)/2/90 = 7
                            // rows on each side.
                            for (int i = 0; i < line; i++) {
                                rowItems.add(0, new SEListenLrcRow("00:00.00", 0, ""));
                                // Tail padding rows have time Integer.MAX_VALUE, so the playback
                                // position never reaches them.
                                rowItems.add(new SEListenLrcRow("99:99.99", Integer.MAX_VALUE, ""));
                            }
                            if (lrcFragment != null) {
                                lrcFragment.showLrc(rowItems);
                            }
                        } else {
                            // If the parser finds no timed rows, each raw text line becomes a row
                            // at time 0.
                            rowItems = new ArrayList<SEListenLrcRow>();
                            String[] lrcs = content.split("\n");
                            for (String string : lrcs) {
                                rowItems.add(new SEListenLrcRow("00:00.00", 0, string));
                            }
                            if (lrcFragment != null) {
                                lrcFragment.showLrc(rowItems);
                            }
                        }
                        lrcFragment.setEmptyHintVisible(false);
                    } catch (Exception e) {
                        lrcFragment.setEmptyHintVisible(true);
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    lrcFragment.setEmptyHintVisible(true);
                }
            } else {
                lrcFragment.setEmptyHintVisible(true);
            }
        }
    }

    /**
     * Drops any pending check and schedules the first one after FullScreenAdHelper.timeout.
     */
    private void cancelAdCheck(){
        adHandler.removeMessages(MSG_AD_CHECK);
        adHandler.sendEmptyMessageDelayed(MSG_AD_CHECK, FullScreenAdHelper.timeout);
    }

    private void requestProgressRefresh() {
        if (progressHandler != null) {
            // Removing first keeps a single pending tick, even when onResume and the handler both
            // request one.
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * The mode from PlayType.next is sent to the player, and its icon is shown. Unmatched modes
     * keep the old icon.
     */
    private void switchPlayType() {
        playType = PlayType.next(playType);
        musicService.setPlayType(playType);

        switch (playType) {
            case ORDDER:
                modeButton.setImageResource(R.drawable.icon_lrc_repeat_order);
                break;
            case RANDOM:
                modeButton.setImageResource(R.drawable.icon_lrc_repeat_random);
                break;
            case SIGNAL:
                modeButton.setImageResource(R.drawable.icon_lrc_repeat_single);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.audio_player_prev, R.id.audio_player_next, R.id.audio_player_play, R.id.audio_player_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_player_mode:
                switchPlayType();
                break;

            case R.id.audio_player_next:
                musicService.playNext();
                break;

            case R.id.audio_player_play:
                // The icon is switched here directly, right after resume or pause is called.
                if (musicService.isPaused()) {
                    musicService.resume();
                    playButton.setImageResource(R.drawable.icon_lrc_pause);
                } else {
                    musicService.pause();
                    playButton.setImageResource(R.drawable.icon_lrc_play);
                }
                break;

            case R.id.audio_player_prev:
                musicService.playPrevious();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: loadCover sets openType, and initViews reads it.
        loadCover();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any ad check still queued when the screen is destroyed.
        adHandler.removeMessages(MSG_AD_CHECK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().removeActivityAd(activity);
        // Stops the progress loop while the screen is not in the foreground. onResume starts it
        // again.
        cancelProgressUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdManager.getInstance().showNativeExpressView(activity, adContainer);
        activityStarted = true;
        FullScreenAdManager.getInstance().release();
        // setListener is called again on each resume, so this screen's listener is the one in
        // effect after returning.
        musicService.setListener(serviceListener);

        SEListenInfo currentInfo = musicService.getCurrentInfo();
        if(currentInfo!=null){
            titleView.setText(currentInfo.getName());
            imageFragment.setAudioPath(imageUrl);
        }

        requestProgressRefresh();

        // Syncs the play button with the player's state when the screen returns.
        if (musicService.isPaused()) {
            playButton.setImageResource(R.drawable.icon_lrc_play);
        } else {
            playButton.setImageResource(R.drawable.icon_lrc_pause);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FullScreenAdManager.getInstance().register(this, adListener);
        // Starts ad polling each time the screen becomes visible.
        cancelAdCheck();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends ad polling at the next check, which can no longer show an ad.
        activityStarted = false;
    }
}

/*
 * Shows one card subcategory as swipeable pages: it fetches the subcategory's JSON detail, then
 * for each selected page shows the English and Chinese text, plays the English and Chinese audio
 * twice in turn and saves study progress. One Handler drives both the delayed page turn
 * (MSG_AUTO_NEXT) and the recording time limit (MSG_RECORD_TIMEOUT), so each can be cancelled on
 * its own. The player listener takes the next entry from the shared playlist each time the state
 * code is 6. Once that list is empty in auto mode, it schedules the next page. Follow-along
 * recording writes one file per card id into recordDir, and the play-record button's look follows
 * whether that file exists.
 */
package com.tortator.initiation.activity.engcard;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.database.StudyTestDbManager;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.datautil.CardCache;
import com.tortator.initiation.model.card.CardData;
import com.tortator.initiation.model.card.CardSubCategory;
import com.tortator.initiation.model.card.CardSubCategoryDetail;
import com.tortator.initiation.ui.adapter.CardPagerAdapter;
import com.tortator.initiation.util.AudioRecorder;
import com.tortator.initiation.util.PathUtils;
import com.tortator.initiation.util.appstore.AppPermissionHelper;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.ToastUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerListener;
import com.lanrivel.pub.util.player.engine.PlaybackState;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * @className SEEngCardStudyActivity
 * @packageName com.tortator.initiation.activity.engcard
 * @Description: 学习一个卡片子分类
 */
public class SEEngCardStudyActivity extends AppBaseActivity {
    /**
     * The extra under this key must be a Serializable CardSubCategory; onCreate reads it, and its
     * id is used both for the download and for saving progress.
     */
    public static final String KEY_SUBCATEGORY = "key_subcategory";

    /**
     * Message codes for handler; the two only need to differ so that removeMessages can cancel
     * one without the other.
     */
    private static final int MSG_AUTO_NEXT = 101;
    private static final int MSG_RECORD_TIMEOUT = 102;
    /**
     * Wait between the end of a page's last clip and the automatic page turn, also used when auto
     * mode is switched on.
     */
    private static final int AUTO_PLAY_DELAY = 3 * 1000; // 3s
    /**
     * After this many milliseconds MSG_RECORD_TIMEOUT stops the recording.
     */
    private static final int MAX_RECORD_DURATION = 30 * 1000; // 30s

    private CardSubCategory cardSubCategory;
    private CardSubCategoryDetail cardDetail; // 当前子分类下的所有数据
    private CardPagerAdapter cardAdapter;

    /**
     * Created in initViews; playUrl recreates it if it is null, and onDestroy stops and destroys
     * it.
     */
    PlayerEngine player;

    /**
     * Saved under "key_is_card_autoplay" and read back in onCreate; starting a recording forces it
     * off.
     */
    private boolean isAutoPlaying = false; // 当前是否为自动播放模式
    private boolean showCn = true; // 是否显示中文
    /**
     * Audio paths still to play after the current clip; every action that starts a new sound
     * clears it first so an older sequence cannot carry on after it.
     */
    private List<String> playlist = new ArrayList<>();

    // 录音相关
    private AudioRecorder recorder;
    private String recordDir; // 录音的目录
    private boolean isRecording = false; // 是否在录音中

    @BindView(R.id.rl_ad)
    protected RelativeLayout adLayout;
    @BindView(R.id.btn_record)
    Button btnRecord;
    @BindView(R.id.btn_play_record)
    Button btnPlayRecord;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.img_record)
    ImageView imgRecord;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_page_index)
    TextView tvPageIndex;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_translate)
    TextView tvTranslate;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.btn_show_translate)
    Button btnShowTranslate;
    @BindView(R.id.btn_play_auto)
    Button btnPlayAuto;
    @BindView(R.id.btn_play_word)
    Button btnPlayWord;

    /**
     * A recording timeout shows a toast and then goes through the same stopRecording path as a
     * manual stop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTO_NEXT:
                    playNextPage();
                    break;
                case MSG_RECORD_TIMEOUT:
                    ToastUtil.showToast(activity, "达到最大录音时间!");
                    stopRecording();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.engact_card_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardSubCategory = (CardSubCategory) getIntent().getSerializableExtra(SEEngCardStudyActivity.KEY_SUBCATEGORY);
        // Both flags come from CacheStore with defaults of manual play and Chinese shown.
        isAutoPlaying = CacheStore.get(activity, "key_is_card_autoplay", Boolean.class, false);
        showCn = CacheStore.get(activity, "key_is_card_showcn", Boolean.class, true);
        if (isAutoPlaying) {
            ToastUtil.showToast(activity, "当前为【自动播放】模式");
        } else {
            ToastUtil.showToast(activity, "当前为【手动播放】模式");
        }
        // initViews must run first, because the download callbacks reach parseCardDetail, which
        // fills cardAdapter and plays through the player created there.
        initViews();
        downloadCardDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.stop();
        player.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().removeActivityAd(this.activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes paused audio only in auto mode; a pending page turn is dropped because the
        // listener schedules a new one when playback reaches state code 6.
        if (isAutoPlaying) {
            handler.removeMessages(MSG_AUTO_NEXT);
            player.play();
        }
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen always ends a recording; in auto mode it also pauses audio and
        // cancels the page turn, which onResume undoes.
        stopRecording();
        if (isAutoPlaying) {
            handler.removeMessages(MSG_AUTO_NEXT);
            player.pause();
        }
    }

    @OnClick({R.id.btn_play_auto, R.id.btn_left, R.id.btn_right, R.id.btn_play_record,
            R.id.img_record, R.id.btn_record,
            R.id.tv_word, R.id.tv_translate,
            R.id.btn_show_translate, R.id.btn_play_word
    })
    public void onViewClicked(View view) {
        String path = null;
        switch (view.getId()) {
            // 手动自动播放
            case R.id.btn_play_auto:
                // The toggle is saved at once; switching auto on starts the countdown to the next
                // page straight away instead of waiting for audio to end.
                isAutoPlaying = !isAutoPlaying;
                CacheStore.put(activity, "key_is_card_autoplay", isAutoPlaying);
                updateAutoPlayButton();
                if (isAutoPlaying) {
                    ToastUtil.showToast(activity, "已切换为【自动播放】模式");
                    handler.removeMessages(MSG_AUTO_NEXT);
                    handler.sendEmptyMessageDelayed(MSG_AUTO_NEXT, AUTO_PLAY_DELAY);
                } else {
                    ToastUtil.showToast(activity, "已切换为【手动播放】模式");
                    handler.removeMessages(MSG_AUTO_NEXT);
                }
                break;
            // 左右
            case R.id.btn_left:
                playPrevPage();
                break;
            case R.id.btn_right:
                playNextPage();
                break;

            // 开始录音
            case R.id.btn_record:
                // getRecordPath gives "" while no card is loaded, which leads to the toast instead
                // of a recording.
                path = getRecordPath();
                if (!TextUtils.isEmpty(path)) {
                    startFollowRecording(path);
                } else {
                    ToastUtil.showToast(activity, "不能进行录音，请联系客服~");
                }
                break;
            case R.id.img_record:
                stopRecording();
                break;
            case R.id.btn_play_record:
                path = getRecordPath();
                // Plays back only if this card's file exists; clearing playlist first keeps a
                // queued word sequence from following the recording.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    handler.removeMessages(MSG_AUTO_NEXT);
                    playlist.clear();
                    playUrl(path);
                } else {
                    ToastUtil.showToast(activity, "请先录音~");
                }
                break;

            case R.id.tv_word:
            case R.id.tv_translate:
                // Plays a single clip, English for tv_word and Chinese for tv_translate; in auto
                // mode the listener reschedules the page turn after the clip.
                handler.removeMessages(MSG_AUTO_NEXT);
                playlist.clear();
                playUrl(getVoiceUrl(getCurrentCard(), view.getId() == R.id.tv_word));
                break;

            case R.id.btn_play_word:
                // The pending page turn and the playlist are cleared first, so tapping during a
                // sequence restarts it instead of queueing four more entries.
                handler.removeMessages(MSG_AUTO_NEXT);
                playlist.clear();
                playWord(getCurrentCard());
                break;
            case R.id.btn_show_translate:
                // Shows the translation only until the next page, since showCard sets visibility
                // from showCn again.
                tvTranslate.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Uses the pager position as the index into the card list; returns null until parseCardDetail
     * has set cardDetail.
     */
    private CardData getCurrentCard() {
        if (cardDetail == null) {
            return null;
        }
        return cardDetail.getDatas().get(viewPager.getCurrentItem());
    }

    /**
     * One file per card, e.g. card id 12 gives recordDir/12_record.amr; "" when no card is loaded.
     */
    private String getRecordPath() {
        CardData currentCard = getCurrentCard();
        return currentCard != null ? recordDir + File.separator + currentCard.getId() + "_record.amr" : "";
    }

    /**
     * Queues English, Chinese, English, Chinese and plays the first at once; the listener plays
     * the other three from playlist.
     */
    private void playWord(CardData data) {
        String en = getVoiceUrl(data, true);
        String cn = getVoiceUrl(data, false);
        playlist.add(en);
        playlist.add(cn);
        playlist.add(en);
        playlist.add(cn);
        playUrl(playlist.remove(0));
    }

    // 跟读录音
    private void startFollowRecording(final String path) {
        // Nothing happens until permission is granted, and a denial does nothing. Recording
        // switches auto mode off and saves that, so pages stop turning during a recording.
        AppPermissionHelper.requestRecordAudioPermission(activity, "跟读录音", new AppPermissionHelper.AudioPermissionCallback() {
            @Override
            public void onGranted() {
                if (isAutoPlaying) {
                    handler.removeMessages(MSG_AUTO_NEXT);
                    isAutoPlaying = false;
                    CacheStore.put(activity, "key_is_card_autoplay", isAutoPlaying);
                    updateAutoPlayButton();
                }
                isRecording = true;
                llRecord.setVisibility(View.INVISIBLE);
                imgRecord.setVisibility(View.VISIBLE);
                // img_record's background must be an AnimationDrawable for this cast;
                // stopRecording stops the same animation.
                AnimationDrawable animationDrawable = (AnimationDrawable) imgRecord.getBackground();
                animationDrawable.start();
                recorder.setOutputPath(path);
                recorder.startRecording();
                // Starts the 30 s limit; stopRecording removes it whatever the cause of the stop.
                handler.sendEmptyMessageDelayed(MSG_RECORD_TIMEOUT, MAX_RECORD_DURATION);
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean permanentlyDenied) {
            }
        });
    }

    private void stopRecording() {
        // The timeout is always removed, so calling this when not recording only refreshes the
        // play-record button, which is why page turns call it.
        handler.removeMessages(MSG_RECORD_TIMEOUT);
        if (isRecording) {
            isRecording = false;
            recorder.stopRecording();
            llRecord.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) imgRecord.getBackground();
            animationDrawable.stop();
            imgRecord.setVisibility(View.INVISIBLE);
        }
        updateRecordButton();
    }

    // 下载卡片的详细数据信息
    private void downloadCardDetail() {
        // recordDir and recorder are set here, before the download starts, and getRecordPath and
        // recording both rely on them.
        recordDir = PathUtils.getCardRecordPath(activity);
        recorder = new AudioRecorder("");
        final String cardId = cardSubCategory.getId() + "";
        String url = "http://cards.example/static/english/card/json/" + cardId + ".json";
        // The JSON is saved at CardCache.getJsonPath(cardId), the path parseCardDetail later reads
        // through CardCache.
        DownloadHelper.download(url, CardCache.getJsonPath(cardId), 1,
                100, new FileDownloadListener() {
            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Both b and error call parseCardDetail, so even when the download fails, whatever
                // JSON is already cached is tried; if nothing loads, the activity finishes.
                parseCardDetail(cardId);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                parseCardDetail(cardId);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }
        });
    }

    private void initViews() {
        // The reveal button is hidden when Chinese is always shown.
        btnShowTranslate.setVisibility(showCn ? View.INVISIBLE : View.VISIBLE);
        // The adapter starts with no cards; parseCardDetail supplies them through setCards.
        cardAdapter = new CardPagerAdapter(activity, null);
        viewPager.setAdapter(cardAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each page selection reloads the text, restarts the audio sequence and updates
                // the record button for the new card.
                showCard(i);
                updateRecordButton();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        player = new MediaPlayerEngine(context);
        player.setListener(new PlayerListener() {
            @Override
            public void onStateChanged(PlaybackState s) {
                // 状态码为 6 时继续播放列表中的下一条，列表播完且自动播放时延时翻页
                if (s.getCode() == 6) {
                    // The head entry is played and then removed; playUrl does not touch playlist,
                    // so the order of these two steps does not change what plays next.
                    if (!CollectionUtil.isEmpty(SEEngCardStudyActivity.this.playlist)) {
                        String url = playlist.get(0);
                        playUrl(url);
                        playlist.remove(0);
                    } else if (isAutoPlaying) {
                        handler.sendEmptyMessageDelayed(MSG_AUTO_NEXT, AUTO_PLAY_DELAY);
                    }
                }
            }
        });
        updateAutoPlayButton();
    }

    private void parseCardDetail(String cardId) {
        // A download that ends after the screen is gone has nothing left to show or play.
        if (isDestroyed()) {
            return;
        }
        cardDetail = CardCache.loadDetail(cardId);
        // A missing or unreadable file, or an empty card list, ends in a toast and finish.
        if (cardDetail == null || CollectionUtil.isEmpty(cardDetail.getDatas())) {
            showLongToast("数据异常");
            finish();
        } else {
            cardAdapter.setCards(cardDetail.getDatas());
            // Page 0 is shown here directly; onPageSelected handles the later page changes.
            showCard(0);
            updateRecordButton();
        }
    }

    private String getVoiceUrl(CardData data, boolean isEn) {
        if (data == null) {
            return "";
        }
        // Turns the card's English or Chinese voice URL into a playable path through CardCache; a
        // null card gives "".
        return CardCache.getVoicePlayPath(isEn ? data.getEnVoiceUrl() : data.getCnVoiceUrl());
    }

    private void updateRecordButton() {
        String recordPath = getRecordPath();
        if (TextUtils.isEmpty(recordPath) || !new File(recordPath).exists()) {
            // Gray when this card has no recording file yet.
            btnPlayRecord.setBackgroundResource(R.drawable.bt_play_record_gray);
        } else {
            btnPlayRecord.setBackgroundResource(R.drawable.selector_bt_play_record);
        }
    }

    private void updateAutoPlayButton() {
        // The button shows the mode a tap switches to: the manual icon while auto play is on.
        btnPlayAuto.setBackgroundResource(isAutoPlaying ? R.drawable.selector_bt_manualplay : R.drawable.selector_bt_autoplay);
    }

    private void showCard(int page) {

        updatePageIndicator(page);

        // The card comes from getCurrentCard, that is from the pager position, not from the page
        // argument.
        CardData data = getCurrentCard();
        tvWord.setText(data.getEnText());
        tvTranslate.setText(data.getCnText());
        tvTranslate.setVisibility(showCn ? View.VISIBLE : View.INVISIBLE);

        // 播放声音
        handler.removeMessages(MSG_AUTO_NEXT);
        playlist.clear();
        playWord(data);

        // 保存进度
        int total = cardAdapter.getCount();
        // Progress is saved only past the saved position, e.g. with 5 saved, going back to page 3
        // changes nothing, while reaching page 6 saves 6 together with the total.
        if (page > StudyTestDbManager.getInstance().getCardStudyPos(cardSubCategory.getId())) {
            StudyTestDbManager.getInstance().saveCardStudy(cardSubCategory.getId(), page, total);
        }
    }

    private void updatePageIndicator(int page) {
        int total = cardAdapter.getCount();
        // Shown 1-based, e.g. page 0 of 10 cards reads "1/10".
        tvPageIndex.setText((page + 1) + "/" + total);
        btnLeft.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
        // The arrows are hidden on the first and last page.
        btnRight.setVisibility(page == cardAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void playNextPage() {
        stopRecording();
        // Clamped to the last index, e.g. with 10 cards, page 9 stays at 9.
        int nextPager = viewPager.getCurrentItem() >= cardAdapter.getCount() - 1 ? cardAdapter.getCount() - 1 : viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(nextPager, true);
    }

    private void playPrevPage() {
        stopRecording();
        // Clamped at 0, so the first page stays put.
        int prevPager = viewPager.getCurrentItem() == 0 ? 0 : viewPager.getCurrentItem() - 1;
        viewPager.setCurrentItem(prevPager, true);
    }

    protected void playUrl(String url) {
        if (player == null) {
            player = new MediaPlayerEngine(context);
        }
        // The current clip is stopped before the new source is set, so a new call always
        // interrupts what is playing.
        player.stop();
        player.setUrl(url);
        player.play();
    }

}

/*
 * Shows a picture book one page at a time in a ViewPager, plays each page's audio and, in record
 * mode, lets the user record and replay their own reading. onCreate reads the book and mode from
 * the intent, builds the views and the player, then downloads the page list as JSON. When the
 * download completes or fails, loadPages parses the cached file and shows page 0. Every page
 * change goes through showPage, which updates the text, clears the play queue, queues the page
 * audio and saves study progress. The player listener drains that queue and, in auto-play mode,
 * turns the page three seconds after the queue empties.
 */
package com.tortator.initiation.activity.huiben;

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

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.datautil.BookCache;
import com.tortator.initiation.model.huiben.HuiBenBook;
import com.tortator.initiation.model.huiben.HuibenPage;
import com.tortator.initiation.ui.adapter.HuibenPagerAdapter;
import com.tortator.initiation.util.AudioRecorder;
import com.tortator.initiation.util.PathUtils;
import com.tortator.initiation.util.appstore.AppPermissionHelper;
import com.tortator.initiation.ad.AdManager;
import app.database.StudyTestDbManager;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlaybackState;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SEHuiBenDetailActivity extends AppBaseActivity {

    /**
     * Intent extra keys. KEY_BOOK must carry a Serializable HuiBenBook, and KEY_IS_RECORD carries
     * a boolean that decides whether the record controls are shown.
     */
    public static final String KEY_BOOK       = "key_huiben_book";
    public static final String KEY_IS_RECORD  = "key_isRecord";

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------
    private static final int MSG_AUTO_PLAY      = 101;
    private static final int MSG_RECORD_TIMEOUT = 102;

    /**
     * Auto-play waits this long after the page audio queue empties before turning the page;
     * RECORD_TIMEOUT_MS is the delay posted when a recording starts.
     */
    private static final int AUTO_PLAY_DELAY_MS      = 3000;
    private static final int RECORD_TIMEOUT_MS        = 30000;
    @BindView(R.id.tv_page_index)   TextView  pageIndexText;
    @BindView(R.id.tv_word)         TextView  wordText;
    @BindView(R.id.tv_translate)    TextView  translateText;
    @BindView(R.id.btn_left)        Button    leftButton;
    @BindView(R.id.btn_right)       Button    rightButton;
    @BindView(R.id.btn_play_auto)   Button    autoPlayButton;
    @BindView(R.id.btn_show_translate) Button showTranslateButton;
    @BindView(R.id.btn_play_word)   Button    playWordButton;
    @BindView(R.id.btn_record)      Button    recordButton;
    @BindView(R.id.btn_play_record) Button    playRecordButton;
    @BindView(R.id.ll_play_word)    LinearLayout playWordLayout;
    @BindView(R.id.ll_record)       LinearLayout recordLayout;
    @BindView(R.id.ll_play_record)  LinearLayout playRecordLayout;
    @BindView(R.id.img_record)      ImageView img_record;

    // -------------------------------------------------------------------------
    // Adapter & data
    // -------------------------------------------------------------------------
    private List<HuibenPage> pages;
    private HuibenPagerAdapter pageAdapter;
    /**
     * Built with its listener in setupViews; playVoice creates a bare engine only if this is still
     * null.
     */
    PlayerEngine player;

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------
    private boolean isRecordMode;
    /**
     * Created in downloadBookContent, so startRecording relies on that method having run first.
     */
    private AudioRecorder recorder;

    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;

    private HuiBenBook book;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Overwritten in onCreate from the shared BookCache.bookVersion; it goes into the content URL,
     * the record path and the study-progress keys.
     */
    public String bookLevel = "1";
    /**
     * Persisted under "key_is_card_autoplay" and restored in onCreate; a granted recording forces
     * it off.
     */
    private boolean autoPlay = false;

    /**
     * URLs waiting to play after the current clip; the player listener always takes index 0. It is
     * cleared whenever a page is shown or a single clip is requested, so audio from the previous
     * page never plays.
     */
    private List<String> playQueue = new ArrayList<>();
    /**
     * Set only while a granted recording runs; stopRecording stops the recorder and the animation
     * only when it is true.
     */
    private boolean recording = false;

    /**
     * Each MSG_AUTO_PLAY turns one page; MSG_RECORD_TIMEOUT stops a recording. showPage and the
     * manual play actions remove pending messages first, so at most one page turn is ever queued.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AUTO_PLAY) {
                showNextPage();
            } else if (msg.what == MSG_RECORD_TIMEOUT) {
                ToastUtil.show(activity, "达到最大录音时间!");
                stopRecording();
            }
        }
    };


    // =========================================================================
    // Navigation
    // =========================================================================

    private HuibenPage getCurrentPage() {
        // Returns null until loadPages has parsed the content; after that, the pager's current
        // item indexes into pages.
        if (pages == null) return null;
        return pages.get(viewPager.getCurrentItem());
    }

    /**
     * Builds the per-level, per-book record directory plus "<pageId>_record.amr"; for example,
     * page id 7 gives 7_record.amr. Returns an empty string when no page is loaded, and callers
     * treat that as "cannot record".
     */
    private String getRecordPath() {
        HuibenPage page = getCurrentPage();
        return page != null ? PathUtils.getBookRecordPath(activity, bookLevel, book.getId())
                + File.separator + page.getId() + "_record.amr" : "";
    }

    // =========================================================================
    // Voice helpers
    // =========================================================================

    private String resolveVoiceUrl(HuibenPage page, boolean isWord) {
        if (page == null) return "";
        String voice = page.getVoice();
        String key = book.getId();
        String lPath = BookCache.getFilePath(key, voice);
        boolean cached = BookCache.isFileCached(key, voice);
        String playUrl = cached ? lPath : BookCache.getRemoteUrl(key, voice);
        if (!cached){
            DownloadHelper.download(BookCache.getRemoteUrl(key,voice),lPath,2,100,null);
        }
        Logger.log(TAG + "  voiceUrl=" + voice + " getVoicePlayUrl=" + playUrl + " cachePath=" + lPath);
        return playUrl;
    }

    /**
     * Fetches the book's page list into its cache path. Both completion and error call loadPages,
     * so after a failed download any copy cached earlier is still parsed, and loadPages decides
     * whether usable data exists.
     */
    private void downloadBookContent() {

        recorder = new AudioRecorder("");
        DownloadHelper.download(
                "http://cdn.example/static/english/book/" + bookLevel + "/" + book.getId() + "/bookContent.json",
                BookCache.getContentJsonPath(book.getId()), 1, 100, new FileDownloadListener() {
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        loadPages();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        loadPages();
                    }
                }
        );
    }

    // =========================================================================
    // UI setup
    // =========================================================================

    @Override
    protected int getLayoutResId() {
        return R.layout.engact_book_detail;
    }

    /**
     * Stops the current clip before switching URL, so a new request always cuts off whatever was
     * playing.
     */
    protected void playVoice(String url) {
        if (player == null) {
            player = new MediaPlayerEngine(context);
        }
        player.stop();
        player.setUrl(url);
        player.play();
    }

    /**
     * Must run before downloadBookContent, because loadPages uses pageAdapter and the listener set
     * here drives the play queue and auto-play.
     */
    private void setupViews() {
        if (autoPlay) {
            ToastUtil.show(activity, "当前为【自动播放】模式");
        } else {
            ToastUtil.show(activity, "当前为【手动播放】模式");
        }

        if (!isRecordMode) {
            playWordLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            playRecordLayout.setVisibility(View.GONE);
        } else {
            playWordLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.VISIBLE);
            playRecordLayout.setVisibility(View.VISIBLE);
        }

        // The adapter starts with no pages; loadPages hands it the parsed list through setBook.
        pageAdapter = new HuibenPagerAdapter(activity, book.getId(), null);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Every page change, by swipe or by the arrow buttons, passes through here, so text,
            // audio, progress and the record button always follow the visible page.
            public void onPageSelected(int pageIndex) {
                showPage(pageIndex);
                refreshRecordButton();
            }

            public void onPageScrollStateChanged(int i) {
            }
        });

        player = new MediaPlayerEngine(context);
        player.setListener(new PlayerListener() {
            @Override
            public void onStateChanged(PlaybackState playbackState) {
                // When the state value is 6, the next queued URL plays. When the queue is empty
                // and auto-play is on, the page turns after AUTO_PLAY_DELAY_MS. playWordVoice
                // leaves both copies queued while the first plays, so [u,u] plays u, then u
                // leaving [u], then u leaving [], and only then is the turn scheduled: three plays
                // in all.
                if (playbackState.getCode() == 6) {
                    if (!CollectionUtil.isEmpty(playQueue)) {
                        playVoice(playQueue.get(0));
                        playQueue.remove(0);
                    } else {
                        if (autoPlay) {
                            handler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, AUTO_PLAY_DELAY_MS);
                        }
                    }
                }
            }
        });

        updateAutoPlayButton();
    }

    /**
     * Parses the cached JSON into the page list. A syntax error is logged and leaves pages
     * unchanged, which is null on the first load. An empty or null list shows an error toast and
     * finishes the activity. Otherwise showPage(0) is called directly, because the pager starts on
     * item 0 without any page-change callback.
     */
    private void loadPages() {
        // A download that ends after the screen is gone has nothing left to show or play.
        if (isDestroyed()) {
            return;
        }
        String key = book.getId();
        String lPath = BookCache.getContentJsonPath(key);
        try {
            String content = FileUtil.readText(new File(lPath));
            pages = new Gson().fromJson(content, new TypeToken<List<HuibenPage>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (CollectionUtil.isEmpty(pages)) {
            showLongToast("数据异常");
            finish();
            return;
        }
        pageAdapter.setBook(book.getId(), pages);
        showPage(0);
        refreshRecordButton();
    }

    // =========================================================================
    // Playback
    // =========================================================================

    private void playWordVoice(HuibenPage page) {
        // The same URL is queued twice and the first copy is played without being removed. The
        // listener's draining then produces the repeated reading.
        String voiceUrl = resolveVoiceUrl(page, true);
        playQueue.add(voiceUrl);
        playQueue.add(voiceUrl);
        playVoice(playQueue.get(0));
    }

    // =========================================================================
    // Record button state
    // =========================================================================

    private void refreshRecordButton() {
        String path = getRecordPath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            playRecordButton.setBackgroundResource(R.drawable.selector_bt_play_record);
        } else {
            playRecordButton.setBackgroundResource(R.drawable.bt_play_record_gray);
        }
    }

    /**
     * Shows the icon for the mode a tap would switch to: the manual icon while auto-play is on.
     */
    private void updateAutoPlayButton() {
        autoPlayButton.setBackgroundResource(
                autoPlay ? R.drawable.selector_bt_manualplay : R.drawable.selector_bt_autoplay);
    }

    // =========================================================================
    // Page display
    // =========================================================================

    private void showPage(int pageIndex) {
        // Removing the pending page turn and clearing the queue before playWordVoice means the
        // listener only ever sees this page's audio.
        updatePageIndicator(pageIndex);

        HuibenPage page = getCurrentPage();

        wordText.setText(page.getText());
        translateText.setVisibility(View.INVISIBLE);

        // The Chinese text drops one trailing full-width semicolon and turns the rest into line
        // breaks; for example, "a；b；" becomes "a\nb". An empty result hides the translate button,
        // and the text starts hidden on each page.
        String cTxt = page.getCtext();
        if (!TextUtils.isEmpty(cTxt)) {
            if (cTxt.endsWith("；")) {
                cTxt = cTxt.substring(0, cTxt.length() - 1);
            }
            cTxt = cTxt.replaceAll("；", "\n");
        }
        showTranslateButton.setVisibility(TextUtils.isEmpty(cTxt) ? View.GONE : View.VISIBLE);
        translateText.setText(cTxt);

        handler.removeMessages(MSG_AUTO_PLAY);
        playQueue.clear();
        playWordVoice(page);

        // Mark progress
        int totalPages = pageAdapter.getCount();
        // Progress only moves forward. With a stored position of 4, viewing page 2 saves nothing,
        // and viewing page 5 saves 5 together with the page count.
        int studied = StudyTestDbManager.getInstance().getHuiBenStudyPos(bookLevel, book.getId());
        if (pageIndex > studied) {
            StudyTestDbManager.getInstance().saveHuiBenStudy(bookLevel, book.getId(), pageIndex, totalPages);
        }
    }

    private void updatePageIndicator(int pageIndex) {
        int total = pageAdapter.getCount();
        // Shows a 1-based index; index 0 of 10 pages reads "1/10". The left arrow is hidden on the
        // first page and the right arrow on the last.
        pageIndexText.setText(pageIndex + 1 + "/" + total);
        leftButton.setVisibility(pageIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        rightButton.setVisibility(pageIndex == pageAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    // =========================================================================
    // Recording lifecycle
    // =========================================================================

    private void startRecording(final String outputPath) {
        // Runs only after the record permission is granted; a denial does nothing. Auto-play is
        // switched off and persisted so the page cannot turn mid-recording. Then the record row
        // gives way to the animated image, which is tapped to stop, and the recorder writes to
        // outputPath.
        AppPermissionHelper.requestRecordAudioPermission(this.activity,"跟读录音",new AppPermissionHelper.AudioPermissionCallback() {
            @Override
            public void onGranted() {
                if (autoPlay) {
                    handler.removeMessages(MSG_AUTO_PLAY);
                    autoPlay = false;
                    CacheStore.put(activity, "key_is_card_autoplay", autoPlay);
                    updateAutoPlayButton();
                }
                recording = true;
                recordLayout.setVisibility(View.INVISIBLE);
                img_record.setVisibility(View.VISIBLE);
                ((AnimationDrawable) img_record.getBackground()).start();
                recorder.setOutputPath(outputPath);
                recorder.startRecording();
                handler.sendEmptyMessageDelayed(MSG_RECORD_TIMEOUT, RECORD_TIMEOUT_MS);
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean permanentlyDenied) {

            }
        });
    }

    private void stopRecording() {
        // The timeout message is removed and the button refreshed even when nothing is recording,
        // so navigation and onStop can call this freely.
        handler.removeMessages(MSG_RECORD_TIMEOUT);
        if (recording) {
            recording = false;
            recorder.stopRecording();
            recordLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) img_record.getBackground()).stop();
            img_record.setVisibility(View.INVISIBLE);
        }
        refreshRecordButton();
    }

    // =========================================================================
    // Navigation
    // =========================================================================

    private void showNextPage() {
        stopRecording();
        // Clamps to the last page. There, setCurrentItem targets the item already shown, which
        // does not fire onPageSelected, so no new audio is queued and auto-play stops advancing.
        int next = viewPager.getCurrentItem() >= pageAdapter.getCount() - 1
                ? pageAdapter.getCount() - 1
                : viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(next, true);
    }

    private void showPreviousPage() {
        stopRecording();
        // Clamps at the first page in the same way.
        int prev = viewPager.getCurrentItem() == 0 ? 0 : viewPager.getCurrentItem() - 1;
        viewPager.setCurrentItem(prev, true);
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Auto-play mode, book, record mode and level must all be set before setupViews and the
        // download use them.
        autoPlay = CacheStore.get(activity, "key_is_card_autoplay", Boolean.class, Boolean.FALSE).booleanValue();
        book = (HuiBenBook) getIntent().getSerializableExtra(KEY_BOOK);
        isRecordMode = getIntent().getBooleanExtra(KEY_IS_RECORD, false);
        bookLevel = BookCache.bookVersion;
        setupViews();
        downloadBookContent();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the media engine when the screen is destroyed.
        player.stop();
        player.destroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The ad view is shown on every resume and removed in onPause. In auto-play mode, the
        // player resumes the paused clip, and its listener continues the page cycle.
        AdManager.getInstance().showNativeExpressView(activity, adContainer);

        if (autoPlay) {
            handler.removeMessages(MSG_AUTO_PLAY);
            player.play();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends any recording. In auto-play mode it also cancels the pending
        // turn and pauses audio, so pages do not advance in the background.
        stopRecording();
        if (autoPlay) {
            handler.removeMessages(MSG_AUTO_PLAY);
            player.pause();
        }
    }

    // =========================================================================
    // Clicks
    // =========================================================================

    @OnClick({
            R.id.btn_left, R.id.btn_right, R.id.btn_play_auto,
            R.id.btn_show_translate, R.id.btn_play_word, R.id.btn_record, R.id.btn_play_record, R.id.img_record, R.id.tv_translate, R.id.tv_word
    })
    public void onViewClicked(View view) {
        // Tapping the word or the translation text clears the queue and any pending turn before
        // playing one clip. When that clip ends, the empty queue lets auto-play schedule the next
        // turn again.
        switch (view.getId()) {
            case R.id.btn_left:
                showPreviousPage();
                break;
            case R.id.btn_right:
                showNextPage();
                break;
            case R.id.tv_word:
                handler.removeMessages(MSG_AUTO_PLAY);
                playQueue.clear();
                playVoice(resolveVoiceUrl(getCurrentPage(), true));
                break;
            case R.id.tv_translate:
                handler.removeMessages(MSG_AUTO_PLAY);
                playQueue.clear();
                playVoice(resolveVoiceUrl(getCurrentPage(), false));
                break;
            case R.id.btn_play_auto:
                // Turning auto-play on schedules a page turn after AUTO_PLAY_DELAY_MS without
                // waiting for the current audio. Turning it off only cancels the pending turn.
                autoPlay = !autoPlay;
                CacheStore.put(activity, "key_is_card_autoplay", autoPlay);
                updateAutoPlayButton();
                if (autoPlay) {
                    ToastUtil.show(activity, "已切换为【自动播放】模式");
                    handler.removeMessages(MSG_AUTO_PLAY);
                    handler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, AUTO_PLAY_DELAY_MS);
                } else {
                    ToastUtil.show(activity, "已切换为【手动播放】模式");
                    handler.removeMessages(MSG_AUTO_PLAY);
                }
                break;

            case R.id.btn_show_translate:
                translateText.setVisibility(
                        translateText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;

            case R.id.btn_play_word:
                handler.removeMessages(MSG_AUTO_PLAY);
                playQueue.clear();
                playWordVoice(getCurrentPage());
                break;

            case R.id.btn_record:
                // An empty path means no page is loaded yet, so recording is refused with a toast.
                String recordPath = getRecordPath();
                if (!TextUtils.isEmpty(recordPath)) {
                    startRecording(recordPath);
                } else {
                    ToastUtil.show(activity, "不能进行录音，请联系客服~");
                }
                break;

            case R.id.btn_play_record:
                // Clears the queue so that only the user's recording plays, with no page audio
                // after it.
                String playPath = getRecordPath();
                if (!TextUtils.isEmpty(playPath) && new File(playPath).exists()) {
                    handler.removeMessages(MSG_AUTO_PLAY);
                    playQueue.clear();
                    playVoice(playPath);
                } else {
                    ToastUtil.show(activity, "请先录音~");
                }
                break;

            case R.id.img_record:
                stopRecording();
                break;
        }
    }

}

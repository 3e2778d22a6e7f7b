/*
 * Shows one phonetic symbol's detail screen as three swipeable pages (sound, words, phrases),
 * built from the intent extras. onCreate must run initTabs before initData: initTabs fills the tab
 * arrays and loads the typeface, and initData uses both when it builds the page views and first
 * highlights a tab. Tab selection can happen in two ways, and both end in highlightTab: a label
 * click goes through switchTab, which also moves the ViewPager, and a swipe arrives through
 * PageChangeListener.onPageSelected. One play/pause button drives the AudioPlayer, and the
 * button's tag records which action the next press takes. An ad is shown in onResume and removed
 * in onPause.
 */
package com.tortator.initiation.activity.letterYB;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.second.AudioPlayer;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbTitleMenuAdapter;
import com.tortator.initiation.ui.adapter.yinbiao.ViewListPagerAdapter;
import com.tortator.initiation.ui.dialog.CommonDialog;
import com.tortator.initiation.ui.view.widget.MyPlaySeekBar;
import com.tortator.initiation.ui.view.yinbiao.PhoneticSoundView;
import com.tortator.initiation.ui.view.yinbiao.PhoneticWordView;
import com.tortator.initiation.ui.view.yinbiao.YinBiaoPhraseView;
import com.tortator.initiation.util.PathUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import privacy.PrivacyPolicyText;
import qiu.niorgai.StatusBarCompat;

import java.util.ArrayList;

/**
 * 音标详细页面
 */
public class SEYBDetailActivity extends AppBaseActivity {

    /**
     * Keys for the launching intent's extras: the symbol text, its data string and a word-group
     * array; initData reads all three, and the word groups go only to PhoneticWordView.
     */
    public static final String EXTRA_YINBIAO_SHOW = "yinbiao_show";
    public static final String EXTRA_YINBIAO_DATA = "yinbiao_data";
    public static final String EXTRA_WORD_GROUPS = "wordzu";
    @BindView(R.id.play_books_topmenu_tv01)
    TextView tv01;
    @BindView(R.id.play_books_topmenu_tv02)
    TextView tv02;
    @BindView(R.id.play_books_topmenu_tv03)
    TextView tv03;
    @BindView(R.id.play_books_topmenu_line01)
    ImageView iv01;
    @BindView(R.id.play_books_topmenu_line02)
    ImageView iv02;
    @BindView(R.id.play_books_topmenu_line03)
    ImageView iv03;
    @BindView(R.id.play_books_seekbar)
    MyPlaySeekBar seekBar;
    @BindView(R.id.play_playorpause)
    ImageButton playPauseImg;
    @BindView(R.id.play_set)
    ImageButton settingImg;
    @BindView(R.id.play_explain)
    ImageButton explainImg;
    @BindView(R.id.play_practice)
    ImageButton possImg;
    @BindView(R.id.play_layout)
    RelativeLayout backLayout;
    @BindView(R.id.play_bottombar_layout)
    RelativeLayout bottomlayout;
    @BindView(R.id.seekbar_night_iv)
    ImageView nightImg;
    @BindView(R.id.play_viewpager)
    ViewPager viewPager;
    @BindView(R.id.topbar_text)
    TextView topBarTxt;

    /**
     * Values written to playPauseImg's tag by showPlayButton and showPauseButton; onClick compares
     * the tag with playTag to decide whether the next press starts or pauses playback.
     */
    public String playTag = "play";//用来标记
    public String pauseTag = "pause";

    @BindView(R.id.rl_ad)
    protected RelativeLayout adLayout;

    /**
     * Set in initData from PathUtils.getYinBiaoPath; being static, it is shared by every instance
     * and holds whatever the most recently created instance wrote.
     */
    public static String sessionKey;
    /**
     * Index of the tab last chosen through switchTab; initData resets it to 0, and switchTab's
     * equality guard reads it.
     */
    private int currentIndex;// 游标

    private SEYbTitleMenuAdapter adapter;

    private boolean isNight;
    private int color3;
    private int color4;
    private int color5;
    private int tabTextColor;
    private int color7;
    private int color8;


    private String yinbiaoShow;
    private String yinbiaoData;
    private String[] wordGroups;

    /**
     * Filled by initTabs in display order, so index i here is also pager page i; highlightTab
     * dereferences every slot, so these must be filled before its first call.
     */
    private TextView[] tvs = new TextView[3];
    private ImageView[] ivs = new ImageView[3];
    private String[] names = {"基础知识", "字母发音", "音标对比", "精品课程"};
    private Typeface typeface;
    private int fontStyle;

    private Drawable d = null;

    //1.播放实现
    private MessageHandler messageHandler = new MessageHandler();
    private AudioPlayer player;
    private boolean pageInitialized = true;
    private boolean resumePlaybackOnResume = false;

    private ArrayList<View> viewList;

    private PhoneticSoundView yinbiao;
    private PhoneticWordView word;
    private YinBiaoPhraseView sent;
    private ViewListPagerAdapter vpAdapter;
    private PageChangeListener pageListener;


    /**
     * Must run before initData, because PhoneticWordView and YinBiaoPhraseView are constructed
     * with typeface and fontStyle.
     */
    private void loadFonts() {
        typeface = Typeface.createFromAsset(getAssets(), PrivacyPolicyText.fontPath);
        fontStyle = PrivacyPolicyText.fontSize;
    }

    /**
     * 高亮当前选中tab背景
     */
    private void highlightTab(int l) {
        // Resets every tab to the unselected look; tabTextColor comes from applyTheme, which is why
        // initData calls applyTheme before its first highlightTab.
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            tvs[i].setTextColor(tabTextColor);
            ivs[i].setVisibility(View.INVISIBLE);
        }

        // l must lie in 0..2, or the array access throws. Example: highlightTab(1) leaves tabs 0
        // and 2 in tabTextColor with hidden underlines and gives tab 1 the selected color and a visible
        // underline.
        tvs[l].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
        ivs[l].setVisibility(View.VISIBLE);

    }

    /**
     * 手动切换tab显示提示
     */
    private void showControlChangeTip() {
        // The flag defaults to true when nothing is stored, so the first manual tab click shows
        // the tip; writing false afterwards keeps it from appearing again on later launches.
        Boolean exists = CacheStore.get(this.activity, "key_is_control_change_click_show", Boolean.class, true);
        if (exists) {
            String ctrlClick = getResources().getString(R.string.control_change_tip_click);
            showTipDialog(ctrlClick, "我知道了");
            CacheStore.put(this.activity, "key_is_control_change_click_show", false);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Each extra is null if the caller did not supply it.
        yinbiaoShow = getIntent().getStringExtra(EXTRA_YINBIAO_SHOW);
        yinbiaoData = getIntent().getStringExtra(EXTRA_YINBIAO_DATA);
        wordGroups = getIntent().getStringArrayExtra(EXTRA_WORD_GROUPS);

        topBarTxt.setText(yinbiaoShow);
        sessionKey = PathUtils.getYinBiaoPath(this.activity);

        // The pager is also put on page 0 below, so this value and the shown page start out in
        // step.
        currentIndex = 0;

        // Runs before highlightTab(0) so that the unselected tab color is already set.
        applyTheme();

        // The player gets messageHandler, whose handleMessage only defers to the default Handler
        // behaviour.
        player = new AudioPlayer(this.activity, messageHandler);
        pageInitialized = true;
        highlightTab(0);


        getLayoutInflater();
        // Page order is fixed at sound, words, phrases, matching the tab labels set in initTabs,
        // so a pager position is also a tab index; the phrase view also receives two fixed keys.
        yinbiao = new PhoneticSoundView(this.activity, yinbiaoShow, yinbiaoData);
        word = new PhoneticWordView(this.activity, typeface, fontStyle, yinbiaoShow, yinbiaoData, wordGroups);
        sent = new YinBiaoPhraseView(this.activity, typeface, fontStyle, yinbiaoData, new String[]{"duanyu", "juzi"});

        viewList = new ArrayList<View>();
        viewList.add(yinbiao.getView());
        viewList.add(word.getRootView());
        viewList.add(sent.getView());


        vpAdapter = new ViewListPagerAdapter(viewList);
        // The listener is attached only after setCurrentItem(0), so the initial positioning fires
        // no callback; the first tab was already highlighted directly above.
        pageListener = new PageChangeListener();
        pageListener.setFromUser(false);
        viewPager.setAdapter(vpAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageListener);


        // The screen starts in the play state, so the first press of the button calls
        // startPlayback.
        showPlayButton();


    }

    /**
     * Sets the three tab labels shown to the user; this local names array is the one used here.
     */
    private void initTabs() {
        loadFonts();
        tvs[0] = tv01;
        tvs[1] = tv02;
        tvs[2] = tv03;
        ivs[0] = iv01;
        ivs[1] = iv02;
        ivs[2] = iv03;

        String[] names = {"音标", "单词", "短句"};
        for (int i = 0; i < 3; i++) {
            tvs[i].setText(names[i]);
        }
    }

    private void showPauseButton() {
        playPauseImg.setTag(pauseTag);
        playPauseImg.setImageResource(R.drawable.seyyybic_pause);
    }

    private void showPlayButton() {
        playPauseImg.setTag(playTag);
        playPauseImg.setImageResource(R.drawable.seyyybic_play);
    }

    /**
     * Shows the play icon first, then pauses the player; the tag change makes the next press
     * resume.
     */
    private void stopPlayback() {
        showPlayButton();
        player.pauseMusic();
    }

    /**
     * Calls resumeMusic on the player created in initData, so it must not run before initData.
     */
    private void startPlayback() {
        showPauseButton();
        player.resumeMusic();
    }


    /**
     * Reads the stored night-mode flag (false when never set) and picks one palette; nightImg is
     * made visible only in the night branch and is otherwise left as the layout defines it.
     */
    private void applyTheme() {
        //判断主题是否设置为黑色
        isNight = CacheStore.get(this.activity, "key_is_night", Boolean.class, false);
        if (isNight) {
            d = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                    R.drawable.line_dark));
            color4 = getResources().getColor(R.color.dark_normal_text_color);
            color5 = getResources().getColor(R.color.dark_select_text_color);
            backLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
            tabTextColor = getResources().getColor(R.color.dark_normal_text_color);
            color7 = getResources().getColor(R.color.dark_select_text_color);
            color8 = getResources().getColor(R.color.dark_bg_color);
            nightImg.setVisibility(View.VISIBLE);
            color3 = getResources().getColor(R.color.explain_color_night);
            bottomlayout.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
        } else {
            d = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_line));
            color4 = getResources().getColor(R.color.common_txt_color);
            color5 = getResources().getColor(R.color.textgreen);
            backLayout.setBackgroundColor(getResources().getColor(R.color.white));
            tabTextColor = getResources().getColor(R.color.common_txt_color);
            color7 = getResources().getColor(R.color.black);
            color8 = getResources().getColor(R.color.commonbg_color);
            color3 = getResources().getColor(R.color.explain_color_day);
            bottomlayout.setBackgroundColor(getResources().getColor(R.color.bottom_bar_bg_color));
        }

    }

    /**
     * The confirm callback only cancels the dialog, so the tip has one dismiss button labelled
     * with okMsg.
     */
    private void showTipDialog(String tip, String okMsg) {
        CommonDialog dialog = new CommonDialog(activity) {
            @Override
            public void onConfirm(Dialog dlg) {
                dlg.cancel();
            }
        };
        dialog.showTip(tip, okMsg);
    }


    /**
     * 切换tab
     */
    public void switchTab(int newIndex, boolean isFromUser) {
        // Does nothing when the tab is already current; note that onClick still calls
        // showControlChangeTip afterwards. Example: with currentIndex 0, switchTab(2, false)
        // highlights tab 2, stores 2 and moves the pager, and the pager then calls
        // onPageSelected(2), which highlights tab 2 again.
        if (currentIndex != newIndex) {
            highlightTab(newIndex);
            currentIndex = newIndex;

            // The flag is set before the pager moves so that it is already in place when the
            // selection callback runs.
            pageListener.setFromUser(isFromUser);
            viewPager.setCurrentItem(currentIndex);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_yinbiao_detail;
    }

    // 绑定点击事件的控件id
    @OnClick({2131231374, 2131231145, 2131231146, 2131231147, 2131231153, 2131231154, 2131231155})
    public void onClick(View v) {
        // Only the back arrow, play/pause and the three tab labels have cases here; any other
        // bound id falls through with no action.
        switch (v.getId()) {
            case R.id.topbar_left_iv:
                finish();
                break;
            case R.id.play_playorpause:
                // The tag is set in initData through showPlayButton, so it is non-null by the time
                // the button can be pressed.
                if (playPauseImg.getTag().toString().equals(playTag)) {
                    startPlayback();
                } else {
                    stopPlayback();
                }
                break;
            case R.id.play_books_topmenu_tv01:
                // Label clicks pass isFromUser as false, the same value the listener starts with.
                switchTab(0, false);
                showControlChangeTip();
                break;
            case R.id.play_books_topmenu_tv02:
                switchTab(1, false);
                showControlChangeTip();
                break;
            case R.id.play_books_topmenu_tv03:
                switchTab(2, false);
                showControlChangeTip();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData depends on the arrays and typeface that initTabs prepares.
        initTabs();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumePlaybackOnResume = pauseTag.equals(playPauseImg.getTag());
        if (resumePlaybackOnResume) {
            stopPlayback();
        }
        // Paired with showNativeExpressView in onResume, so the ad is shown only while the screen
        // is in the foreground.
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
        if (resumePlaybackOnResume) {
            resumePlaybackOnResume = false;
            startPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stopMusic();
        }
        super.onDestroy();
    }


    /**
     * Constructed with the no-argument Handler constructor when the field is initialized, so it is
     * bound to the Looper of the thread creating the activity.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Keeps the tab highlight in step with the pager; it also carries the fromUser flag that
     * switchTab sets before moving the pager.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        private boolean fromUser;

        public boolean isFromUser() {
            return fromUser;
        }

        public void setFromUser(boolean fromUser) {
            this.fromUser = fromUser;
        }


        @Override
        public void onPageSelected(int position) {
            // For a swipe, this is the only place the tab highlight changes; position matches a
            // tab index because of the page order built in initData.
            highlightTab(position);
            currentIndex = position;


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

}

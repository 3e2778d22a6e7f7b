/*
 * Shows a side-by-side comparison of two phonetic symbols over four pages: symbols, words,
 * sentences and practice. The intent supplies both symbols, and both of their data, as strings
 * joined by "_". initData splits these into left and right halves and hands the same four values
 * to every page view. onCreate runs initTabs, which fills the four tab arrays and loads the
 * typeface, and only then initData. Tab clicks go through switchTab, which moves the ViewPager;
 * swipes re-highlight through PageChangeListener. A tag on the play/pause button decides whether a
 * press resumes or pauses the AudioPlayer. An ad is shown on resume, and its container is
 * collapsed when showNativeExpressView reports that nothing was shown.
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
import android.view.LayoutInflater;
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
import com.tortator.initiation.ui.adapter.yinbiao.ViewListPagerAdapter;
import com.tortator.initiation.ui.dialog.CommonDialog;
import com.tortator.initiation.ui.view.widget.MyPlaySeekBar;
import com.tortator.initiation.ui.view.yinbiao.PracticeView;
import com.tortator.initiation.ui.view.yinbiao.SentenceContrastView;
import com.tortator.initiation.ui.view.yinbiao.WordContrastView;
import com.tortator.initiation.ui.view.yinbiao.YinBiaoItemView;
import com.tortator.initiation.util.PathUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import privacy.PrivacyPolicyText;
import qiu.niorgai.StatusBarCompat;

import java.util.ArrayList;

public class SEYBDuiBiDetailActivity extends AppBaseActivity {

    /**
     * Both values must contain two parts joined by "_", such as "a_b"; initData splits them and
     * reads indexes 0 and 1.
     */
    public static final String EXTRA_YINBIAO_SHOW = "yinbiao_show";
    public static final String EXTRA_YINBIAO_DATA = "yinbiao_data";
    @BindView(R.id.play_books_topmenu_tv01)
    TextView tv01;
    @BindView(R.id.play_books_topmenu_tv02)
    TextView tv02;
    @BindView(R.id.play_books_topmenu_tv03)
    TextView tv03;
    @BindView(R.id.play_books_topmenu_tv04)
    TextView tv04;
    @BindView(R.id.play_books_topmenu_line01)
    ImageView iv01;
    @BindView(R.id.play_books_topmenu_line02)
    ImageView iv02;
    @BindView(R.id.play_books_topmenu_line03)
    ImageView iv03;
    @BindView(R.id.play_books_topmenu_line04)
    ImageView iv04;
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
    TextView topTxt;

    /**
     * onClick compares the button's tag with playTag, so these two strings decide which action the
     * next press performs.
     */
    public String playTag = "play";//用来标记
    public String pauseTag = "pause";

    @BindView(R.id.rl_ad)
    protected RelativeLayout adLayout;


    /**
     * Assigned in initData from PathUtils.getYinBiaoDuiBiPath; being static, it holds the value
     * written by the most recently created instance.
     */
    public static String sessionKey;
    private int currentIndex;// 游标
    private boolean isNight;
    private int color3;
    private int color4;
    private int color5;
    private int tabTextColor;
    private int color7;
    private int color8;
    /**
     * data
     */
    private String yinbiaoShow;
    private String yinbiaoData;
    /**
     * The left and right halves of the data extra; they pair by position with leftWord and
     * rightWord.
     */
    private String left;
    private String right;
    private ArrayList<Integer> ll_index;
    private Typeface typeface;
    private int fontStyle;
    private ArrayList<String> ar_text;

    /**
     * Four slots each, filled by initTabs in tab order; tab i corresponds to pager page i.
     */
    private ImageView[] ivs = new ImageView[4];
    private TextView[] tvs = new TextView[4];

    private Drawable d = null;
    private AudioPlayer player;
    private MessageHandler messageHandler = new MessageHandler();
    private boolean pageInitialized = true;
    /**
     * The halves of the show extra; they appear in the title and are passed to every page view.
     */
    private String leftWord;
    private String rightWord;

    private ArrayList<View> viewList;
    private YinBiaoItemView yinbiao;
    private WordContrastView word;
    private SentenceContrastView sent;
    private PracticeView poss;

    private ViewListPagerAdapter vpAdapter;
    private PageChangeListener pageListener;

    private boolean ready;


    /**
     * Runs first in initTabs, because all three contrast views are constructed with typeface and
     * fontStyle.
     */
    private void loadFonts() {
        typeface = Typeface.createFromAsset(getAssets(), PrivacyPolicyText.fontPath);
        fontStyle = PrivacyPolicyText.fontSize;
    }

    /**
     * 高亮当前选中tab背景
     */
    private void highlightTab(int l) {
        // Every tab is first reset to unselected using tabTextColor from applyTheme; l must lie in
        // 0..3.
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            tvs[i].setTextColor(tabTextColor);
            ivs[i].setVisibility(View.INVISIBLE);
        }

        tvs[l].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
        ivs[l].setVisibility(View.VISIBLE);

    }

    /**
     * 手动切换tab显示提示
     */
    private void showControlChangeTip() {
        // The same cache key is used by SEYBDetailActivity, so once the tip is shown on either
        // screen it no longer appears on the other.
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

        yinbiaoShow = getIntent().getStringExtra(EXTRA_YINBIAO_SHOW);
        yinbiaoData = getIntent().getStringExtra(EXTRA_YINBIAO_DATA);

        sessionKey = PathUtils.getYinBiaoDuiBiPath(this.activity);
        // Precondition: the extra is non-null and contains "_". Example: "a_b" gives leftWord "a"
        // and rightWord "b", and any parts after the second are ignored. Without an underscore,
        // data[1] throws ArrayIndexOutOfBoundsException.
        String[] data = yinbiaoShow.split("_");
        leftWord = data[0];
        rightWord = data[1];

        // Example: with leftWord "a" and rightWord "b", the title reads "a对比b".
        topTxt.setText(leftWord + "对比" + rightWord);

        // The data extra is split the same way, so its first part must belong to the first symbol
        // and its second part to the second.
        String[] sourcelist = yinbiaoData.split("_");
        left = sourcelist[0];
        right = sourcelist[1];


        ll_index = new ArrayList<>();
        ar_text = new ArrayList<>();
        currentIndex = 0;

        // Must precede highlightTab(0), because the reset color used there is set here.
        applyTheme();

        player = new AudioPlayer(this.activity, messageHandler);
        pageInitialized = true;
        // Highlights the first tab to match the pager, which is put on page 0 below.
        highlightTab(0);


        final LayoutInflater lytInflater = getLayoutInflater();
        // All four views take the same left/right values, and they are added below in the same
        // order as the tab labels.
        yinbiao = new YinBiaoItemView(this.activity, leftWord, left, rightWord, right);
        word = new WordContrastView(this.activity, typeface, fontStyle, leftWord, left, rightWord, right);
        sent = new SentenceContrastView(this.activity, typeface, fontStyle, leftWord, left, rightWord, right);
        poss = new PracticeView(this.activity, typeface, fontStyle, leftWord, left, rightWord, right);

        lytInflater.inflate(R.layout.seyyybview_duibi_word, null);
        lytInflater.inflate(R.layout.seyyybview_duibi_word, null);
        lytInflater.inflate(R.layout.seyyybview_duibi_word, null);

        viewList = new ArrayList<View>();
        viewList.add(yinbiao.getView());
        viewList.add(word.getView());
        viewList.add(sent.getView());
        viewList.add(poss.getView());

        // The listener is attached after setCurrentItem(0), so the initial positioning produces no
        // onPageSelected call.
        vpAdapter = new ViewListPagerAdapter(viewList);
        pageListener = new PageChangeListener();
        pageListener.setFromUser(false);
        viewPager.setAdapter(vpAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageListener);


        // Starts in the play state, so the first press resumes playback.
        showPlayButton();

    }

    /**
     * The four labels are set in the same order as the pages added in initData.
     */
    private void initTabs() {
        loadFonts();
        ivs[0] = iv01;
        ivs[1] = iv02;
        ivs[2] = iv03;
        ivs[3] = iv04;
        tvs[0] = tv01;
        tvs[1] = tv02;
        tvs[2] = tv03;
        tvs[3] = tv04;
        String[] names = {"音标", "单词", "短句", "练习"};
        for (int i = 0; i < 4; i++) {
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
     * Shows the play icon and pauses; the next press will then resume.
     */
    private void stopPlayback() {
        showPlayButton();
        player.pauseMusic();
    }

    private void startPlayback() {
        showPauseButton();
        player.resumeMusic();
    }


    /**
     * Chooses the day or night palette from the stored flag, which defaults to day; nightImg is
     * made visible only for night.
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
     * The confirm handler just cancels the dialog, so the tip needs no other state.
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

    public void switchTab(int index, boolean isFromUser) {
        // A click on the tab that is already current leaves the pager untouched; otherwise the tab
        // is highlighted before the pager move triggers onPageSelected.
        if (currentIndex != index) {
            highlightTab(index);
            currentIndex = index;

            // Set before the pager moves so the listener already has the value during the
            // resulting callback.
            pageListener.setFromUser(isFromUser);
            viewPager.setCurrentItem(currentIndex);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_play_duibi;
    }

    // 绑定点击事件的控件id
    @OnClick({2131231374, 2131231145, 2131231146, 2131231147, 2131231148, 2131231153, 2131231155})
    public void onClick(View v) {
        // Handles back, play/pause and the four tab labels; other bound ids do nothing.
        switch (v.getId()) {
            case R.id.topbar_left_iv:
                finish();
                break;
            case R.id.play_playorpause:
                // The tag set by showPlayButton in initData means the first press always takes the
                // start branch.
                if (playPauseImg.getTag().toString().equals(playTag)) {
                    startPlayback();
                } else {
                    stopPlayback();
                }
                break;

            case R.id.play_books_topmenu_tv01:
                // Every label click also tries the one-time tip; it is shown at most once because
                // the cached flag is cleared.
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
            case R.id.play_books_topmenu_tv04:
                switchTab(3, false);
                showControlChangeTip();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTabs must come first: initData's highlightTab and view constructors need the arrays
        // and typeface.
        initTabs();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the show call in onResume, so the ad is removed whenever the screen leaves
        // the foreground.
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stopMusic();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
        boolean showAdd = AdManager.getInstance().showNativeExpressView(activity, adLayout);
        // When showNativeExpressView returns false, the container is set to GONE, so the empty ad
        // area takes up no space.
        adLayout.setVisibility(showAdd ? View.VISIBLE : View.GONE);
    }


    /**
     * Built with the no-argument Handler constructor at field initialization, binding it to the
     * creating thread's Looper; it leaves every message to the default handling.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Keeps the tab highlight matched to the page after swipes and holds the fromUser flag written
     * by switchTab.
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
            // position maps straight to a tab index because pages and tabs share the same order.
            highlightTab(position);
            currentIndex = position;

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

}

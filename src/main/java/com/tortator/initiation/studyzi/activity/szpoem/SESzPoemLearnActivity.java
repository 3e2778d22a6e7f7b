/*
 * Shows one poem: its title and author with pinyin, its body split into display lines that each
 * carry pinyin, and the yiwen, zhushi and shangxi texts, with audio that starts on load and an ad
 * while the screen is resumed. loadPoem reads the poem id from the intent, fetches the detail from
 * PoemDao and calls splitLines. splitLines cuts both content and pinyin into phrases at full-width
 * punctuation, then groups phrases into lines of about ten pieces each. It uses the same indices
 * for both lists, so the content and pinyin strings must share punctuation positions. The player
 * is created in onCreate before loadPoem because loading ends by starting playback, and it is
 * released in onDestroy.
 */
package com.tortator.initiation.studyzi.activity.szpoem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dao.PoemDao;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.model.RenZipoem.SERenZiPoemDetail;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.StringUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlaybackState;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerListener;
import com.liwenwei.pinyintextview.PinyinTextView;
import com.liwenwei.pinyintextview.PinyinCompat;
import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SESzPoemLearnActivity extends AppBaseActivity {
    /**
     * Intent extra key the list screen uses to pass the poem id.
     */
    public static final String EXTRA_POEM_ID = "poem_id";

    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.btn_play)
    Button playButton;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;
    @BindView(R.id.rl_poem_content)
    RelativeLayout poemContentLayout;
    @BindView(R.id.tv_poem_name)
    PinyinTextView poemNameView;
    @BindView(R.id.tv_poem_author)
    PinyinTextView poemAuthorView;
    @BindView(R.id.tv_yiwen)
    TextView yiwenText;
    @BindView(R.id.tv_zhushi)
    TextView zhushiText;
    @BindView(R.id.tv_shangxi)
    TextView shangxiText;
    private int poemId;
    private SERenZiPoemDetail poemDetail;

    /**
     * Parallel lists of the same size: the entry at index i in pinyinLines is the pinyin for the
     * entry at index i in contentLines.
     */
    private List<String> contentLines;
    private List<String> pinyinLines;
    private PinyinTextView[] lineViews;
    protected PlayerEngine player;

    /**
     * Joins the entries from start to end inclusive, adding connectChar after each one, then drops
     * the final character to remove the trailing connector. For example, ["a", "b"] with "-"
     * builds "a-b-" and returns "a-b". This assumes connectChar is a single character.
     */
    private String joinLines(List<String> strings, int start, int end, String connectChar) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i <= end; i++) {
            String str = strings.get(i);
            builder.append(str);
            builder.append(connectChar);
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * The two lists are split with the same rules, and their phrases are later read by content
     * index, so pinyinList needs at least as many phrases as contentList.
     */
    private void splitLines() {
        contentLines = new ArrayList<>();
        pinyinLines = new ArrayList<>();
        List<String> contentList = this.splitPhrases(poemDetail.getContent());
        List<String> pinyinList = this.splitPhrases(poemDetail.getPinYin());
        int startIndex = 0;
        int totalCount = 0;
        // totalCount counts the "-"-separated pieces gathered since the last line break, and
        // startIndex is the first phrase of the current line.
        int total = contentList.size();
        for (int i = 0; i < contentList.size(); i++) {
            String contentStr = contentList.get(i);
            String[] split = contentStr.split("-");
            totalCount += split.length;
            // The last phrase always closes the final line, whatever the count.
            if (i == total - 1) {
                String line = joinLines(contentList, startIndex, i, "-");
                contentLines.add(line);
                String pinyinLine = joinLines(pinyinList, startIndex, i, "-");
                pinyinLines.add(pinyinLine);
            } else {
                // The current group already has more than ten pieces, so the line ends here.
                if (totalCount > 10) {
                    String line = joinLines(contentList, startIndex, i, "-");
                    contentLines.add(line);
                    String pinyinLine = joinLines(pinyinList, startIndex, i, "-");
                    pinyinLines.add(pinyinLine);
                    totalCount = 0;
                    startIndex = i + 1;
                } else {
                    // Looks ahead one phrase to decide whether to break before it. For example,
                    // with three 4-piece phrases ending in "，": at i=0 the count is 4 and the next
                    // phrase would make 8, so there is no break. At i=1 the count is 8 and the
                    // next would make 12, so phrases 0 and 1 form a line. At i=2, the last phrase,
                    // phrase 2 forms its own line.
                    String nextPhrase = contentList.get(i + 1);
                    String[] nextSplit = nextPhrase.split("-");
                    boolean sure = true;
                    if (totalCount + nextSplit.length > 10) {
                        sure = true;
                    } else {
                        // If adding the next phrase would stay within ten pieces, a line still
                        // ends when a sentence-ending mark ("。", "！", "？") or "；" is followed by a
                        // phrase ending in a lighter mark. Otherwise the next phrase joins this
                        // line.
                        if ((contentStr.endsWith("。")
                                && (nextPhrase.endsWith("，")
                                || nextPhrase.endsWith("、")
                                || nextPhrase.endsWith("；")))
                                || (contentStr.endsWith("；") && (nextPhrase.endsWith("，")
                                || nextPhrase.endsWith("、")))
                                || (contentStr.endsWith("！") && (nextPhrase.endsWith("，")
                                || nextPhrase.endsWith("；")
                                || nextPhrase.endsWith("、")))
                                || (contentStr.endsWith("？") && (nextPhrase.endsWith("，")
                                || nextPhrase.endsWith("；")
                                || nextPhrase.endsWith("、")))
                        ) {
                            sure = true;
                        } else {
                            sure = false;
                        }
                    }
                    if (sure) {
                        String line = joinLines(contentList, startIndex, i, "-");
                        contentLines.add(line);
                        String pinyinLine = joinLines(pinyinList, startIndex, i, "-");
                        pinyinLines.add(pinyinLine);

                        // Resets the count for the next line, which starts at the following
                        // phrase.
                        totalCount = 0;
                        startIndex = i + 1;
                    }
                }
            }
        }
    }

    private void loadPoem() {
        Intent intent = getIntent();
        // The id defaults to 0 when the extra is missing. If PoemDao returns null, nothing on
        // screen is filled in and no audio plays.
        poemId = intent.getIntExtra(EXTRA_POEM_ID, 0);
        poemDetail = PoemDao.getInstance(MyApplication.getAppContext()).getPoemDetail(poemId);
        if (poemDetail != null) {
            titleText.setText(poemDetail.getName());
            // Title and author pinyin are split on spaces. The body lines below are split on "-"
            // instead.
            String pinyinSplit = " ";
            poemNameView.setPinyinText(PinyinCompat.zip(StringUtil.splitChars(poemDetail.getName()),
                    PinyinCompat.split(poemDetail.getNamePinYin(), pinyinSplit)));
            poemAuthorView.setPinyinText(PinyinCompat.zip(StringUtil.splitChars(poemDetail.getAuthor()),
                    PinyinCompat.split(poemDetail.getAuthorPinYin(), pinyinSplit)));

            splitLines();
            // One PinyinTextView is created per display line and stacked inside poemContentLayout.
            lineViews = new PinyinTextView[contentLines.size()];
            for (int i = 0; i < contentLines.size(); i++) {
                PinyinTextView lineView = new PinyinTextView(activity);
                // Each line needs a distinct id so the next line can be placed with
                // RelativeLayout.BELOW. The offset 100010 + i just has to avoid clashing with
                // other ids in the layout.
                lineView.setId(100010 + i);
                String contentSplit = "-";
                pinyinSplit = contentSplit;
                lineView.setHorizontalSpacing(ScreenUtil.dp2px(activity, 0.0f));
                lineView.setTextColor(Color.BLACK);
                lineView.setTextSize(ScreenUtil.dp2px(activity, 22.0f));

                lineView.setPinyinText(PinyinCompat.zip(StringUtil.split(contentLines.get(i), contentSplit),
                        PinyinCompat.split(pinyinLines.get(i), pinyinSplit)), 2);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The first line keeps the default position at the top-left. Each later line sits
                // 10dp below the line before it.
                if (i != 0) {
                    params.addRule(RelativeLayout.BELOW, lineViews[i - 1].getId());
                    params.topMargin = ScreenUtil.dp2px(activity, 10.0f);
                }
                lineView.setLayoutParams(params);
                poemContentLayout.addView(lineView);
                lineViews[i] = lineView;
            }

            yiwenText.setText(poemDetail.getYiWen());
            zhushiText.setText(poemDetail.getZhuShi());
            shangxiText.setText(poemDetail.getShangXi());
            // Audio starts as soon as the poem loads.
            playSound(poemDetail.getSound());
        }
    }

    private void initPlayer() {
        // The engine is created once and reused. Calling this again only replaces the listener.
        if (player == null) {
            player = new MediaPlayerEngine(this);
        }
        // Keeps the play button's icon in step with the playback state whenever the engine reports
        // a change.
        PlayerListener listener = new PlayerListener() {
            @Override
            public void onStateChanged(PlaybackState playbackState) {
                // 3: playing, 6: stopped
                switch (playbackState.getCode()) {
                    case 3:
                        playButton.setBackgroundResource(R.drawable.renziselector_btn_pause);
                        break;
                    case 6:
                        playButton.setBackgroundResource(R.drawable.selector_btn_play);
                        break;
                }
            }
        };
        player.setListener(listener);
    }

    private void initPlaceholder() {

    }

    private void playSound(String url) {
        if (player == null) {
            initPlayer();
        }
        // For a missing url, this only shows a toast. Any audio already playing is not stopped.
        if (TextUtils.isEmpty(url)) {
            showShortToast("暂无该播放音频");
            return;
        }
        // Stops before setting the new url so the engine always starts over from the beginning.
        player.stop();
        player.setUrl(url);
        player.play();
    }

    /**
     * Cuts the string after each full-width punctuation mark, keeping the mark, and strips leading
     * "-" from each piece. For example, "a-b，-c-d。" gives ["a-b，", "c-d。"]. Text after the last
     * mark is not put into any phrase.
     */
    private List<String> splitPhrases(String content) {
        List<String> phrases = new ArrayList<>();
        int lastSubstringIndex = 0;
        for (int i = 0; i < content.length(); i++) {
            String substring = content.substring(i, i + 1);
            if (substring.equals("，") || substring.equals("：") || substring.equals("？")
                    || substring.equals("；") || substring.equals("、") || substring.equals("！")
                    || substring.equals("。")
            ) {
                substring = content.substring(lastSubstringIndex, i + 1);
                while (substring.startsWith("-")) {
                    substring = substring.substring(1);
                }
                phrases.add(substring);
                lastSubstringIndex = i + 1;
            }
        }
        return phrases;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_poem_detail;
    }

    @OnClick({R.id.btn_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                // Ignored when the poem failed to load, since there is no sound to play.
                if (poemDetail == null) {
                    return;
                }
                if (player != null) {
                    // Acts as a three-way toggle: pause while playing, resume while paused, and
                    // otherwise reload and play from the start.
                    if (player.isPlaying()) {
                        player.pause();
                        playButton.setBackgroundResource(R.drawable.selector_btn_play);
                    } else if (player.isPaused()) {
                        player.start();
                        playButton.setBackgroundResource(R.drawable.renziselector_btn_pause);
                    } else {
                        playSound(poemDetail.getSound());
                        playButton.setBackgroundResource(R.drawable.renziselector_btn_pause);
                    }
                } else {
                    initPlayer();
                    playSound(poemDetail.getSound());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlaceholder();
        // This must run before loadPoem, which ends by playing through the player.
        initPlayer();
        loadPoem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and then destroys the engine, so audio does not continue after the screen closes.
        if (player != null) {
            player.stop();
            player.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is removed on pause and shown again in onResume, so it exists only while the
        // screen is in the foreground.
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示AD
        boolean isShow = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        // When the ad cannot be shown, the container is collapsed so it takes no space.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        adContainer.setVisibility(visibility);
    }
}

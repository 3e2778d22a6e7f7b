package com.tortator.initiation.activity.letterYB;

import static com.tortator.initiation.activity.letterYB.YinBiaoTestSupport.field;
import static com.tortator.initiation.activity.letterYB.YinBiaoTestSupport.idleUntil;
import static com.tortator.initiation.activity.letterYB.YinBiaoTestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.YBFragmentActivity;
import com.tortator.initiation.ui.dialog.DownloadDialogManager;
import com.tortator.initiation.ui.view.yinbiao.PracticeView;
import com.tortator.initiation.ui.view.yinbiao.SentenceContrastView;
import com.tortator.initiation.util.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/** The chart's menu: basics, letter sounds, pairs (practice) and courses (download, subtitles and their modes). */
@RunWith(RobolectricTestRunner.class)
public class YinBiaoMenuTest {
    @Before
    public void setUp() {
        YinBiaoTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        YinBiaoTestSupport.tearDownDevice();
    }

    /** Taps entry i of the British chart's menu and returns the screen it starts. */
    private static Intent menu(int i) throws Exception {
        YBFragmentActivity home = Robolectric.buildActivity(YBFragmentActivity.class).setup().get();
        idleUntil(() -> ((LinearLayout) home.findViewById(R.id.lay_contant)).getChildCount() == 1);
        tapRow(home.findViewById(R.id.main_grid_view_top_menu), i);
        return shadowOf(home).getNextStartedActivity();
    }

    private static void tapRow(AdapterView<?> list, int i) {
        View row = list.getAdapter().getView(i, null, (ViewGroup) list);
        if (!row.performClick()) {
            list.performItemClick(row, i, i);
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void basicsShowTheTabsOfTheRawFileAndTheChart() throws Exception {
        SEYBExamExplainUnitActivity units = start(SEYBExamExplainUnitActivity.class, menu(0));
        ListView list = units.findViewById(R.id.unit_listview);
        tapRow(list, 1);
        SEYBExplainTabActivity explain = start(SEYBExplainTabActivity.class, shadowOf(units).getNextStartedActivity());
        LinearLayout tabs = explain.findViewById(R.id.explain_tab_topmenu_layout);
        idleUntil(() -> tabs.getChildCount() == 3);
        assertEquals("短元音", ((TextView) tabs.getChildAt(1)).getText().toString());

        tapRow(list, 3);
        assertEquals(SEYBSheWeiTuActivity.class.getName(), shadowOf(units).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lettersScreenPlaysTheTappedLetter() throws Exception {
        SEYBGroupZiMuActivity letters = start(SEYBGroupZiMuActivity.class, menu(1));
        tapRow(letters.findViewById(R.id.group_exam_gridview01), 2);
        MediaPlayer effect = field(field(letters, "audioHelper"), "effectPlayer");
        assertEquals(R.raw.c, Shadows.shadowOf(effect).getSourceResId());
        assertTrue(effect.isPlaying());
    }

    @Test
    public void pairOpensItsPagesAndPracticeMarksRightAndWrong() throws Exception {
        seed("res.example/static/english/yb/duibi/01_06.zip", "01_06");
        SEYBUnitDuiBiActivity pairs = start(SEYBUnitDuiBiActivity.class, menu(2));
        tapRow(pairs.findViewById(R.id.unit_duibi_gridview), 0);
        SEYBDuiBiDetailActivity detail = start(SEYBDuiBiDetailActivity.class, shadowOf(pairs).getNextStartedActivity());
        SentenceContrastView sentences = field(detail, "sent");
        ListView sentenceList = sentences.getView().findViewById(R.id.view_yinbiao_detail_word_list);
        assertEquals("The sheep is on the ship.", ((TextView) sentenceList.getAdapter().getView(0, null, sentenceList)
                .findViewById(R.id.item_yinbiao_detail_duanyu_tv_english)).getText().toString());
        PracticeView practice = field(detail, "poss");
        LinearLayout rows = practice.getView().findViewById(R.id.activity_practice_content_layout);
        idleUntil(() -> rows.getChildCount() == 2);

        ((RadioButton) rows.getChildAt(0).findViewById(R.id.item_practice_rb01)).setChecked(true);
        ((RadioButton) rows.getChildAt(1).findViewById(R.id.item_practice_rb01)).setChecked(true);
        assertEquals(R.drawable.seyyybic_answer_right, shadowOf(((android.widget.ImageView) rows.getChildAt(0)
                .findViewById(R.id.item_practice_answer_result_imageview)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.seyyybic_answer_wrong, shadowOf(((android.widget.ImageView) rows.getChildAt(1)
                .findViewById(R.id.item_practice_answer_result_imageview)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void courseIsDownloadedAndPlaysWithTheSubtitleOfTheTime() throws Exception {
        StubServer.ensureStarted();
        SEYBUnitVideoActivity units = start(SEYBUnitVideoActivity.class, menu(3));
        ListView list = units.findViewById(R.id.unit_listview);
        tapRow(list, 0);
        DownloadDialogManager dialogs = DownloadDialogManager.getInstance();
        Dialog before = dialogs.dialog;
        idleUntil(() -> dialogs.dialog != before && dialogs.dialog.isShowing());
        dialogs.dialog.findViewById(R.id.btn_submit).performClick();
        File video = new File(PathUtils.getKeChengPath(units), "0.mp4");
        idleUntil(video::isFile);

        tapRow(list, 0);
        SEYBVideoPlayerActivity player = start(SEYBVideoPlayerActivity.class, shadowOf(units).getNextStartedActivity());
        TextView subtitle = player.findViewById(R.id.tv_srt);
        View cover = player.findViewById(R.id.cover_layout);
        idleUntil(() -> field(player.getPlayVideo(), "mediaPlayer") != null);
        cover.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("See the tree", subtitle.getText().toString());

        player.findViewById(R.id.video_control_srt_show_or_hidden).performClick();
        PopupWindow modes = field(player, "popupWindow");
        ListView modeList = modes.getContentView().findViewById(R.id.popup_night_choose_lv);
        modeList.performItemClick(modeList.getAdapter().getView(1, null, modeList), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("See the tree\n看那棵树", subtitle.getText().toString());
    }
}

package com.tortator.initiation.activity.letterYB;

import static com.tortator.initiation.activity.letterYB.YinBiaoTestSupport.field;
import static com.tortator.initiation.activity.letterYB.YinBiaoTestSupport.idleUntil;
import static com.tortator.initiation.activity.letterYB.YinBiaoTestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.MainActivity;
import com.tortator.initiation.activity.YBFragmentActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.ui.dialog.DownloadDialogManager;
import com.tortator.initiation.ui.view.yinbiao.PhoneticSoundView;
import com.tortator.initiation.ui.view.yinbiao.PhoneticWordView;
import com.tortator.initiation.ui.view.yinbiao.SEYinBiaoMeiView;
import com.tortator.initiation.ui.view.yinbiao.YinBiaoPhraseView;
import com.tortator.initiation.util.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The symbol charts of the home tab's phonetics tile: open a symbol on the device, download a missing one, switch the chart. */
@RunWith(RobolectricTestRunner.class)
public class YinBiaoChartTest {
    private YBFragmentActivity home;

    @Before
    public void setUp() {
        YinBiaoTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        YinBiaoTestSupport.tearDownDevice();
    }

    /** Opens the phonetics tile of MainActivity's home tab. */
    private YBFragmentActivity openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_yinbiao).performClick();
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals(YBFragmentActivity.class.getName(), tile.getComponent().getClassName());
        home = Robolectric.buildActivity(YBFragmentActivity.class, tile).setup().get();
        idleUntil(() -> ((LinearLayout) home.findViewById(R.id.lay_contant)).getChildCount() == 1);
        return home;
    }

    private void tap(int gridId, int position) {
        GridView grid = home.findViewById(gridId);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    private static List<String> texts(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    @Test
    public void symbolOnTheDeviceOpensItsDetailWithSoundTipAndWords() throws Exception {
        seed("media.example/static/english/yb/ying/01.zip", "01");
        openHome();
        tap(R.id.main_grid_view_yuanyin_chang, 0);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SEYBDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(PathUtils.getYinBiaoPath(home), "01/ee/_word.txt").isFile());
        SEYBDetailActivity detail = Robolectric.buildActivity(SEYBDetailActivity.class, next).setup().get();
        PhoneticSoundView sound = field(detail, "yinbiao");
        TextView tip = sound.getView().findViewById(R.id.view_yinbiao_detail_yin_tip_tv);
        idleUntil(() -> tip.getText().toString().contains("嘴角"));
        PhoneticWordView words = field(detail, "word");
        ListView list = words.getRootView().findViewById(R.id.view_yinbiao_detail_word_list);
        assertEquals(Arrays.asList("me", "see", "tree", "tea"), texts(list, R.id.item_yinbiao_detail_word_tv_english));
        YinBiaoPhraseView phrases = field(detail, "sent");
        ListView phraseList = phrases.getView().findViewById(R.id.view_yinbiao_detail_duanyu_list);
        assertEquals(Arrays.asList("see you", "I see the tea."), texts(phraseList, R.id.item_yinbiao_detail_duanyu_tv_english));
    }

    @Test
    public void firstTabReturnsToTheFirstPageAfterASwipe() throws Exception {
        seed("media.example/static/english/yb/ying/01.zip", "01");
        openHome();
        tap(R.id.main_grid_view_yuanyin_chang, 0);
        SEYBDetailActivity detail = Robolectric.buildActivity(SEYBDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = detail.findViewById(R.id.play_viewpager);
        pager.setCurrentItem(2);
        detail.findViewById(R.id.play_books_topmenu_tv01).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void missingSymbolIsDownloadedThenUnzippedAndOpened() throws Exception {
        StubServer.ensureStarted();
        openHome();
        tap(R.id.main_grid_view_yuanyin_duan, 0);
        DownloadDialogManager dialogs = DownloadDialogManager.getInstance();
        Dialog before = dialogs.dialog;
        idleUntil(() -> dialogs.dialog != before && dialogs.dialog.isShowing());
        TextView detail = dialogs.dialog.findViewById(R.id.tv_detail);
        assertTrue(detail.getText().toString().contains("MB"));
        dialogs.dialog.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "资源已下载".equals(detail.getText().toString()));
        assertTrue(new File(PathUtils.getYinBiaoArchivePath(home, "06")).isFile());

        tap(R.id.main_grid_view_yuanyin_duan, 0);
        assertEquals(SEYBDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(PathUtils.getYinBiaoPath(home), "06/06.mp3").isFile());
    }

    @Test
    public void switchShowsTheAmericanChartAndIsRemembered() throws Exception {
        openHome();
        home.findViewById(R.id.main_grid_view_qiehuan).performClick();
        idleUntil(() -> ((LinearLayout) home.findViewById(R.id.lay_contant)).getChildAt(0) instanceof SEYinBiaoMeiView);
        assertEquals("已切换为【美式】音标", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) CacheStore.get(home, "key_yin_biao_version", Integer.class, 0));

        seed("res.example/static/english/yb/mei/101.zip", "101");
        openHome();
        View chart = ((LinearLayout) home.findViewById(R.id.lay_contant)).getChildAt(0);
        assertTrue(chart instanceof SEYinBiaoMeiView);
        tap(R.id.main_grid_view_yuanyin_chang, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("yinbiao_data"));
        assertTrue(new File(PathUtils.getYinBiaoPath(home), "101/ee/see.mp3").isFile());
    }
}

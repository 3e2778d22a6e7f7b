package com.tortator.initiation.activity.engcard;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.DeviceHost;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.datautil.CardCache;
import com.tortator.initiation.model.card.CardSubCategory;
import com.tortator.initiation.ui.view.CardListGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import app.database.StudyTestDbManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngCardJobsTest {

    @Before
    public void setUp() throws Exception {
        DeviceHost.start();
    }

    @After
    public void tearDown() {
        DeviceHost.stop();
    }

    private static Intent subCategory(Class<?> screen, int id) {
        CardSubCategory sub = new Gson().fromJson("{\"id\":" + id + "}", CardSubCategory.class);
        return new Intent().setClassName("com.tortator.initiation", screen.getName())
                .putExtra(SEEngCardStudyActivity.KEY_SUBCATEGORY, sub);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void testListShowsLevelsWithStudiedMarksAndStars() throws Exception {
        StudyTestDbManager.getInstance().saveCardStudy(101, 3, 4);
        StudyTestDbManager.getInstance().saveCardTestScore(101, 75, 20);
        SEEngCardListActivity list = Robolectric.buildActivity(SEEngCardListActivity.class,
                new Intent().putExtra(SEEngCardListActivity.KEY_IS_TEST, true)).setup().get();
        ListView levels = list.findViewById(R.id.lv_categorys);
        assertTrue(DeviceHost.runUntil(() -> levels.getAdapter().getCount() == 2));
        View level1 = levels.getAdapter().getView(0, null, levels);
        assertEquals("Level 1", text(level1, R.id.tv_title));
        CardListGridView grid = level1.findViewById(R.id.scene_grid_view);
        View fruit = grid.getAdapter().getView(0, null, grid);
        assertEquals("水果 Fruit", text(fruit, R.id.tv_name));
        assertEquals(View.VISIBLE, fruit.findViewById(R.id.iv_state).getVisibility());
        int[] stars = {R.id.iv_star1, R.id.iv_star2, R.id.iv_star3};
        int[] want = {R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_empty};
        for (int i = 0; i < 3; i++) {
            ImageView star = fruit.findViewById(stars[i]);
            assertEquals(want[i], shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        View level2 = levels.getAdapter().getView(1, null, levels);
        CardListGridView grid2 = level2.findViewById(R.id.scene_grid_view);
        assertEquals(View.INVISIBLE, grid2.getAdapter().getView(0, null, grid2).findViewById(R.id.iv_state).getVisibility());

        grid.performItemClick(null, 0, 0);
        assertEquals(SEEngCardTestActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studyShowsCardsAutoPlaysAndSavesProgress() throws Exception {
        SEEngCardStudyActivity study = Robolectric.buildActivity(SEEngCardStudyActivity.class,
                subCategory(SEEngCardStudyActivity.class, 101)).setup().get();
        assertTrue(DeviceHost.runUntil(() -> "apple".equals(text(study, R.id.tv_word))));
        assertEquals("苹果", text(study, R.id.tv_translate));
        assertEquals("1/4", text(study, R.id.tv_page_index));
        assertTrue(new File(CardCache.getJsonPath("101")).exists());

        ((ViewPager) study.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("banana", text(study, R.id.tv_word));
        assertEquals(1, StudyTestDbManager.getInstance().getCardStudyPos(101));
        assertTrue(DeviceHost.runUntil(() -> CardCache.isFileCached("voice/cn/banana.wav")));

        study.findViewById(R.id.btn_play_auto).performClick();
        assertTrue(CacheStore.get(study, "key_is_card_autoplay", Boolean.class, false));
        DeviceHost.run(3100);
        assertEquals("grape", text(study, R.id.tv_word));
        assertEquals(2, StudyTestDbManager.getInstance().getCardStudyPos(101));

        study.findViewById(R.id.btn_record).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // asks before the permission request
        assertEquals(View.INVISIBLE, study.findViewById(R.id.img_record).getVisibility());
        shadowOf(study.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        study.findViewById(R.id.btn_record).performClick();
        assertEquals(View.VISIBLE, study.findViewById(R.id.img_record).getVisibility());
        assertFalse(CacheStore.get(study, "key_is_card_autoplay", Boolean.class, true));
        study.findViewById(R.id.img_record).performClick();
        assertEquals(View.VISIBLE, study.findViewById(R.id.ll_record).getVisibility());
    }

    @Test
    public void answeringEveryQuestionSavesTheScoreAndShowsTheResult() throws Exception {
        SEEngCardTestActivity test = Robolectric.buildActivity(SEEngCardTestActivity.class,
                subCategory(SEEngCardTestActivity.class, 102)).setup().get();
        assertTrue(DeviceHost.runUntil(() -> "(1/4)".equals(text(test, R.id.tv_qa_index))));
        int[] views = {R.id.select_word_trans, R.id.select_en_word, R.id.select_letter, R.id.select_word_pic};
        for (int q = 0; q < 4; q++) {
            assertEquals("(" + (q + 1) + "/4)", text(test, R.id.tv_qa_index));
            int shown = 0;
            for (int v : views) {
                if (test.findViewById(v).getVisibility() == View.VISIBLE) {
                    shown++;
                    test.findViewById(v).findViewById(R.id.rl_answer1).performClick();
                }
            }
            assertEquals(1, shown);
            DeviceHost.run(1600);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("4", text(result.getWindow().getDecorView(), R.id.tv_total_qa));
        int right = Integer.parseInt(text(result.getWindow().getDecorView(), R.id.tv_right_qa));
        assertEquals(right * 100 / 4, StudyTestDbManager.getInstance().getCardTestScore(102));
    }

    @Test
    public void cardsWithoutChineseAreLeftOutOfTheChoices() throws Exception {
        File stored = new File(CardCache.getJsonPath("104"));
        stored.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(stored)) {
            w.write("{\"datas\":[{\"id\":1,\"enText\":\"sun\",\"cnText\":\"太阳\"},{\"id\":2,\"enText\":\"moon\",\"cnText\":\"月亮\"},"
                    + "{\"id\":3,\"enText\":\"star\",\"cnText\":\"星星\"},{\"id\":4,\"enText\":\"sky\",\"cnText\":\"天空\"},"
                    + "{\"id\":5,\"enText\":\"cloud\"},{\"id\":6,\"enText\":\"rain\"}]}");
        }
        SEEngCardTestActivity test = Robolectric.buildActivity(SEEngCardTestActivity.class,
                subCategory(SEEngCardTestActivity.class, 104)).setup().get();
        assertTrue(DeviceHost.runUntil(() -> "(1/4)".equals(text(test, R.id.tv_qa_index))));
    }

    @Test
    public void cardsThatArriveAfterTheScreenIsLeftAreNotShown() throws Exception {
        SEEngCardStudyActivity study = Robolectric.buildActivity(SEEngCardStudyActivity.class,
                subCategory(SEEngCardStudyActivity.class, 101)).create().destroy().get();
        // two seconds for the download to end and report
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            DeviceHost.run(20);
        }
        assertTrue(new File(CardCache.getJsonPath("101")).exists());
        assertEquals("", text(study, R.id.tv_word));
    }

    @Test
    public void aStoredDetailIsUsedAndAMissingOneClosesTheScreen() throws Exception {
        File stored = new File(CardCache.getJsonPath("103"));
        stored.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(stored)) {
            w.write("{\"datas\":[{\"id\":1,\"enText\":\"sun\",\"cnText\":\"太阳\"}]}");
        }
        SEEngCardStudyActivity study = Robolectric.buildActivity(SEEngCardStudyActivity.class,
                subCategory(SEEngCardStudyActivity.class, 103)).setup().get();
        assertTrue(DeviceHost.runUntil(() -> "sun".equals(text(study, R.id.tv_word))));

        SEEngCardStudyActivity missing = Robolectric.buildActivity(SEEngCardStudyActivity.class,
                subCategory(SEEngCardStudyActivity.class, 999)).setup().get();
        assertTrue(DeviceHost.runUntil(missing::isFinishing));
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(CardCache.getJsonPath("999")).exists());
    }
}

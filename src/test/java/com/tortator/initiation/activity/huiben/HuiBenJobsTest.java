package com.tortator.initiation.activity.huiben;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.DeviceHost;
import com.tortator.initiation.control.datautil.BookCache;
import com.tortator.initiation.model.huiben.HuiBenBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.database.StudyTestDbManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuiBenJobsTest {

    @Before
    public void setUp() throws Exception {
        DeviceHost.start();
    }

    @After
    public void tearDown() {
        DeviceHost.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void levelsBooksAndBookFactsLeadToTheBook() throws Exception {
        SEHuiBenLevelActivity levels = Robolectric.buildActivity(SEHuiBenLevelActivity.class).setup().get();
        levels.findViewById(R.id.rl_level6).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(levels).getNextStartedActivity());
        levels.findViewById(R.id.rl_level1).performClick();
        assertEquals("1", BookCache.bookVersion);
        Intent openList = shadowOf(levels).getNextStartedActivity();

        StudyTestDbManager.getInstance().saveHuiBenStudy("1", "b101", 1, 2);
        StudyTestDbManager.getInstance().saveHuiBenTestScore("1", "b101", 60, 30);
        SEHuiBenListActivity list = Robolectric.buildActivity(SEHuiBenListActivity.class, openList).setup().get();
        GridView books = list.findViewById(R.id.gv_books);
        assertTrue(DeviceHost.runUntil(() -> books.getAdapter().getCount() == 2));
        View myCat = books.getAdapter().getView(0, null, books);
        assertEquals("My Cat", text(myCat, R.id.tv_name));
        assertEquals(View.VISIBLE, myCat.findViewById(R.id.iv_state).getVisibility());
        ImageView star2 = myCat.findViewById(R.id.iv_star2);
        ImageView star3 = myCat.findViewById(R.id.iv_star3);
        assertEquals(R.drawable.ic_star_full, shadowOf(star2.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_empty, shadowOf(star3.getDrawable()).getCreatedFromResId());
        View ball = books.getAdapter().getView(1, null, books);
        assertEquals(View.INVISIBLE, ball.findViewById(R.id.iv_state).getVisibility());

        books.performItemClick(myCat, 0, 0);
        Intent openMessage = shadowOf(list).getNextStartedActivity();
        SEHuiBenMessageActivity message = Robolectric.buildActivity(SEHuiBenMessageActivity.class, openMessage).setup().get();
        assertEquals("2-3岁", text(message, R.id.tv_age));
        assertEquals("1分钟", text(message, R.id.tv_timess));
        assertEquals("8", text(message, R.id.tv_words));
        message.findViewById(R.id.rl_record).performClick();
        Intent openDetail = shadowOf(message).getNextStartedActivity();
        assertEquals(SEHuiBenDetailActivity.class.getName(), openDetail.getComponent().getClassName());
        assertTrue(openDetail.getBooleanExtra(SEHuiBenDetailActivity.KEY_IS_RECORD, false));
        assertEquals("b101", ((HuiBenBook) openDetail.getSerializableExtra(SEHuiBenDetailActivity.KEY_BOOK)).getId());
    }

    @Test
    public void bookDetailShowsPagesWithHiddenTranslationAndSavesProgress() throws Exception {
        BookCache.bookVersion = "1";
        HuiBenBook book = new com.google.gson.Gson().fromJson("{\"id\":\"b102\"}", HuiBenBook.class);
        SEHuiBenDetailActivity detail = Robolectric.buildActivity(SEHuiBenDetailActivity.class,
                new Intent().putExtra(SEHuiBenDetailActivity.KEY_BOOK, book)
                        .putExtra(SEHuiBenDetailActivity.KEY_IS_RECORD, true)).setup().get();
        assertTrue(DeviceHost.runUntil(() -> "I have a ball.".equals(text(detail, R.id.tv_word))));
        assertTrue(new File(BookCache.getContentJsonPath("b102")).exists());
        assertEquals("1/2", text(detail, R.id.tv_page_index));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_translate).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_record).getVisibility());
        detail.findViewById(R.id.btn_show_translate).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_translate).getVisibility());
        assertEquals("我有一个球。", text(detail, R.id.tv_translate));
        assertTrue(DeviceHost.runUntil(() -> BookCache.isFileCached("b102", "p1.wav")));

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("The ball is red.", text(detail, R.id.tv_word));
        assertEquals(1, StudyTestDbManager.getInstance().getHuiBenStudyPos("1", "b102"));

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        detail.findViewById(R.id.btn_record).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_record).getVisibility());
        DeviceHost.run(30000); // the recording stops by itself after 30 s
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_record).getVisibility());
        assertEquals("达到最大录音时间!", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_play_record).performClick();
        assertEquals("请先录音~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesThatArriveAfterTheBookIsLeftAreNotShown() throws Exception {
        BookCache.bookVersion = "1";
        HuiBenBook book = new com.google.gson.Gson().fromJson("{\"id\":\"b102\"}", HuiBenBook.class);
        SEHuiBenDetailActivity detail = Robolectric.buildActivity(SEHuiBenDetailActivity.class,
                new Intent().putExtra(SEHuiBenDetailActivity.KEY_BOOK, book)).create().destroy().get();
        // two seconds for the download to end and report
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            DeviceHost.run(20);
        }
        assertTrue(new File(BookCache.getContentJsonPath("b102")).exists());
        assertEquals("", text(detail, R.id.tv_word));
    }
}

package com.tortator.initiation.studyzi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.MainActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.studyzi.D7Fixtures;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import app.dao.ShiZiDao;

@RunWith(RobolectricTestRunner.class)
public class SESzMainFragmentTest {

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
        // MainActivity shows the characters tab only where the ad view is allowed
        AdManager.setShowAdView(true);
    }

    @After
    public void tearDown() {
        AdManager.setShowAdView(false);
    }

    @Test
    public void nextLessonShowsCharacters16To30AndATapOpensTheCharacter() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Field f = MainActivity.class.getDeclaredField("characterFragment");
        f.setAccessible(true);
        Fragment tab = (Fragment) f.get(main);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View root = tab.getView();
        assertEquals("第1课", ((TextView) root.findViewById(R.id.tv_course_name)).getText().toString());

        root.findViewById(R.id.btn_next).performClick();
        assertEquals("第2课", ((TextView) root.findViewById(R.id.tv_course_name)).getText().toString());
        GridView grid = root.findViewById(R.id.gv_new_word);
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals(16, ((ShiZhi) grid.getAdapter().getItem(0)).getId());
        assertEquals(30, ((ShiZhi) grid.getAdapter().getItem(14)).getId());

        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        Intent started = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<ShiZhi> sent = (List<ShiZhi>) started.getSerializableExtra("shiZhiList");
        assertEquals("小", sent.get(started.getIntExtra("defultindex", -1)).getZi());
    }

    @Test
    public void wordMenuListsEveryCharacterWithItsLearnedState() {
        ShiZiDao.getInstance(RuntimeEnvironment.getApplication()).updateStudyState("大", 2);
        SESzWordMenuActivity menu = Robolectric.buildActivity(SESzWordMenuActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.gv_wordlist_1);
        assertEquals(30, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(5, null, grid);
        assertEquals("大", ((TextView) cell.findViewById(R.id.tv_word)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_state).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_state).getVisibility());
    }
}

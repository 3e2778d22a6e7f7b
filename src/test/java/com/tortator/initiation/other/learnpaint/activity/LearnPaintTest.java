package com.tortator.initiation.other.learnpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.initiation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnPaintTest {

    /** Category list -> paintings of the tapped category -> the painting's steps, page by page. */
    @Test
    public void categoryThenPaintingThenStepTwoAfterNext() {
        SELearnPaintCatActivity cat = Robolectric.buildActivity(SELearnPaintCatActivity.class).setup().get();
        ListView list = cat.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent toSub = shadowOf(cat).getNextStartedActivity();
        assertEquals(SELearnPaintSubCatListActivity.class.getName(), toSub.getComponent().getClassName());

        SELearnPaintSubCatListActivity sub = Robolectric.buildActivity(SELearnPaintSubCatListActivity.class, toSub).setup().get();
        GridView grid = sub.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        Intent toDetail = shadowOf(sub).getNextStartedActivity();

        SELearnPaintDetailActivity detail = Robolectric.buildActivity(SELearnPaintDetailActivity.class, toDetail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("苹果", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1. 先画一个圆圆的苹果", shownStepText(detail));
        detail.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2. 在顶上画一根果柄", shownStepText(detail));
    }

    private static String shownStepText(SELearnPaintDetailActivity detail) {
        androidx.viewpager.widget.ViewPager pager = detail.findViewById(R.id.vp_paint);
        android.app.Fragment page = detail.getFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        assertNotNull(page);
        return ((TextView) page.getView().findViewById(R.id.textViewPictureContent)).getText().toString();
    }
}

package com.tortator.initiation.studyzi.activity.szcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.D7Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SESzCardCatActivityTest {

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
    }

    @Test
    public void categoryOpensItsCards() {
        SESzCardCatActivity cat = Robolectric.buildActivity(SESzCardCatActivity.class).setup().get();
        GridView grid = cat.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        Intent started = shadowOf(cat).getNextStartedActivity();
        SESzCardLearnActivity learn = Robolectric.buildActivity(SESzCardLearnActivity.class, started).setup().get();
        assertEquals("苹果", ((TextView) learn.findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals("apple", ((TextView) learn.findViewById(R.id.tv_english)).getText().toString());
        learn.findViewById(R.id.btn_next).performClick();
        assertEquals("香蕉", ((TextView) learn.findViewById(R.id.tv_card_name)).getText().toString());
    }
}

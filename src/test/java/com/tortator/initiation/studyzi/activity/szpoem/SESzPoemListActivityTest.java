package com.tortator.initiation.studyzi.activity.szpoem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.D7Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SESzPoemListActivityTest {

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
    }

    @Test
    public void searchFindsThePoemByItsTitleAndItOpensWithItsLines() {
        SESzPoemListActivity list = Robolectric.buildActivity(SESzPoemListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) list.findViewById(R.id.edit_search_input)).setText("春晓");
        list.findViewById(R.id.button_do_search).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("poem_id", 0));

        SESzPoemLearnActivity poem = Robolectric.buildActivity(SESzPoemLearnActivity.class, started).setup().get();
        RelativeLayout lines = poem.findViewById(R.id.rl_poem_content);
        assertEquals(2, lines.getChildCount());
        assertEquals("春眠不觉晓，处处闻啼鸟。", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("孟浩然", ((TextView) poem.findViewById(R.id.tv_poem_author)).getText().toString());
    }
}

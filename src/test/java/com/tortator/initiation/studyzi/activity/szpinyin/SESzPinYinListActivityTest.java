package com.tortator.initiation.studyzi.activity.szpinyin;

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
public class SESzPinYinListActivityTest {

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
    }

    @Test
    public void eachTabListsItsSyllablesAndOneOpensWithItsWords() {
        SESzPinYinListActivity list = Robolectric.buildActivity(SESzPinYinListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.grid_view);
        list.findViewById(R.id.btn_zhengti).performClick();
        assertEquals(3, grid.getAdapter().getCount());
        list.findViewById(R.id.btn_shengmu).performClick();
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);

        Intent started = shadowOf(list).getNextStartedActivity();
        SESzPinYinLearnActivity learn = Robolectric.buildActivity(SESzPinYinLearnActivity.class, started).setup().get();
        assertEquals("m", ((TextView) learn.findViewById(R.id.tv_pinyin_text)).getText().toString());
        assertEquals("妈妈", ((TextView) learn.findViewById(R.id.tv_pinyin_word1)).getText().toString());
        learn.findViewById(R.id.btn_next).performClick();
        assertEquals("f", ((TextView) learn.findViewById(R.id.tv_pinyin_text)).getText().toString());
    }
}

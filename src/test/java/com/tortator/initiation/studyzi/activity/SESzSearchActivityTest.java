package com.tortator.initiation.studyzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.D7Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SESzSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
    }

    @Test
    public void findsTypedCharacterAndTellsOfEmptyOrUnknownEntries() {
        SESzSearchActivity a = Robolectric.buildActivity(SESzSearchActivity.class).setup().get();
        EditText input = a.findViewById(R.id.edit_search_input);
        View result = a.findViewById(R.id.rl_search_result);

        input.setText(" 水 ");
        a.findViewById(R.id.button_do_search).performClick();
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("水", ((TextView) a.findViewById(R.id.tv_word)).getText().toString());
        assertEquals("4", ((TextView) a.findViewById(R.id.tv_bihua)).getText().toString());

        input.setText("龙");
        a.findViewById(R.id.button_do_search).performClick();
        assertEquals(View.GONE, result.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未找到"));

        ShadowToast.reset();
        input.setText("");
        a.findViewById(R.id.button_do_search).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未找到"));
    }
}

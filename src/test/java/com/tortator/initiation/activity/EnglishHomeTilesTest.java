package com.tortator.initiation.activity;

import android.content.Intent;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.changjin.SECjListActivity;
import com.tortator.initiation.activity.engcard.SEEngCardListActivity;
import com.tortator.initiation.activity.huiben.SEHuiBenLevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnglishHomeTilesTest {

    @Test
    public void homeTabTilesOpenScenesCardsCardTestAndBooks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tiles = {R.id.rl_sence, R.id.rl_card, R.id.rl_test, R.id.rl_picture_book};
        Class<?>[] screens = {SECjListActivity.class, SEEngCardListActivity.class, SEEngCardListActivity.class,
                SEHuiBenLevelActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(tiles[i] == R.id.rl_test, next.getBooleanExtra(SEEngCardListActivity.KEY_IS_TEST, false));
        }
    }
}

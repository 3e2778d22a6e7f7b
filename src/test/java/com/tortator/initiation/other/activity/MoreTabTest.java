package com.tortator.initiation.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.MainActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.other.learnpaint.activity.SELearnPaintCatActivity;
import com.tortator.initiation.other.listen.activity.SEListenListActivity;
import com.tortator.initiation.other.model.OtherCategory;
import com.tortator.initiation.server.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    @Before
    public void startServer() throws Exception {
        StubServer.ensureStarted();
        // MainActivity shows the More tab only when the ad view switch is on (AppStoreUtil.isShowFullFunc)
        AdManager.setShowAdView(true);
    }

    @After
    public void adViewOff() {
        AdManager.setShowAdView(false);
    }

    static MoreFragment moreTab(Activity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) {
                return (MoreFragment) f;
            }
        }
        throw new AssertionError("no More tab");
    }

    static void waitFor(GridView grid, int count) throws InterruptedException {
        for (int i = 0; i < 200 && grid.getAdapter().getCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
    }

    /** The tab lists the server's categories; a tap opens the screen of its type and is reported. */
    @Test
    public void listsServerCategoriesAndOpensByType() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = moreTab(main).gridView;
        waitFor(grid, 5);
        assertEquals("学画画", ((OtherCategory) grid.getAdapter().getItem(0)).getName());

        shadowOf(grid).performItemClick(0);
        assertEquals(SELearnPaintCatActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(grid).performItemClick(1);
        Intent albums = shadowOf(main).getNextStartedActivity();
        assertEquals(SEListenListActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals(101, ((OtherCategory) albums.getSerializableExtra("key_category")).getAlbumsId());
        for (int i = 0; i < 100 && CacheStore.getLong("key_category_time_2", 0L) == 0L; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("tap reported", CacheStore.getLong("key_category_time_2", 0L) > 0L);
    }

    /** When the server can't answer, the list stored from the last good answer is shown. */
    @Test
    public void showsStoredListWhenServerFails() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(moreTab(first).gridView, 5);

        String url = ServerUrls.categoryInfoUrl;
        ServerUrls.categoryInfoUrl = url + "/missing";
        try {
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            GridView grid = moreTab(second).gridView;
            assertNotNull(grid);
            waitFor(grid, 5);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(5, grid.getAdapter().getCount());
        } finally {
            ServerUrls.categoryInfoUrl = url;
        }
    }
}

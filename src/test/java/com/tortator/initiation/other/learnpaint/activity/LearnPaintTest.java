package com.tortator.initiation.other.learnpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.DeviceHost;
import com.tortator.initiation.activity.MainActivity;
import com.tortator.initiation.other.learnpaint.model.SELearnPaint;
import com.tortator.initiation.other.learnpaint.model.SELearnPaintCategory;
import com.lanrivel.pub.service.MusService;

import app.asset.PaintLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        DeviceHost.giveSourcesADuration();
        SELearnPaintDetailActivity detail = Robolectric.buildActivity(SELearnPaintDetailActivity.class, toDetail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("苹果", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1. 先画一个圆圆的苹果", shownStepText(detail));
        // the step's sound, an asset, plays
        assertTrue(detail.soundPlayer.isPlaying());
        detail.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2. 在顶上画一根果柄", shownStepText(detail));
    }

    /** A category's 听一听 reaches the music service that the app starts: its sound becomes the play list and plays. */
    @Test
    public void listenPlaysTheCategorySoundOnTheStartedMusicService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(MusService.class.getName(), started.getComponent().getClassName());
        // the device's part: the started service is created
        Robolectric.buildService(MusService.class, started).create().startCommand(0, 1);

        SELearnPaintCatActivity cat = Robolectric.buildActivity(SELearnPaintCatActivity.class).setup().get();
        ListView list = cat.findViewById(R.id.list_view);
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sound = "file:///android_asset/paint/fruit/fruit.mp3";
        assertEquals(java.util.Collections.singletonList(sound), MusService.playlist);
        assertEquals(sound, MusService.currentUrl);
    }

    /** Saving a drawing first asks for storage consent; with the permission it writes the picture. */
    @Test
    public void saveAsksConsentThenWritesPicture() {
        SELearnPaint painting = PaintLoader.loadPaintings(RuntimeEnvironment.getApplication(),
                new SELearnPaintCategory("动物", "animal", "#FFE7A8")).get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SELearnPaintDetailActivity.class)
                .putExtra(SELearnPaintDetailActivity.KEY_PAINTING, painting);
        SELearnPaintDetailActivity detail = Robolectric.buildActivity(SELearnPaintDetailActivity.class, intent).setup().visible().get();
        View canvas = detail.findViewById(R.id.free_draw_view);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 50, 0));

        detail.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        consent.dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.btn_save).performClick();
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("图片已保存到目录："));
        assertTrue(new File(toast.substring("图片已保存到目录：".length())).length() > 0);
    }

    private static String shownStepText(SELearnPaintDetailActivity detail) {
        androidx.viewpager.widget.ViewPager pager = detail.findViewById(R.id.vp_paint);
        android.app.Fragment page = detail.getFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        assertNotNull(page);
        return ((TextView) page.getView().findViewById(R.id.textViewPictureContent)).getText().toString();
    }
}

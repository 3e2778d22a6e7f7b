package com.tortator.initiation.activity.changjin;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.DeviceHost;
import com.tortator.initiation.control.datautil.SceneCache;
import com.tortator.initiation.model.scene.SceneItem;
import com.tortator.initiation.model.scene.WordContent;
import com.tortator.initiation.ui.dialog.SceneWordDialog;
import com.tortator.initiation.ui.view.ChangJingView;
import com.tortator.initiation.ui.view.SceneListGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    @Before
    public void setUp() throws Exception {
        DeviceHost.start();
    }

    @After
    public void tearDown() {
        DeviceHost.stop();
    }

    @Test
    public void sceneListOpensASceneWhoseWordOpensTheWordDialog() throws Exception {
        SECjListActivity list = Robolectric.buildActivity(SECjListActivity.class).setup().get();
        ListView categories = list.findViewById(R.id.lv_categorys);
        assertTrue(DeviceHost.runUntil(() -> categories.getAdapter().getCount() == 1));
        assertTrue(new File(SceneCache.getJsonPath("sceneCategory.json")).exists());
        View row = categories.getAdapter().getView(0, null, categories);
        assertEquals("生活场景", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        SceneListGridView covers = row.findViewById(R.id.scene_grid_view);
        assertEquals(2, covers.getAdapter().getCount());

        covers.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("park", ((SceneItem) open.getSerializableExtra(SECjDetailActivity.SCENE_ITEM_KEY)).getId());

        SECjDetailActivity detail = Robolectric.buildActivity(SECjDetailActivity.class, open).setup().get();
        ChangJingView scene = detail.findViewById(R.id.sence_view);
        // background, one decoration, then the two words, placed on the 640x360 grid
        assertTrue(DeviceHost.runUntil(() -> scene.getChildCount() == 4));
        assertTrue(new File(SceneCache.getJsonPath("park")).exists());
        assertTrue(DeviceHost.runUntil(() -> SceneCache.isResourceCached("mp3/park_guide.wav")));
        View ball = scene.getChildAt(3);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ball.getLayoutParams();
        assertEquals(scene.getResources().getDisplayMetrics().widthPixels * 400 / 640, lp.leftMargin);

        ball.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ball", ((TextView) dialog.findViewById(R.id.tv_english)).getText().toString());
        assertEquals("球", ((TextView) dialog.findViewById(R.id.tv_chinese)).getText().toString());
        dialog.findViewById(R.id.rl_chinese_btn).performClick();
        assertTrue(DeviceHost.runUntil(() -> SceneCache.isAudioCached("mp3/cn_ball.wav")));
        dialog.dismiss();

        // a word without a picture still shows its two titles
        WordContent bare = new WordContent();
        bare.setCnTitle("树");
        bare.setEnTitle("tree");
        bare.setImageUrl("");
        Dialog plain = SceneWordDialog.getInstance(detail).showWord(bare, null);
        assertEquals("tree", ((TextView) plain.findViewById(R.id.tv_english)).getText().toString());
        assertEquals("树", ((TextView) plain.findViewById(R.id.tv_chinese)).getText().toString());
        plain.dismiss();
        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
    }
}

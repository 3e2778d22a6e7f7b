/*
 * Shows one scene full screen. The SceneItem passed in the intent supplies an id, the scene's JSON
 * is downloaded to that id's cache path, and the cached file is then parsed into a SceneDetail and
 * handed to the ChangJingView. A native express ad is shown in its container while the activity is
 * resumed and removed on pause, and the scene view is released on destroy.
 */
package com.tortator.initiation.activity.changjin;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.datautil.SceneCache;
import com.tortator.initiation.model.scene.SceneDetail;
import com.tortator.initiation.model.scene.SceneItem;
import com.tortator.initiation.ui.view.ChangJingView;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

// 场景详情
public class SECjDetailActivity extends AppBaseActivity {
    /**
     * Intent extra key. The caller must put a Serializable SceneItem under it, because
     * downloadScene reads its id without a null check.
     */
    public static final String SCENE_ITEM_KEY = "SceneItem";
    private SceneItem sceneItem;
    private SceneDetail sceneDetail;

    @BindView(R.id.rl_ad) RelativeLayout adContainer;
    @BindView(R.id.sence_view) ChangJingView sceneView;
    @BindView(R.id.btn_back) Button backButton;

    @Override
    protected int getLayoutResId() {
        // Android accepts requestWindowFeature only before the content view is set, so this relies
        // on getLayoutResId being called ahead of that step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.engact_scene_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sceneItem = (SceneItem) getIntent().getSerializableExtra(SCENE_ITEM_KEY);
        initViews();
        downloadScene();
    }

    private void initViews() {

    }

    private void downloadScene() {
        final String sceneId = sceneItem.getId();
        // The download target and the path loadScene reads are both built from the same id, so the
        // downloaded file is the one that gets parsed.
        final String path = SceneCache.getJsonPath(sceneId);
        String sceneUrl = "http://files.example/static/english/scene/json/" + sceneId + ".json";
        // the scene is loaded from the local file whether the download succeeds or fails
        DownloadHelper.download(sceneUrl, path, 1, 100, new FileDownloadListener() {
            @Override
            protected void paused(BaseDownloadTask task, int soFar, int total) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFar, int total) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFar, int total) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                loadScene(sceneId);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable throwable) {
                loadScene(sceneId);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean suc = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        // When no ad is shown, the container is collapsed with GONE so it takes no space.
        adContainer.setVisibility(suc?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sceneView.release();
    }

    private void loadScene(String sceneId) {
        String path = SceneCache.getJsonPath(sceneId);
        try {
            File file = new File(path);
            String json = FileUtil.readString(file);
            sceneDetail = new Gson().fromJson(json,
                    new TypeToken<SceneDetail>(){}.getType());
            sceneView.setScene(sceneDetail, activity);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            sceneView.setScene(null, activity);
        }
    }
}

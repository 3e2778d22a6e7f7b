/*
 * Lists scene categories. The adapter is attached with no data first. The category JSON is then
 * downloaded into the SceneCache directory, read back from either download callback, parsed with
 * Gson and pushed into the adapter. If nothing usable is parsed, the user sees a toast and the
 * activity closes.
 */
package com.tortator.initiation.activity.changjin;

import android.os.Bundle;
import android.widget.ListView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.datautil.SceneCache;
import com.tortator.initiation.model.scene.SceneCategory;
import com.tortator.initiation.ui.adapter.SECjListAdapter;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.util.List;

// 场景列表
public class SECjListActivity extends AppBaseActivity {
    @BindView(R.id.lv_categorys) ListView listView;
    private SECjListAdapter adapter;
    private List<SceneCategory> categories;

    @Override
    protected int getLayoutResId() {
        return R.layout.engact_scene_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        downloadCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void downloadCategories() {
        // The cache directory string is concatenated directly, so it must end with a separator for
        // this path to land inside that directory.
        final String path = SceneCache.getCacheDir() + "json/sceneCategory.json";
        String url = "http://files.example/static/english/scene/json/sceneCategory.json";
        // the categories are loaded from the local file whether the download succeeds or fails
        DownloadHelper.download(url, path, 1, 100, new FileDownloadListener() {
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
                loadCategories(path);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable throwable) {
                loadCategories(path);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
    }

    private void initAdapter() {
        // categories is still null at this point, because loading happens only after the download.
        // The list is filled later through setCategories.
        adapter = new SECjListAdapter(activity, categories);
        listView.setAdapter(adapter);
    }

    private void loadCategories(String path) {
        try {
            File file = new File(path);
            String json = FileUtil.readString(file);
            // Gson needs a TypeToken here because List<SceneCategory> is generic, and a plain
            // class literal would lose the element type.
            categories = new Gson().fromJson(json, new TypeToken<List<SceneCategory>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Covers a parse failure, where categories keeps its earlier null, and a JSON array with
        // no entries. In either case the user is told and the screen closes before the adapter is
        // touched.
        if (categories == null || categories.size()==0) {
            showLongToast("场景栏目数据获取失败");
            finish();
            return;
        }
        adapter.setCategories(categories);
    }
}

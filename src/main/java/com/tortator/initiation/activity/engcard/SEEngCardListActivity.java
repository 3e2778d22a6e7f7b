/*
 * Lists English card categories and marks each subcategory with study progress from
 * StudyTestDbManager. The adapter is attached empty, with the test flag taken from the intent. The
 * category JSON is then downloaded to the CardCache directory, read back from either download
 * callback and parsed. An empty result closes the screen with a toast. Otherwise, study progress
 * is merged into the subcategories and the list is refreshed, and the same merge runs again on
 * every resume so newly saved progress shows up.
 */
package com.tortator.initiation.activity.engcard;

import android.os.Bundle;
import android.widget.ListView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.datautil.CardCache;
import com.tortator.initiation.model.card.CardCategory;
import com.tortator.initiation.model.card.CardStudyTest;
import com.tortator.initiation.model.card.CardSubCategory;
import com.tortator.initiation.ui.adapter.SEEngCardListAdapter;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import app.database.StudyTestDbManager;

import java.io.File;
import java.util.List;

// 英语卡片列表
public class SEEngCardListActivity extends AppBaseActivity {
    @BindView(R.id.lv_categorys) ListView listView;
    /**
     * Boolean intent extra for the adapter's test flag; when the extra is absent it defaults to
     * false.
     */
    public static final String KEY_IS_TEST = "key_istest";
    private SEEngCardListAdapter adapter;
    private List<CardCategory> categories;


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
        final String path = CardCache.getCacheDir() + "json/cardCategory.json";
        String url = "http://files.example/static/english/card/json/cardCategory.json";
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
        // Read here because the adapter is built once in onCreate, before any category data
        // exists.
        boolean isTest = getIntent().getBooleanExtra(KEY_IS_TEST, false);
        adapter = new SEEngCardListAdapter(activity, isTest, categories);
        listView.setAdapter(adapter);
    }

    private void loadCategories(String path) {
        try {
            File file = new File(path);
            String json = FileUtil.readString(file);
            categories = new Gson().fromJson(json, new TypeToken<List<CardCategory>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (categories == null || categories.size()==0) {
            showLongToast("卡片栏目数据获取失败");
            finish();
            return;
        }
        applyStudyProgress();
    }

    private void applyStudyProgress() {
        // onResume also calls this, possibly before loading has finished, so a null or empty list
        // simply returns without touching the adapter.
        if (categories==null || categories.size()==0) return;
        List<CardStudyTest> progress = StudyTestDbManager.getInstance().getCardStudyTests();
        if (!CollectionUtil.isEmpty(progress)) {
            for (CardCategory category : categories) {
                for (CardSubCategory sub : category.getTypeList()) {
                    // For each subcategory, the first progress record with a matching subcategory
                    // id wins because of the break. Subcategories with no record keep their
                    // current flags.
                    for (CardStudyTest pr : progress) {
                        if (sub.getId() == pr.getSubCatId()) {
                            // A subcategory counts as studied once studyPos reaches the last item
                            // index. With total 10, studyPos 9 gives true and 8 gives false. A
                            // studyPos of 0 is never studied, even when total is 1.
                            sub.isStudy =  pr.studyPos>0 && pr.studyPos >= pr.total-1;
                            sub.testScore = pr.getTestScore();
                            break;
                        }
                    }
                }
            }
        }
        // This runs even when the database holds no progress, so freshly loaded categories still
        // reach the adapter.
        adapter.setCategories(categories);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyStudyProgress();
    }
}

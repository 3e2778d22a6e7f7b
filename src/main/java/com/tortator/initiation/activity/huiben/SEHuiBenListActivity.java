/*
 * Shows a grid of picture books for the version held in BookCache.bookVersion. onCreate sets the
 * version, attaches an empty adapter, then downloads the category JSON to a cache path. When the
 * listener reaches b or error, loadBooks parses whatever file sits at that path into books, or
 * closes the screen if nothing usable comes out. applyStudyState then copies per-book records from
 * StudyTestDbManager into each book's isStudy and testScore and redraws the grid; onResume repeats
 * that merge. Tapping a cell sends the chosen book to SEHuiBenMessageActivity.
 */
package com.tortator.initiation.activity.huiben;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.datautil.BookCache;
import com.tortator.initiation.model.huiben.HuiBenBook;
import com.tortator.initiation.model.huiben.HuiBenStudyTest;
import com.tortator.initiation.ui.view.ScoresView;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.database.StudyTestDbManager;
import image.DisplayOptions;
import screen.ScreenUtil;

import java.io.File;
import java.util.List;

/**
 * 绘本列表 界面
 */

public class SEHuiBenListActivity extends AppBaseActivity {

    @BindView(R.id.gv_books)
    GridView bookGrid;
    /**
     * Default only; onCreate overwrites it before any URL, cache path or database query is built,
     * and all three depend on it.
     */
    public String bookVersion = "1";//绘本版本
    /**
     * Stays null until loadBooks parses a list, which is why the adapter and applyStudyState check
     * for null.
     */
    private List<HuiBenBook> books;
    private BookGridAdapter bookAdapter;

/**
 * 下载绘本目录
 */
    private void downloadCategory() {
        String categoryRemoteUrl = "http://books.example/static/english/book/" + bookVersion + "/category.json";
        // The cache path mirrors the remote layout under a per-version folder, so each version
        // keeps its own category file.
        final String cachePath = BookCache.getCacheDir() + bookVersion + "/category.json";
        DownloadHelper.download(categoryRemoteUrl, cachePath, 1, 100, new FileDownloadListener() {
            // k, h, f and g are left empty; only b and error act, and both hand the same cachePath
            // to loadBooks.
            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void pending(BaseDownloadTask task, int progress, int speed) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                loadBooks(cachePath);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Reading the cached file even on error lets a category saved by an earlier run
                // still fill the grid when the download fails.
                loadBooks(cachePath);
            }
        });
    }

   /**
    * 绑定Grid 数据
    */
    private void applyGridAdapter() {
        // Attached before any data exists; getCount returns 0 while books is null, so the grid
        // stays empty until loadBooks finishes.
        bookAdapter = new BookGridAdapter();
        bookGrid.setAdapter(bookAdapter);
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes books directly, because the adapter shows books in list
                // order and getItemId is just the position.
                HuiBenBook book = books.get(position);
                Intent intent = new Intent(activity, SEHuiBenMessageActivity.class);
                intent.putExtra(SEHuiBenMessageActivity.KEY_HUIBEN_BOOK, book);
                startActivity(intent);
            }
        });
    }

    private void loadBooks(String path) {
        try {
            String content = FileUtil.readFile(new File(path));
            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic element type at runtime so Gson builds
            // HuiBenBook objects rather than maps.
            books = gson.fromJson(content, new TypeToken<List<HuiBenBook>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // Only a JSON syntax error is caught; after it books keeps its earlier value, which is
            // null on the first load, and the check below handles it.
            e.printStackTrace();
        }
        // An empty or missing list leaves nothing to show, so the screen shows a toast and closes
        // instead of showing an empty grid.
        if (books == null || books.size() == 0) {
            showLongToast("书本列表数据获取失败");
            this.finish();
            return;
        }
        applyStudyState();
    }

    private void applyStudyState() {
        // onResume also runs right after onCreate, before the download returns, so this guard
        // skips that first call.
        if (books == null || books.size() == 0) {
            // 还没有装载数据
            return;
        }

        // Only records for the current version are fetched, matching the version of the loaded
        // books.
        List<HuiBenStudyTest> tests = StudyTestDbManager.getInstance().getHuiBenStudyTests(bookVersion);
        if (!CollectionUtil.isEmpty(tests)) {
            for (HuiBenBook book : books) {
                // The first record whose book id matches wins because of the break; books with no
                // record keep their current isStudy and testScore.
                for (HuiBenStudyTest huiBenStudyTest : tests) {
                    // A book counts as studied when studyPos is positive and reaches total - 1:
                    // with total 12, studyPos 11 or more qualifies, and studyPos 0 never does.
                    if (book.getId().equals(huiBenStudyTest.getBookId())) {
                        // 学习完成了
                        book.isStudy = huiBenStudyTest.studyPos > 0 &&
                                huiBenStudyTest.studyPos >= huiBenStudyTest.total - 1;
                        // getView turns the test score into stars.
                        book.testScore = huiBenStudyTest.getTestScore();
                        break;
                    }
                }
            }
        }
        // Redraws the cells so the new stars and state icons appear.
        bookAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.engact_book_gird;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绘本版本
        bookVersion = BookCache.bookVersion;
        applyGridAdapter();
        downloadCategory();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-merges the stored records each time the screen returns to the foreground, so changes
        // made while away are shown.
        applyStudyState();
    }

    class BookGridAdapter extends BaseAdapter {
        private int itemWidth;
        private int itemHeight;

        public BookGridAdapter() {
            // Each cell is 26% of the screen width and 1.1 times as tall: a 1080 px screen gives
            // 280 by 308 px.
            itemWidth = ScreenUtil.getScreenWidth(activity) * 26 / 100;
            itemHeight = (int) (itemWidth * 1.1);
        }

        @Override
        public int getCount() {
            return books == null ? 0 : books.size();
        }

        @Override
        public Object getItem(int position) {
            return books == null ? null : books.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class BookViewHolder {
            @BindView(R.id.tv_name)
            TextView titleView;
            @BindView(R.id.stars_view)
            ScoresView starsView;
            @BindView(R.id.iv_state)
            ImageView stateView;
            @BindView(R.id.iv_icon)
            ImageView coverView;

            BookViewHolder(View view) {
                ButterKnife.bindTarget(this, view);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookViewHolder bookViewHolder;
            // Inflated rows are reused; the holder stored in the tag saves repeating the view
            // binding for each row.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.engitem_book_list_grid,
                        parent, false);
                bookViewHolder = new BookViewHolder(convertView);
                convertView.setTag(bookViewHolder);
            } else {
                bookViewHolder = (BookViewHolder) convertView.getTag();
            }
            // Inflating with the parent and false gives the row the grid's layout params without
            // attaching it, so they can be resized here.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            convertView.setLayoutParams(layoutParams);

            final HuiBenBook item = (HuiBenBook) getItem(position);
            bookViewHolder.starsView.setVisibility(View.VISIBLE);
            int stars = 0;
            // Score 100 gives 3 stars, 60 to 99 gives 2, 30 to 59 gives 1, and anything lower
            // gives 0; for example, 75 shows 2 stars.
            if (item.testScore == 100) {
                stars = 3;
            } else if (item.testScore >= 60) {
                stars = 2;
            } else if (item.testScore >= 30) {
                stars = 1;
            }
            bookViewHolder.starsView.setStars(stars);
            bookViewHolder.titleView.setText(item.getTitle());
            bookViewHolder.stateView.setVisibility(item.isStudy ? View.VISIBLE : View.INVISIBLE);
            String cimg = item.getCimg();//封面
            // The cover URL joins the version, the book id and the cover file name, and it is
            // loaded only when a file name is present.
            if (!TextUtils.isEmpty(cimg)) {
                String url = "http://books.example/static/english/book/" + bookVersion + "/" + item.getId() + "/" + cimg;
                ImageLoader.getInstance().displayImage(url, bookViewHolder.coverView, DisplayOptions.build(10));
            } else {
                ImageLoader.getInstance().cancelDisplayTask(bookViewHolder.coverView);
                bookViewHolder.coverView.setImageDrawable(null);
            }
            return convertView;
        }
    }
}

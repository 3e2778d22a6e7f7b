/*
 * Lists the units of one phonetics term and lets the user play a unit's video once its file is on
 * disk, downloading the file first if it is missing. Term data arrives as Intent extras read in
 * initData, and UnitListAdapter draws one row per unit name, marking rows whose file exists and
 * highlighting the unit whose index is cached for this term. Tapping a missing unit probes the
 * remote length on a worker thread and posts the result to UnitHandler on the main thread, which
 * opens a confirm dialog. Confirming starts the download, whose callbacks drive the shared
 * DownloadDialogManager dialog and refresh the list on completion.
 */
package com.tortator.initiation.activity.letterYB;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.model.yinbiao.YinBiaoDownloadInfo;
import com.tortator.initiation.server.ApiClient;
import com.tortator.initiation.server.ConnectionOpener;
import com.tortator.initiation.ui.dialog.DownloadDialogManager;
import com.tortator.initiation.util.PathUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.geek.thread.ThreadHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import app.config.ErrorReporter;
import util.FileExistenceChecker;
import network.NetworkUtil;
import qiu.niorgai.StatusBarCompat;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 音标课件列表页
 */
public class SEYBUnitVideoActivity extends AppBaseActivity {


    /**
     * Message codes handled by UnitHandler: the probed download info, and a delayed request to
     * close the download dialog.
     */
    private static final int
            MSG_DOWNLOAD_INFO = 257,
            MSG_DISMISS_DIALOG = 258;
    /**
     * Progress codes passed to updateDownloadDialog; the negative values are sentinels kept apart
     * from the 0 to 100 percentages.
     */
    private static final int
            PROGRESS_DONE = 100,
            PROGRESS_PREPARING = -1,
            PROGRESS_PAUSED = -2,
            PROGRESS_ERROR = -3,
            PROGRESS_NOT_STARTED = 0;
    /**
     * Intent extra keys; the term index and add value read in initData are forwarded to the player
     * activity under the same keys.
     */
    public static final String
            EXTRA_TERM_INDEX = "term_index",
            EXTRA_TERM_ADD_VALUE = "term_add_value",
            EXTRA_TERM_NAME = "term_name",
            EXTRA_URL_PATH_TERM = "url_path_term",
            EXTRA_TERM_COUNT_ARRAY = "term_count_array",
            EXTRA_UNIT_NAME_ARRAY = "unit_name_array",
            EXTRA_DOWNLOAD_FILE_NAME_ARRAY = "download_file_name_array",
            EXTRA_FIRST_WORD_RAW_ID = "first_word_raw_id";

    @BindView(R.id.unit_listview)
    ListView unitListView;
    private int termIndex;
    private int termAddValue;
    private String termName;
    private int[] termCounts;
    private String[] unitNames;
    private int firstWordRawId;// 对应首个单词的R包raw资源id
    /**
     * Row drawn highlighted. It is cached under a key built from termIndex + termAddValue, so
     * index 1 with add value 2 and index 2 with add value 1 share the key suffix 3.
     */
    private int clickPosition;
    private boolean isNightMode;
    private int visibleRows;
    private int textColor;
    private UnitListAdapter adapter;
    /**
     * Tasks that reported completion in the current download. It is replaced with a new list on
     * every downloadUnitVideo call and is null before the first one.
     */
    private List<BaseDownloadTask> downloadTasks;


    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    @BindView(R.id.topbar_text)
    TextView titleText;
    @BindView(R.id.content_layout)
    View contentLayout;
    @BindView(R.id.unit_download_all)
    Button downloadAllButton;

    /**
     * Divider background for every row, chosen by loadThemeColors from the night-mode flag.
     */
    private int lineDrawable = 0;
    /**
     * Built during activity construction on the main thread, so the no-argument Handler uses that
     * thread's looper and handleMessage runs where UI work is allowed.
     */
    private UnitHandler downloadHandler = new UnitHandler();

    /**
     * Assumes the word raw resources have consecutive ids in unit order; for example, unit 3 maps
     * to firstWordRawId + 3.
     */
    private int getWordRawId(int position) {
        return firstWordRawId + position;
    }

    private void initViews() {

    }

    private void initData() {
        termIndex = getIntent().getIntExtra(EXTRA_TERM_INDEX, 0);
        termAddValue = getIntent().getIntExtra(EXTRA_TERM_ADD_VALUE, 0);
        termName = getIntent().getStringExtra(EXTRA_TERM_NAME);
        termCounts = getIntent().getIntArrayExtra(EXTRA_TERM_COUNT_ARRAY);
        unitNames = getIntent().getStringArrayExtra(EXTRA_UNIT_NAME_ARRAY);

        firstWordRawId = getIntent().getIntExtra(EXTRA_FIRST_WORD_RAW_ID, 0);

        titleText.setText(termName);
        // The highlight is read here and again in onResume, so returning from the player redraws
        // the current value.
        clickPosition = CacheStore.getValue(activity, "key_unit_click_position_" + (termIndex + termAddValue), Integer.class, 0);

        // Must run before the adapter is attached, because getView reads lineDrawable.
        loadThemeColors();
        visibleRows = 10;
        adapter = new UnitListAdapter();
        unitListView.setAdapter(adapter);
    }

    private void openUnitVideo(int position) {
        // Uses the same check as getView, so a row that shows the arrow icon plays its video
        // directly.
        if (FileExistenceChecker.isCourseDownloaded(String.valueOf(position))) {
            CacheStore.putValue(activity, "key_unit_click_position_" + (termIndex + termAddValue), position);
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_TERM_INDEX, termIndex);
            bundle.putInt(EXTRA_TERM_ADD_VALUE, termAddValue);
            bundle.putInt("unit_index", position);
            bundle.putString("unit_name", unitNames[position]);
            // Matches the path downloadUnitVideo writes when the download info's data is this same
            // index string, as openUnitVideo sets it.
            bundle.putString("video_path", PathUtils.getKeChengPath(activity) + File.separator + position + ".mp4");
            bundle.putInt("word_raw_id", getWordRawId(position));
            Intent toWordList = new Intent(activity, SEYBVideoPlayerActivity.class);
            toWordList.putExtras(bundle);
            startActivity(toWordList);
        } else {
            // Covers the network probe; UnitHandler dismisses it after the confirm dialog is
            // shown.
            showLoading();
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    YinBiaoDownloadInfo yinBiaoDownloadInfo = new YinBiaoDownloadInfo(String.valueOf(position));
                    String url = "http://media.example/static/english/yb/kecheng/unit" + position + ".mp4";

                    yinBiaoDownloadInfo.setDownloadUrl(url);
                    int resLength = 0;
                    // If no connection comes back, resLength stays 0, and showDownloadConfirm then
                    // leaves out the size line.
                    HttpURLConnection connection = ConnectionOpener.openConnection(url, 1000);
                    if (connection != null) {
                        // HttpURLConnection reports -1 when the length is unknown, which also
                        // suppresses the size line and keeps the progress at preparing.
                        resLength = connection.getContentLength();
                        yinBiaoDownloadInfo.setResLength(resLength);
                    }
                    Logger.log(TAG + " onKeChengItemClick yinBiaoDownloadInfo=" + yinBiaoDownloadInfo);
                    // Dialogs cannot be shown from this worker thread, so the info is handed to
                    // downloadHandler on the main thread.
                    Message obtain = downloadHandler.obtainMessage(MSG_DOWNLOAD_INFO);
                    obtain.obj = yinBiaoDownloadInfo;
                    downloadHandler.sendMessage(obtain);
                    // Only the length was needed, so the connection is released after the message
                    // is queued.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            });
        }
    }

    /**
     * 下载进度回调
     */
    private void downloadProgress(BaseDownloadTask task, int soFarBytes, long totalBytes) {
        // Sums getSmallFileSoFarBytes() over the completed tasks, then adds the running task's soFarBytes, giving a
        // total across all files.
        if (totalBytes <= 0) {
            updateDownloadDialog(PROGRESS_PREPARING);
            return;
        }
        int complete = 0;
        for (BaseDownloadTask baseDownloadTask : downloadTasks) {
            complete += baseDownloadTask.getSmallFileSoFarBytes();
        }

        complete += soFarBytes;
        // For example, 5,242,880 bytes of 10,485,760 gives 50; the result is capped at 100 below.
        int progress = (int) ((complete * 1.0f) / (totalBytes * 1.0f) * 100);
        Logger.log(TAG + " startDownLoadApp progress2 progress=" + progress + "  soFarBytes=" + complete + " totalBytes=" + totalBytes);
        if (progress >= PROGRESS_DONE) {
            progress = PROGRESS_DONE;
        }
        // A value at or below zero, such as a first callback whose bytes round down to 0%, is
        // shown as preparing instead of not started.
        if (progress <= PROGRESS_NOT_STARTED) {// 这样会将资源累计下载比例为0的给设置为准备中
            updateDownloadDialog(PROGRESS_PREPARING);
        } else {
            updateDownloadDialog(progress);
        }
    }

    /**
     * 启动下载单元视频
     */
    private void downloadUnitVideo(final YinBiaoDownloadInfo yinBiaoDownloadInfo) {
        // The file is named by the info's data and placed in the course directory; missing parent
        // directories are created first.
        final String filePath = PathUtils.getKeChengPath(activity) + File.separator + yinBiaoDownloadInfo.getData() + ".mp4";
        File parentFile = new File(filePath);
        if (!parentFile.getParentFile().exists()) {
            parentFile.getParentFile().mkdirs();
        }

        final List<String> urls = new ArrayList<>();
        urls.add(yinBiaoDownloadInfo.getDownloadUrl());

        List<String> path = new ArrayList<>();
        path.add(filePath);

        // Percentages use the length probed earlier, not the totalBytes reported by the listener.
        final long resLength = yinBiaoDownloadInfo.getResLength();
        downloadTasks = new ArrayList<>();
        // urls and path are parallel lists with a single entry each.
        DownloadHelper.download(urls, path, true, 3, true, new FileDownloadListener() {
            @Override
            protected void completed(final BaseDownloadTask task) {
                Logger.log(TAG + " startDownLoadApp completed task=" + task);
                downloadTasks.add(task);
                // With one URL, the first completion finishes the batch: the dialog shows done and
                // the list redraws so the row gains its arrow.
                if (downloadTasks.size() >= urls.size()) {
                    updateDownloadDialog(PROGRESS_DONE);
                    refreshList();
                }
            }

            @Override
            protected void error(final BaseDownloadTask task, Throwable e) {
                Logger.log(TAG + " startDownLoadApp error task=" + task + " e=" + e);
                FileUtil.delete(task.getTargetFilePath());
                // The dialog switches to the error text with 重试 on the right button, and the URL
                // list and stack trace go to ErrorReporter.
                updateDownloadDialog(PROGRESS_ERROR);
                ErrorReporter.reportScriptException("下载异常", "地址：" + urls + " \n  异常：" + ApiClient.getStackTraceString(e));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.log(TAG + " startDownLoadApp paused soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes + " task=" + task.getUrl());
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.log(TAG + " startDownLoadApp pending soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.log(TAG + " startDownLoadApp progress1 taskid=" + task.getId() + "  soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                // The listener's own totalBytes is ignored; resLength is passed as the
                // denominator.
                downloadProgress(task, soFarBytes, resLength);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Logger.log(TAG + " startDownLoadApp warn task=" + task);
            }
        });
    }

    private void loadThemeColors() {
        // Night mode defaults to off when nothing is cached.
        isNightMode = CacheStore.getValue(activity, "key_is_night", Boolean.class, false);
        if (isNightMode) {
            lineDrawable = R.drawable.line_dark;
            textColor = getResources().getColor(R.color.dark_select_text_color);
        } else {
            lineDrawable = R.drawable.bg_line;
            textColor = getResources().getColor(R.color.dialog_title_txt_color);
        }
    }

    private void showDownloadConfirm(final YinBiaoDownloadInfo yinBiaoDownloadInfo) {
        long resLength = yinBiaoDownloadInfo.getResLength();
        // Converts bytes to megabytes; 5,242,880 bytes gives 5.0.
        float length = resLength / 1024f / 1024f;
        String promotContent = "";
        if (length > 0) {
            promotContent += "音标课件大小为：" + NumberFormatUtil.format(length) + "MB。\n";
        }
        if (NetworkUtil.isWifiConnected(activity)) {
            promotContent += "当前为wifi网络，可放心下载。";
        } else {
            promotContent += "请留意手机流量";
        }

        DownloadDialogManager downloadDialogManager = DownloadDialogManager.getInstance();
        // Closes any dialog still open from an earlier unit, so the shared manager holds a single
        // dialog.
        if (downloadDialogManager.dialog != null && downloadDialogManager.dialog.isShowing()) {
            downloadDialogManager.dismiss();
        }
        downloadDialogManager.showDownloadDialog(activity, new DownloadDialogManager.DownloadListener() {
            @Override
            public void onConfirm(DialogAction dialogAction) {
                // The dialog stays open, and the download callbacks update it through
                // updateDownloadDialog.
                downloadUnitVideo(yinBiaoDownloadInfo);
            }

            @Override
            public void onCancel(DialogAction dialogAction) {
                if (dialogAction != null && dialogAction.dialog != null) {
                    dialogAction.dialog.dismiss();
                }
            }
        });
        // Sets the prompt with 下载 as the right label and 返回 as the left one, in the same
        // right-then-left order that updateDownloadDialog uses.
        DownloadDialogManager.getInstance().updateProgress(-100, promotContent, "下载", "返回");
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a progress code or percentage to the dialog text and button labels, then pushes all of
     * them to the shared dialog.
     */
    private void updateDownloadDialog(int downloadProgress) {
        String text = "";
        String leftText = "返回";
        String rightText = "下载";
        if (downloadProgress == PROGRESS_DONE) {
            // Closes the dialog one second later through downloadHandler, so the done text stays visible
            // briefly.
            downloadHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
            text = "资源已下载";
            rightText = "确定";
        } else if (downloadProgress == PROGRESS_PAUSED) {
            text = "已暂停下载";
        } else if (downloadProgress == PROGRESS_ERROR) {
            text = "资源下载异常，请检查网络重试或多次失败可联系客服";
            // When Wi-Fi is connected, the error text suggests switching to mobile data instead.
            if (NetworkUtil.isNetworkConnected(activity) && NetworkUtil.isWifiConnected(activity)) {
                text = "资源下载异常，请关闭WiFi使用流量尝试，若多次失败可联系客服";
            }
            rightText = "重试";
        } else if (downloadProgress == PROGRESS_NOT_STARTED) {
            text = "资源未下载";
        } else {
            // Null labels are passed while the download runs, and a null label is also used for
            // preparing.
            leftText = null;
            rightText = null;
            text = "下载进行中，当前已下载：" + downloadProgress + "%";
            // PROGRESS_PREPARING is not matched above, so it reaches this branch and its text is
            // replaced here.
            if (downloadProgress == PROGRESS_PREPARING) {
                text = "下载准备中";
            }
        }
        DownloadDialogManager.getInstance().updateProgress(downloadProgress, text, rightText, leftText);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_unit_video_ying;
    }

    @OnClick(R.id.topbar_left_iv)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.topbar_left_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes to titleText and unitListView, so those bound views must already exist
        // after super.onCreate.
        initViews();
        initData();
    }

    /**
     * 页面隐藏时移除广告视图
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which shows the ad again each time the page returns.
        AdManager.getInstance().removeActivityAd(activity);
    }

    /**
     * 页面显示时的处理如下：
     * 1，显示广告视图
     * 2，刷新上次点击的单元
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isShow = AdManager.getInstance().showNativeExpressView(activity, adLayout);

        // The ad container is collapsed when no ad view was shown.
        adLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

        clickPosition = CacheStore.getValue(activity, "key_unit_click_position_" + (termIndex + termAddValue), Integer.class, 0);
        // Redraws the rows so a highlight saved while playing shows at once.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
    }

    class UnitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_INFO:
                    // Sent by the probe in openUnitVideo, with obj holding the filled-in download
                    // info.
                    YinBiaoDownloadInfo yinBiaoDownloadInfo = (YinBiaoDownloadInfo) msg.obj;
                    showDownloadConfirm(yinBiaoDownloadInfo);
                    dismissLoading();
                    break;
                case MSG_DISMISS_DIALOG:
                    DownloadDialogManager.getInstance().dismiss();
                    break;
            }
        }

    }

    public class UnitListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A missing unit name extra produces an empty list instead of a crash.
            return unitNames == null ? 0 : unitNames.length;
        }

        @Override
        public Object getItem(int position) {
            return unitNames == null ? null : unitNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row's holder from its tag, so views are inflated and bound only
            // once per row view.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.seyyybitem_unit, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.lineView.setBackgroundResource(lineDrawable);
            // The price view is always hidden on this screen.
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.titleView.setTextColor(textColor);
            // The file check runs on every bind, so notifyDataSetChanged after a download is
            // enough to update the icon.
            if (FileExistenceChecker.isCourseDownloaded(String.valueOf(position))) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setImageResource(R.drawable.seyyybic_arrow_right_grey_normal);
                // Only a downloaded row can be highlighted, and only when it is the cached
                // clickPosition.
                if (clickPosition == position) {
                    viewHolder.iconView.setImageResource(R.drawable.seyyybic_arrow_right_blue);
                    viewHolder.titleView.setTextColor(getResources().getColor(R.color.normal_blue_color));
                }

            } else {
                // INVISIBLE keeps the icon's space, so titles stay aligned across downloaded and
                // missing rows.
                viewHolder.iconView.setVisibility(View.INVISIBLE);

            }


            viewHolder.titleView.setText(unitNames[position]);
            // The listener is set again on every bind so a recycled view opens the unit it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUnitVideo(position);

                }
            });
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.item_unit_line)
            ImageView lineView;
            @BindView(R.id.item_unit_textview)
            TextView titleView;
            @BindView(R.id.item_unit_textview_price)
            TextView priceView;
            @BindView(R.id.item_right)
            ImageView iconView;

            ViewHolder(View view) {
                // Fills the annotated holder fields from the row view.
                ButterKnife.bindTarget(this, view);
            }
        }

    }
}

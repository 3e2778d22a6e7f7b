/*
 * Shows a grid of paired phonetic symbols taken from the launching intent, and opens a comparison
 * screen for a tapped pair once its archive is on the device. When the pair is not present, a
 * worker thread builds the download URL and reads its content length, then hands the info to a
 * main-thread handler that shows a confirm dialog. Confirming starts the download, and the
 * listener callbacks turn byte counts or sentinel codes into text for the shared download dialog
 * through updateDownloadStatus. Completion refreshes the grid and dismisses the dialog after a
 * delay.
 */
package com.tortator.initiation.activity.letterYB;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.model.yinbiao.YinBiaoDownloadInfo;
import com.tortator.initiation.server.ApiClient;
import com.tortator.initiation.server.ConnectionOpener;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbDuiBiAdapter;
import com.tortator.initiation.ui.dialog.DownloadDialogManager;
import com.tortator.initiation.util.PathUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.geek.thread.ThreadHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import util.FileExistenceChecker;
import network.NetworkUtil;
import app.config.ErrorReporter;
import app.zip.ZipUtils;
import qiu.niorgai.StatusBarCompat;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SEYBUnitDuiBiActivity extends AppBaseActivity {

	@BindView(R.id.topbar_text)
	TextView titleText;
    @BindView(R.id.unit_duibi_gridview)
    GridView gridView;
    @BindView(R.id.unit_download_all)
    TextView downloadAllButton ;

    public static final String EXTRA_SHOW_LIST = "duibi_list_show";
    public static final String EXTRA_DATA_LIST = "duibi_list_data";
    public static final String EXTRA_URL_PATH_TERM = "url_path_term";

    /**
     * Parallel arrays from the intent: showArray holds the labels the adapter displays and
     * dataArray the keys used for paths and URLs, both handed to the adapter together.
     */
    private String []showArray ;
    private String []dataArray ;

    private SEYbDuiBiAdapter adapter ;
    /**
     * Holds the tasks that have finished in the current download, so updateOverallProgress can add
     * their bytes to the running task's bytes.
     */
    private List<BaseDownloadTask> downloadTasks;

    /**
     * Negative codes and 0 sit outside the 1..100 percent range, so updateDownloadStatus can tell
     * a state from a percentage. 100 is both full progress and the finished state.
     */
    private static final int PROGRESS_PREPARING = -1;
    private static final int PROGRESS_DONE = 100;
    private static final int PROGRESS_ERROR = -3;
    private static final int PROGRESS_PAUSED = -2;
    private static final int PROGRESS_NOT_STARTED = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_unit_duibi;
    }

    @OnClick({R.id.topbar_left_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.topbar_left_iv:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initGridView();

    }
    private void initGridView() {
        showArray = getIntent().getStringArrayExtra(EXTRA_SHOW_LIST);
        dataArray = getIntent().getStringArrayExtra(EXTRA_DATA_LIST);
        adapter = new SEYbDuiBiAdapter(activity, showArray, dataArray, 0);
        adapter.setListener(adapterListener);
        gridView.setAdapter(adapter);
        // A ColorDrawable with color 0 is fully transparent, which removes the grid's default
        // press highlight.
        gridView.setSelector(new ColorDrawable(0));
    }
    private void initTitle() {
		titleText.setText("相似音标对比");
	}

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
    }

    private SEYbDuiBiAdapter.OnPairClickListener adapterListener = new SEYbDuiBiAdapter.OnPairClickListener() {
        @Override
        public void onPairClick(int position, int id, String show, String data) {
           openOrDownloadItem(id, show, data);
        }
    };

    private void openOrDownloadItem(int id, String show, String data) {
        // When the data key is reported as present, the pair opens at once. Otherwise the flow
        // goes through the size probe, the confirm dialog and the download.
        if( FileExistenceChecker.exists(data)){
            String resetZipPath = PathUtils.getYinBiaoZipPath(activity, data);
            File resetPath = new File(PathUtils.getYinBiaoDuiBiPath(activity), data);
            // The archive is only unpacked when its extracted folder is missing, so later taps
            // reuse the folder already on disk.
            if (!resetPath.exists()) {
                try {
                    ZipUtils.unzip(resetZipPath, PathUtils.getYinBiaoDuiBiPath(activity), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed unzip removes any partly extracted folder and returns without
                    // opening the screen. The next tap then tries the unzip again instead of
                    // seeing an incomplete folder.
                    FileUtil.deleteDir(resetPath.getPath());
                    return;
                }
            }
            Bundle bundle = new Bundle() ;
            bundle.putString("yinbiao_show",show);
            bundle.putString("yinbiao_data",data);
            Intent intent = new Intent(activity, SEYBDuiBiDetailActivity.class) ;
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            showLoading();
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    YinBiaoDownloadInfo info = new YinBiaoDownloadInfo(data);
                    String url = "http://res.example/static/english/yb/duibi/"+data+".zip";
                    info.setDownloadUrl(url);
                    // The connection is opened only to read the content length. A null result
                    // leaves the info without a length set here, and the dialog then shows no size
                    // line.
                    HttpURLConnection urlConnection = ConnectionOpener.openConnection(url,1000);
                    if(urlConnection!=null){
                        info.setResLength(urlConnection.getContentLength());
                    }
                    Logger.log(TAG+" doOnYinBiaoDuiBiItemClick yinBiaoDownloadInfo="+info);
                    // The info is posted to downloadHandler so the dialog is built on the main
                    // thread rather than on this worker thread.
                    Message msg = downloadHandler.obtainMessage(MSG_DOWNLOAD_INFO);
                    msg.obj = info ;
                    downloadHandler.sendMessage(msg);
                    if(urlConnection!=null){
                        urlConnection.disconnect();
                    }
                }
            });

        }
    }

    /**
     * Created with the no-argument Handler constructor during activity construction, so it is
     * bound to the main thread's looper.
     */
    private DownloadHandler downloadHandler = new DownloadHandler();
    private static final int MSG_DOWNLOAD_INFO = 257 ;
    private static final int MSG_DISMISS_DIALOG = 258 ;

    class DownloadHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_DOWNLOAD_INFO:
                    YinBiaoDownloadInfo zipDownloadInfo = (YinBiaoDownloadInfo) msg.obj;
                   // The confirm dialog is shown before the loading indicator is removed, so the
                   // screen is not left empty between the two.
                   showDownloadConfirm(zipDownloadInfo);
                   dismissLoading();
                    break;
                case MSG_DISMISS_DIALOG:
                    DownloadDialogManager.getInstance().dismiss();
                    break;
            }
        }
    }

    // 总的进度
    private void updateOverallProgress(BaseDownloadTask task, int soFarBytes, long totalBytes) {
        // Adds the bytes of every finished task to the current task's bytes. With one URL the list
        // is empty while progress arrives, so only soFarBytes counts.
        int completedBytes = 0;
        for (BaseDownloadTask baseDownloadTask : downloadTasks) {
            completedBytes = completedBytes+ baseDownloadTask.getSmallFileSoFarBytes();
        }
        int soFarBytesall = soFarBytes+completedBytes;
        if (totalBytes <= 0) {
            updateDownloadStatus(PROGRESS_PREPARING);
            return;
        }

        // Example: 500,000 of 2,000,000 bytes gives 0.25 * 100 = 25.
        int progress = (int) (soFarBytesall * 1.0f / (totalBytes * 1.0f) * 100.0f);

        Logger.log(TAG+" startDownLoadApp progress2 progress="+progress+"  soFarBytes="+soFarBytesall+" totalBytes="+totalBytes);

        int minProgress = PROGRESS_DONE;
        // Caps rounding overshoot at 100. Note that a value of 100 selects the finished branch in
        // updateDownloadStatus, which also schedules the dialog dismissal.
        if(progress>=minProgress){
            progress = minProgress ;
        }

        // A zero result would match PROGRESS_NOT_STARTED and show the not-downloaded text, so zero
        // or below is shown as preparing instead.
        if(progress<=0){
            updateDownloadStatus(PROGRESS_PREPARING);
        }else{
            updateDownloadStatus(progress);
        }
    }
    private void startDownload(YinBiaoDownloadInfo zipDownloadInfo) {
        String localPath = PathUtils.getYinBiaoArchivePath(activity, zipDownloadInfo.getData());
        File localFile = new File(localPath);
        // The parent folder is created first so the downloader can write the target file.
        if (!localFile.getParentFile().exists()) {
            localFile.getParentFile().mkdirs();
        }
        final List<String> urls = new ArrayList<String>();
        urls.add(zipDownloadInfo.getDownloadUrl());
        final List<String> localPaths = new ArrayList<String>();
        localPaths.add(localPath);

        final long totalLength = zipDownloadInfo.getResLength();
        // Cleared for each new download so the overall sum counts only tasks from this download.
        downloadTasks = new ArrayList<>();
        DownloadHelper.downloadFiles(urls, localPaths,
                true, 3, true,
                new FileDownloadListener() {
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.log(TAG + " startDownLoadApp paused soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes+" task="+task.getUrl());
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.log(TAG + " startDownLoadApp pending soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.log(TAG + " startDownLoadApp progress1 taskid=" + task.getId() + "  soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                        updateOverallProgress(task, soFarBytes, totalLength > 0 ? totalLength : totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.log(TAG + " startDownLoadApp completed task=" + task);
                        downloadTasks.add(task);
                        // The finished state is reached only once every URL has completed. Here
                        // that is a single task, so the first completion ends it.
                        if (downloadTasks.size() >= urls.size()) {
                            updateDownloadStatus(PROGRESS_DONE);
                            // The grid is refreshed so the adapter can redraw pairs whose archives
                            // now exist.
                            refreshAdapter();
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.log(TAG + " startDownLoadApp error task=" + task + " e=" + e);
                        // The partial target file is deleted so that an incomplete archive is not
                        // left at the target path.
                        FileUtil.deleteFile(task.getTargetFilePath());
                        updateDownloadStatus(PROGRESS_ERROR);
                        // The report sent to ErrorReporter carries the URL list and the
                        // exception's stack trace.
                        String content = "地址："+urls+" \n" ;
                        String detail = "异常："+ ApiClient.getStackTraceString(e);
                        ErrorReporter.reportScriptException("下载异常",content+"  "+detail);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Logger.log(TAG + " startDownLoadApp warn task=" + task);
                    }
                });
    }
    private void showDownloadConfirm(YinBiaoDownloadInfo zipDownloadInfo){

        final YinBiaoDownloadInfo finalInfo = zipDownloadInfo ;
        // Converts bytes to megabytes, for example 3,145,728 / 1024 / 1024 = 3.0. An unknown or
        // non-positive length leaves the size line empty.
        float downSize = zipDownloadInfo.getResLength() / 1024.0f / 1024.0f;
        String downloadSizeString = "" ;
        if(downSize>0){
            downloadSizeString = "音标课件大小为："+ NumberFormatUtil.format(downSize)+"MB。"+"\n" ;
        }
        String messageMidea = null ;
        // The message says whether the device is on WiFi or on mobile data.
        if(NetworkUtil.isWifiConnected(activity)){
            messageMidea =downloadSizeString+"当前为wifi网络，可放心下载。";
        }else{
            messageMidea =downloadSizeString+ "请留意手机流量";
        }
        DownloadDialogManager manager = DownloadDialogManager.getInstance();
        // DownloadDialogManager is a singleton, so any dialog still showing is dismissed before a
        // new one is opened.
        if (manager.dialog != null && manager.dialog.isShowing()){
            manager.dismiss();
        }
        manager.showDownloadDialog(activity,new DownloadDialogManager.DownloadListener() {

            @Override
            public void onCancel(DialogAction action) {
                if (action != null && action.dialog != null){
                    action.dialog.dismiss();
                }
            }

            @Override
            public void onConfirm(DialogAction action) {
                // Captures finalInfo, so confirming downloads exactly the pair whose size was
                // probed.
                startDownload(finalInfo);
            }
        });
        DownloadDialogManager.getInstance().updateProgress(-100,messageMidea,"下载","返回");
    }
    private void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a percentage or one of the sentinel codes to the message and button labels passed to
     * the shared dialog. A null label is passed for a button that is not to be shown.
     */
    private void updateDownloadStatus( int progress) {

        String message = null ;
        String confirmText = null ;
        String cancelText = "返回";
        if (progress == PROGRESS_DONE) {
            // The dismissal is delayed 1000 ms so the finished message stays visible briefly
            // before DownloadHandler closes the dialog.
            downloadHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG,1000);
            message = "资源已下载";
            confirmText = "确定";
        } else if (progress == PROGRESS_ERROR){
            // The hint to turn off WiFi and use mobile data is shown only when a network is
            // available and it is WiFi. Otherwise the user is asked to check the network.
            if(NetworkUtil.isNetworkAvailable(activity) && NetworkUtil.isWifiConnected(activity)){
                message = "资源下载异常，请关闭WiFi使用流量尝试，若多次失败可联系客服";
            }else{
                message = "资源下载异常，请检查网络重试或多次失败可联系客服";
            }
            cancelText = "返回";
            confirmText = "重试";
        }else if (progress == PROGRESS_PAUSED) {
            message = "已暂停下载";
            cancelText = "返回";
            confirmText = "下载";
        }else if (progress == PROGRESS_NOT_STARTED) {
            message = "资源未下载";
            cancelText = "返回";
            confirmText = "下载";
        } else {
            // 下载中不显示按钮
            cancelText = null;
            if(progress == PROGRESS_PREPARING){
                message = "下载准备中";
            }else{
                message = "下载进行中，当前已下载："+progress+"%" ;
            }
        }
        DownloadDialogManager.getInstance().updateProgress(progress,message,confirmText,cancelText);
    }
}

/*
 * Runs a one-shot app self-update: start compares the installed version code with the server's and
 * either reports success or opens an update dialog. Confirming the dialog checks for wifi (warning
 * first when absent), then downloads the apk into a download directory through DownloadHelper and
 * installs it when the download completes. A single shared instance holds the arguments of the
 * latest start call in fields, which the dialog and download callbacks read later, so start must
 * run before any of them. Every outcome is reported through the ResultCallback: onSuccess when no
 * update is needed, and onFailure on cancel, decline or error.
 */
package com.lanrivel.pub.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.ui.dialog.UpdateDialog;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.PhoneUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import config.LoadingColors;

import listener.ResultCallback;

import network.NetworkUtil;

import java.io.File;

/**
 * Apk更新
 */
public class ApkUpdater {

    private static final String TAG = "a";

    /**
     * Passed to the update dialog; it is not checked anywhere else in this class.
     */
    protected boolean force;
    protected int serverVersion; //服务器的版本号
    protected String downloadUrl; //服务器上的apk下载地址
    protected String updateInfo; //传入的更新信息内容
    protected ResultCallback callback; //传入的回调函数
    protected Activity activity;

    private static ApkUpdater instance = null;

    /**
     * Id returned by DownloadHelper.download; stays -1 until a download has been started, and is
     * used to pause that download on cancel.
     */
    private int downloadId = -1;

    private ApkUpdater() {
    }

    /**
     * Creates the instance lazily on first call, with a second null check inside the lock so two
     * threads cannot both construct it.
     */
    public static ApkUpdater getInstance() {
        if (instance == null) {
            synchronized (ApkUpdater.class) {
                if (instance == null) {
                    instance = new ApkUpdater();
                }
            }
        }
        return instance;
    }

    public void start(Activity activity, int serverVersion, boolean force, String downloadUrl, String updateInfo, ResultCallback callback) {
        // Fields are stored before the null check, so a failed call still replaces the previous
        // call's callback and URL.
        this.force = force;
        this.downloadUrl = downloadUrl;
        this.activity = activity;
        this.serverVersion = serverVersion;
        this.callback = callback;
        this.updateInfo = updateInfo;
        if (activity == null) {
            Logger.error(TAG + " activity对象为空");
            notifyFailure(callback, true);
            return;
        }
        // When no directory is configured, defaults to <app files dir>/download/ with a trailing
        // separator, because file names are appended to it directly.
        if (TextUtils.isEmpty(LoadingColors.downloadDir)) {
            String absolutePath = activity.getFilesDir().getAbsolutePath();
            LoadingColors.downloadDir = absolutePath + File.separator + "download" + File.separator;
        }
        //创建下载目录
        File file = new File(LoadingColors.downloadDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        FileUtil.ensureDir(LoadingColors.downloadDir);

        Logger.verbose(TAG, TAG + "DOWNAPK_SAVEFILE=" + LoadingColors.downloadDir);

        int curVersion = PhoneUtil.getVersionCode(activity, activity.getPackageName());
        Logger.info(TAG, TAG + "curVersion=" + curVersion + " serverVersion=" + serverVersion + " isForce=" + force);
        // An update is offered only when the server version is strictly newer: server 12 and
        // installed 12 reports success, shows no dialog and deletes the download directory with
        // any apk left from an earlier update.
        if (serverVersion <= curVersion) {

            notifySuccess(callback);

            FileUtil.deleteDir(LoadingColors.downloadDir);

            return;
        }
        showUpdateDialog();
    }

    /**
     * needTag is passed through unchanged: true when the activity is missing or the download
     * fails, false when the user cancels or declines.
     */
    protected void notifyFailure(ResultCallback callback, boolean needTag) {
        if (callback != null) {
            callback.onFailure(needTag);
        }
    }

    protected void notifySuccess(ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Takes the text after the last slash as the file name, e.g. "dl/app.apk" gives "app.apk"; any
     * URL that is empty, has no slash or does not end in ".apk" saves to "update.apk" instead.
     */
    protected String getApkFileName(String url) {
        if (TextUtils.isEmpty(url)
                || !url.endsWith(".apk")
                || !url.contains("/")) {
            //如果下载地址不正确，给一个默认名字
            return "update.apk";
        }
        int i = url.lastIndexOf("/");
        if (i > 0) {
            url = url.substring(i + 1, url.length());
        }
        return url;
    }

    /**
     * Asks the user to confirm a download off wifi: the positive button starts the download
     * exactly as the wifi path in onConfirm does, and the negative one closes the prompt and
     * reports failure with needTag false.
     */
    protected void showWifiWarning(final UpdateDialog.UpdateDialogView view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认");
        builder.setMessage("您现在不是wifi环境");
        builder.setPositiveButton("土豪随意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                view.setState(1);
                view.setTitle("下载准备中，请稍后");
                startDownload(view);
            }
        });
        builder.setNegativeButton("屌丝下次", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                notifyFailure(callback, false);
            }
        });
        builder.show();
    }

    protected void showUpdateDialog() {
        UpdateDialog.getInstance().show(activity, force, updateInfo,new UpdateDialog.UpdateCallback() {

            @Override
            public void onCancel(DialogAction action) {
                if (action != null) {
                    action.dialog.dismiss();
                }
                // State 1 is set just before a download starts, so for state 1 or 2 the running
                // download with the stored downloadId is paused before failure is reported.
                UpdateDialog.UpdateDialogView dialog = (UpdateDialog.UpdateDialogView) action.dialog;

                int state = dialog.state;
                if ((state == 1 || state == 2)) {
                    int pausedId = DownloadHelper.pause(downloadId);
                    Logger.info(TAG, TAG + "onCancel pausedId=" + pausedId);
                }
                Logger.info(TAG, TAG + "onCancel  dialog.step=" + dialog.state);
                notifyFailure(callback, false);
            }

            @Override
            public void onConfirm(DialogAction action) {
                // Clears every tracked task and pauses every FileDownloader task before a new
                // download, so a second confirm does not leave two downloads writing the same
                // file.
                DownloadHelper.clearAll();
                FileDownloader.getImpl().pauseAll();


                final UpdateDialog.UpdateDialogView dialog = (UpdateDialog.UpdateDialogView) action.dialog;

                boolean iswifi = NetworkUtil.isWifi(activity);
                Logger.info(TAG, TAG + "onSubmit iswifi=" + iswifi);

                if (!iswifi) {
                    showWifiWarning(dialog);
                } else {
                    dialog.setState(1);
                    dialog.setTitle("下载准备中，请稍后");
                    startDownload(dialog);
                }
            }
        });
    }

    /**
     * The apk goes to the download directory plus the name from getApkFileName; downloadId is
     * overwritten with the new task's id so a later cancel pauses this download.
     */
    protected void startDownload(final UpdateDialog.UpdateDialogView dialog) {
        final String path = LoadingColors.downloadDir + getApkFileName(downloadUrl);
        downloadId = DownloadHelper.download(downloadUrl, path, 200, new FileDownloadListener() {
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                Logger.debug(TAG + " startDownLoadApp blockComplete task=" + task);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                // 已连接
                Logger.debug(TAG + " startDownLoadApp connected soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //正在等待下载
                Logger.debug(TAG + " startDownLoadApp pending soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //正在下载
                Logger.debug(TAG + " startDownLoadApp progress soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                // A total of zero or less means the size is not yet known, so no percentage is
                // computed and the dialog keeps its previous progress.
                if (totalBytes <= 0) {
                    return;
                }
                // Float division avoids integer truncation to 0, e.g. 512 of 2048 bytes gives 0.25
                // * 100 = 25; values over 100 are capped before reaching the dialog.
                int progress = (int) ((soFarBytes * 1.0f / (totalBytes * 1.0f)) * 100);
                if (progress >= 100) {
                    progress = 100;
                }
                dialog.setProgress(progress);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //已暂停下载
                Logger.debug(TAG + " startDownLoadApp paused soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                //已完成下载
                Logger.debug(TAG + " startDownLoadApp completed task=" + task);

                // State 3 marks the download as finished; the file path captured at start is
                // handed to the installer.
                dialog.setTitle("下载完成");
                dialog.setState(3);
                PhoneUtil.installApk(activity, path);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                //下载出现错误
                Logger.debug(TAG + " startDownLoadApp error task=" + task + " e=" + e);
                // On failure the dialog closes, all downloads are paused and failure is reported
                // with needTag true.
                dialog.dismiss();

                FileDownloader.getImpl().pauseAll();

                notifyFailure(callback, true);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Logger.debug(TAG + " startDownLoadApp warn task=" + task);
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
                //正在重试下载
                Logger.debug(TAG + " startDownLoadApp retry retryingTimes=" + retryingTimes + " soFarBytes=" + soFarBytes);
            }
        });
    }

}

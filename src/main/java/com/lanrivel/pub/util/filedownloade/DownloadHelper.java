package com.lanrivel.pub.util.filedownloade;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

import umeng.UmengHelper;

/** Downloads through FileDownloader, which it sets up on the application context at first use. */
public class DownloadHelper {
    private static FileDownloader downloader() {
        FileDownloader.setup(UmengHelper.appContext);
        return FileDownloader.getImpl();
    }

    /** One file; returns the task id. A null listener downloads silently. */
    public static int download(String url, String path, int retryTimes, int callbackProgressTimes,
                               FileDownloadListener listener) {
        BaseDownloadTask task = downloader().create(url).setPath(path)
                .setAutoRetryTimes(retryTimes).setCallbackProgressTimes(callbackProgressTimes);
        if (listener != null) task.setListener(listener);
        return task.start();
    }

    public static int download(String url, String path, int callbackProgressTimes, FileDownloadListener listener) {
        return download(url, path, 0, callbackProgressTimes, listener);
    }

    /** Several files, one after another (sequential) or at once; each reports to listener. */
    public static void download(List<String> urls, List<String> paths, boolean sequential, int retryTimes,
                                boolean forceReDownload, FileDownloadListener listener) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            tasks.add(downloader().create(urls.get(i)).setPath(paths.get(i)));
        }
        FileDownloadQueueSet queue = new FileDownloadQueueSet(listener)
                .setAutoRetryTimes(retryTimes).setForceReDownload(forceReDownload);
        if (sequential) queue.downloadSequentially(tasks);
        else queue.downloadTogether(tasks);
        queue.start();
    }

    public static void downloadFiles(List<String> urls, List<String> paths, boolean sequential, int retryTimes,
                                     boolean forceReDownload, FileDownloadListener listener) {
        download(urls, paths, sequential, retryTimes, forceReDownload, listener);
    }

    public static void startDownloadTasks(List<String> urls, List<String> paths, boolean sequential, int retryTimes,
                                          boolean forceReDownload, FileDownloadListener listener) {
        download(urls, paths, sequential, retryTimes, forceReDownload, listener);
    }

    public static int pause(int downloadId) {
        return downloader().pause(downloadId);
    }

    /** Forgets all tasks' stored progress. */
    public static void clearAll() {
        downloader().clearAllTaskData();
    }
}

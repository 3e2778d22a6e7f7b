/*
 * Downloads a listening track's audio into the audio cache folder. When the file is complete, the
 * track's download record gets the local path and state 100, and the track is kept in
 * ListenInfoStore, so lists mark it as downloaded and the player plays the local file.
 */
package com.tortator.initiation.other.listen.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tortator.initiation.other.listen.model.SEListenInfo;
import com.tortator.initiation.studyzi.util.CacheDirs;

import java.io.File;

import store.ListenInfoStore;

public class AudioDownLoader {

    public interface AudioDownloadListener {
        void onCompleted(BaseDownloadTask task);

        void onError(BaseDownloadTask task, Throwable e);

        void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int progress);

        void onPaused(SEListenInfo info);

        void onFailure(int status, String message);
    }

    public static void download(Activity activity, final SEListenInfo info, final AudioDownloadListener listener) {
        String url = info.getResPath();
        if (TextUtils.isEmpty(url)) {
            listener.onFailure(-1, "音频地址为空，无法下载");
            return;
        }
        final String filePath = CacheDirs.getAudioCacheDir(activity) + File.separator + info.getId() + "_"
                + url.substring(url.lastIndexOf('/') + 1);
        DownloadHelper.download(url, filePath, 500, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.onProgress(task, soFarBytes, totalBytes, 0);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.onProgress(task, soFarBytes, totalBytes, totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                info.getAudioDownLoad().setDownLoadedfilePath(filePath);
                info.getAudioDownLoad().setDownloaded(100);
                ListenInfoStore.getInstance().save(info);
                listener.onCompleted(task);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.onPaused(info);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                listener.onError(task, e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                listener.onFailure(-2, "正在下载中");
            }
        });
    }
}

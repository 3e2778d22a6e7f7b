/*
 * Shows a chart of phonetic symbols in five grids (long, short and diphthong vowels, unvoiced and
 * voiced consonants) under a two-entry top menu, and opens a detail screen for a tapped symbol. A
 * tap maps the symbol's group and position to a row of spelling patterns. If the resource is
 * present, the code unzips it when needed and starts the detail screen. Otherwise a worker thread
 * probes the resource size and posts it to the main-thread handler, which offers a download
 * dialog. Confirming starts the download, whose listener callbacks feed updateProgress and
 * showDownloadState to drive the shared dialog; on completion all grids are refreshed.
 */
package com.tortator.initiation.activity.letterYB;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.model.yinbiao.YinBiaoDownloadInfo;
import com.tortator.initiation.server.ApiClient;
import com.tortator.initiation.server.ConnectionOpener;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbAdapter;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbTitleMenuAdapter;
import com.tortator.initiation.ui.dialog.DownloadDialogManager;
import com.tortator.initiation.util.PathUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import util.FileExistenceChecker;
import network.NetworkUtil;
import app.config.ErrorReporter;
import app.zip.ZipUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SEYBMeiActivity extends AppBaseActivity {

    /**
     * Each grid is bound from the layout, and initData attaches an adapter to every one of them,
     * so all six must be bound before initData runs.
     */
    @BindView(R.id.main_grid_view_top_menu)
    GridView topMenuGrid;
    @BindView(R.id.main_grid_view_yuanyin_chang)
    GridView yuanyinChangGrid;
    @BindView(R.id.main_grid_view_yuanyin_duan)
    GridView yuanyinDuanGrid;
    @BindView(R.id.main_grid_view_yuanyin_shuang)
    GridView yuanyinShuangGrid;
    @BindView(R.id.main_grid_view_fuyin_qing)
    GridView fuyinQingGrid;
    @BindView(R.id.main_grid_view_fuyin_zhuo)
    GridView fuyinZhuoGrid;

    /**
     * Titles in the order the menu listener switches on: position 0 opens the unit explanation
     * screen and position 1 the letter-group screen.
     */
    private String[] menuTitles = {"基础知识", "字母发音"};

    /**
     * Spelling patterns, one row per symbol in grid order; openItem finds the row from the group
     * counts below plus the tapped position.
     */
    private String[][] vowelSpellings;
    private String[][] consonantSpellings;
    /**
     * Sizes of the vowel grids (long, short, diphthong) and the consonant grids (unvoiced,
     * voiced). They must equal the lengths of the matching symbol arrays and sum to the spelling
     * table sizes: 5 + 7 + 8 = 20 and 11 + 17 = 28.
     */
    private int[] vowelGroupCounts;
    private int[] consonantGroupCounts;

    /**
     * Symbols and ids of a group are paired by index, so both arrays must keep the same length and
     * order as that group's spelling rows.
     */
    private String[] longVowelSymbols = new String[]{"i", "ɝ", "ɑ", "ɔ", "u"};
    private String[] longVowelIds = new String[]{"101", "102", "103", "104", "105"};

    private String[] shortVowelSymbols = new String[]{"ɪ", "ɛ", "æ", "ə", "ʌ", "ɑ", "ʊ"};
    private String[] shortVowelIds = new String[]{"106", "107", "108", "109", "110", "111", "112"};

    private String[] diphthongSymbols = new String[]{"e", "aɪ", "ɔɪ", "oʊ", "aʊ", "ɪr", "ɛr", "ʊr"};
    private String[] diphthongIds = new String[]{"113", "114", "115", "116", "117", "118", "119", "120"};

    private String[] unvoicedConsonantSymbols = new String[]{"p", "t", "k", "f", "s", "ʃ", "θ", "h", "tʃ", "ts", "tr"};
    private String[] unvoicedConsonantIds = new String[]{"121", "122", "123", "124", "125", "126", "127", "128", "129", "130", "131"};

    private String[] voicedConsonantSymbols = new String[]{"b", "d", "g", "v", "z", "ʒ", "ð", "r", "dʒ", "dz", "dr", "m", "n", "ŋ", "l", "w", "j"};
    private String[] voicedConsonantIds = new String[]{"132", "133", "134", "135", "136", "137", "138", "139", "140", "141", "142", "143", "144", "145", "146", "147", "148"};

    private SEYbTitleMenuAdapter titleMenuAdapter;
    private SEYbAdapter longVowelAdapter;
    private SEYbAdapter shortVowelAdapter;
    private SEYbAdapter diphthongAdapter;
    private SEYbAdapter unvoicedConsonantAdapter;
    private SEYbAdapter voicedConsonantAdapter;

    /**
     * Tasks finished in the current download run: startDownload replaces the list, completed
     * appends to it, and updateProgress sums their bytes.
     */
    private List<BaseDownloadTask> downloadTasks;

    /**
     * Message codes handled by DownloadHandler: one carries the probed resource info to show in
     * the dialog, the other closes the dialog after a successful download.
     */
    private static final int MSG_DOWNLOAD_INFO = 257;
    private static final int MSG_DELAYED_CLOSE = 258;

    /**
     * Built while the activity is constructed, so it handles messages on the main thread; this
     * lets the worker thread in openItem hand its result back to the UI.
     */
    private DownloadHandler downloadHandler = new DownloadHandler();

    class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_INFO:
                    // The dialog is shown first, then the loading indicator that openItem put up
                    // is removed.
                    showDownloadDialog((YinBiaoDownloadInfo) msg.obj);
                    dismissLoading();
                    break;
                case MSG_DELAYED_CLOSE:
                    DownloadDialogManager.getInstance().dismiss();
                    break;
            }
        }
    }

    /**
     * All five symbol grids share this listener; the group index tells openItem which grid was
     * tapped.
     */
    private SEYbAdapter.OnItemClickListener itemClickListener = new SEYbAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int groupIndex, int itemIndex, String word, String zipName) {
            openItem(groupIndex, itemIndex, word, zipName);
        }
    };

    private SEYbTitleMenuAdapter.OnMenuClickListener menuClickListener = new SEYbTitleMenuAdapter.OnMenuClickListener() {
        @Override
        public void onMenuClick(int position, String title) {
            // Positions follow menuTitles; any other position does nothing.
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putInt("term_index", 0);
                    bundle.putInt("term_add_value", 1500);
                    bundle.putStringArray("unit_name_array", getResources().getStringArray(R.array.unitNameArray_yinbiao_jichu_mei));
                    bundle.putInt("first_raw_id", R.raw.yinbiao_jichu_mei00);
                    Intent qipaGongIntent = new Intent(activity, SEYBExamExplainUnitActivity.class);
                    qipaGongIntent.putExtras(bundle);
                    startActivity(qipaGongIntent);
                    break;
                case 1:
                    Intent intent = new Intent(activity, SEYBGroupZiMuActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_yinbiao_mei;
    }

    private void initViews() {

    }

    /**
     * Fills the spelling tables and attaches an adapter and a shared click listener to each grid;
     * the transparent selector hides the default press highlight on every grid.
     */
    private void initData() {
        // Rows follow the vowel grids in order: rows 0-4 long, 5-11 short, 12-19 diphthongs.
        vowelSpellings = new String[20][];
        vowelSpellings[0] = new String[]{"e", "ee", "ea", "ei", "ie", "i"};
        vowelSpellings[1] = new String[]{"er", "ear", "ir", "ur", "or", "our"};
        vowelSpellings[2] = new String[]{"a", "al", "bianti", "ar", "ear", "er"};
        vowelSpellings[3] = new String[]{"al", "au", "aw", "a", "ou", "o", "bianti", "or", "ar"};
        vowelSpellings[4] = new String[]{"o", "oo", "ou"};
        vowelSpellings[5] = new String[]{"i", "e", "o", "u", "y", "ui"};
        vowelSpellings[6] = new String[]{"e", "ea", "a"};
        vowelSpellings[7] = new String[]{"a"};
        vowelSpellings[8] = new String[]{"a", "o", "bianti", "er", "ar", "or", "ure"};
        vowelSpellings[9] = new String[]{"u", "o", "oo", "ou"};
        vowelSpellings[10] = new String[]{"o", "a", "ow"};
        vowelSpellings[11] = new String[]{"oo", "o", "oul", "u"};
        vowelSpellings[12] = new String[]{"a", "ai", "ay", "ea", "ei", "ey"};
        vowelSpellings[13] = new String[]{"i", "y", "uy"};
        vowelSpellings[14] = new String[]{"oi", "oy"};
        vowelSpellings[15] = new String[]{"o", "oa", "ou", "ow"};
        vowelSpellings[16] = new String[]{"ou", "ow"};
        vowelSpellings[17] = new String[]{"ear", "eer", "ere", "ier", "bianti", "ea"};
        vowelSpellings[18] = new String[]{"are", "air", "ear", "eir", "ere"};
        vowelSpellings[19] = new String[]{"oor", "our", "ure", "ur"};

        // Rows 0-10 match the unvoiced grid and rows 11-27 the voiced grid.
        consonantSpellings = new String[28][];
        consonantSpellings[0] = new String[]{"p-", "-p", "-p-"};
        consonantSpellings[1] = new String[]{"t-", "-t", "-t-", "-ed"};
        consonantSpellings[2] = new String[]{"k-", "-k", "c", "ch", "ck", "qu"};
        consonantSpellings[3] = new String[]{"f-", "-f", "ff", "ph", "gh"};
        consonantSpellings[4] = new String[]{"s-", "-s", "ss", "-s-", "c-"};
        consonantSpellings[5] = new String[]{"sh", "s", "-ss-", "-sc-", "-t-", "-c-", "ch"};
        consonantSpellings[6] = new String[]{"th-", "-th", "-th-"};
        consonantSpellings[7] = new String[]{"h-", "wh", "-h-"};
        consonantSpellings[8] = new String[]{"ch", "tch", "-t-"};
        consonantSpellings[9] = new String[]{"-ts"};
        consonantSpellings[10] = new String[]{"tr"};
        consonantSpellings[11] = new String[]{"b-", "-b", "-b-"};
        consonantSpellings[12] = new String[]{"d-", "-d", "-d-", "-ed"};
        consonantSpellings[13] = new String[]{"g-", "-g", "-g-"};
        consonantSpellings[14] = new String[]{"v-", "-v", "f"};
        consonantSpellings[15] = new String[]{"z", "s", "-s", "-ss-"};
        consonantSpellings[16] = new String[]{"-s-", "-si-", "g"};
        consonantSpellings[17] = new String[]{"th-", "-th", "-th-"};
        consonantSpellings[18] = new String[]{"r", "-rr-", "rh-", "wr-"};
        consonantSpellings[19] = new String[]{"j", "g", "dg", "d"};
        consonantSpellings[20] = new String[]{"-ds"};
        consonantSpellings[21] = new String[]{"dr"};
        consonantSpellings[22] = new String[]{"m-", "-m", "-m-"};
        consonantSpellings[23] = new String[]{"n-", "-n", "-n-", "kn-"};
        consonantSpellings[24] = new String[]{"-ng", "n"};
        consonantSpellings[25] = new String[]{"l-", "-l", "-l-"};
        consonantSpellings[26] = new String[]{"w", "wh", "-u-"};
        consonantSpellings[27] = new String[]{"y-", "i"};

        vowelGroupCounts = new int[]{5, 7, 8};
        consonantGroupCounts = new int[]{11, 17};

        titleMenuAdapter = new SEYbTitleMenuAdapter(activity, menuTitles);
        titleMenuAdapter.setListener(menuClickListener);
        topMenuGrid.setAdapter(titleMenuAdapter);
        topMenuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Group indices 0 to 4 given to the adapters line up with the split in openItem, where
        // below 3 means a vowel grid and 3 or more a consonant grid.
        longVowelAdapter = new SEYbAdapter(activity, longVowelSymbols, longVowelIds, 0);
        longVowelAdapter.setListener(itemClickListener);
        yuanyinChangGrid.setAdapter(longVowelAdapter);
        yuanyinChangGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        shortVowelAdapter = new SEYbAdapter(activity, shortVowelSymbols, shortVowelIds, 1);
        shortVowelAdapter.setListener(itemClickListener);
        yuanyinDuanGrid.setAdapter(shortVowelAdapter);
        yuanyinDuanGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        diphthongAdapter = new SEYbAdapter(activity, diphthongSymbols, diphthongIds, 2);
        diphthongAdapter.setListener(itemClickListener);
        yuanyinShuangGrid.setAdapter(diphthongAdapter);
        yuanyinShuangGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        unvoicedConsonantAdapter = new SEYbAdapter(activity, unvoicedConsonantSymbols, unvoicedConsonantIds, 3);
        unvoicedConsonantAdapter.setListener(itemClickListener);
        fuyinQingGrid.setAdapter(unvoicedConsonantAdapter);
        fuyinQingGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        voicedConsonantAdapter = new SEYbAdapter(activity, voicedConsonantSymbols, voicedConsonantIds, 4);
        voicedConsonantAdapter.setListener(itemClickListener);
        fuyinZhuoGrid.setAdapter(voicedConsonantAdapter);
        fuyinZhuoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Turns byte counts into a percentage for the dialog. Example: with no finished tasks,
     * soFarBytes 512000 and totalBytes 1024000 give 50, so the dialog shows 50%. A non-positive
     * total falls back to the task's own total. If that is also unknown, or the percentage rounds
     * down to 0, the dialog shows the preparing state instead of a number.
     */
    private void updateProgress(BaseDownloadTask task, int soFarBytes, long totalBytes) {
        // Bytes of the already completed tasks plus the running task's bytes
        int totalSoFarBytes = 0;
        for (BaseDownloadTask completedTask : downloadTasks) {
            totalSoFarBytes = totalSoFarBytes + completedTask.getSmallFileSoFarBytes();
        }
        totalSoFarBytes = totalSoFarBytes + soFarBytes;
        if (totalBytes <= 0) {
            totalBytes = task.getSmallFileTotalBytes();
        }
        if (totalBytes <= 0) {
            showDownloadState(PROGRESS_PREPARING);
            return;
        }
        // Float division keeps the fraction until scaling, and the cast then drops it, so 99.6
        // becomes 99.
        int progress = (int) ((1.0f * totalSoFarBytes) / (1.0f * totalBytes) * 100);
        Logger.log(TAG + " startDownLoadApp progress2 progress=" + progress + "  soFarBytes=" + totalSoFarBytes + " totalBytes=" + totalBytes);
        // A clamped 100 takes the same done branch of showDownloadState as a completed download,
        // which also schedules the dialog close.
        if (progress >= PROGRESS_DONE) {
            progress = PROGRESS_DONE;
        }
        if (progress <= 0) {
            showDownloadState(PROGRESS_PREPARING);
        } else {
            showDownloadState(progress);
        }
    }

    /**
     * Finds the spelling row for the tapped symbol. It then opens the detail screen if the
     * resource is reported present, or starts the size probe that leads to the download dialog.
     */
    private void openItem(int groupIdx, int itemIdx, String yinBiaoId, String yinBiaoData) {
        // Groups 0-2 are vowels, 3-4 consonants; skip the items of the earlier groups
        String[] wordArray;
        // Example: a diphthong tap with groupIdx 2 and itemIdx 3 gives index = 5 + 7 = 12 and row
        // 15, the patterns listed for "oʊ".
        if (groupIdx < 3) {
            int index = 0;
            for (int i = 0; i < groupIdx; i++) {
                index += vowelGroupCounts[i];
            }
            wordArray = vowelSpellings[index + itemIdx];
        } else {
            int index = 0;
            // Example: a voiced tap with groupIdx 4 and itemIdx 2 adds only the 11 unvoiced
            // entries, giving row 13, the patterns listed for "g".
            for (int i = 0; i < groupIdx - 3; i++) {
                index += consonantGroupCounts[i];
            }
            wordArray = consonantSpellings[index + itemIdx];
        }

        // The zip is extracted only when its folder under the symbol path is missing. On a failed
        // extraction the folder is deleted, so a partial result is not taken as complete next
        // time, and the detail screen is not opened.
        if (FileExistenceChecker.exists(yinBiaoData)) {
            final String zipPath = PathUtils.getYinBiaoZipPath(MyApplication.getAppContext(), yinBiaoData);
            File targetDir = new File(PathUtils.getYinBiaoPath(activity), yinBiaoData);
            if (!targetDir.exists()) {
                try {
                    ZipUtils.unzip(zipPath, PathUtils.getYinBiaoPath(activity), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    FileUtil.deleteDir(targetDir.getPath());
                    return;
                }
            }
            // The detail screen receives the spelling row plus both strings from the click.
            Bundle bundle = new Bundle();
            bundle.putStringArray("wordzu", wordArray);
            bundle.putString("yinbiao_show", yinBiaoId);
            bundle.putString("yinbiao_data", yinBiaoData);
            Intent intent = new Intent(activity, SEYBDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // The probe runs off the main thread, and its result returns through downloadHandler,
            // which shows the dialog and hides this loading indicator.
            showLoading();
            com.geek.thread.ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    YinBiaoDownloadInfo yinBiaoDownloadInfo = new YinBiaoDownloadInfo(yinBiaoData);
                    String urlS = "http://res.example/static/english/yb/mei/" + yinBiaoData + ".zip";
                    yinBiaoDownloadInfo.setDownloadUrl(urlS);
                    // Only the content length is read. If no connection is returned, the info
                    // keeps its initial length. HttpURLConnection reports -1 when the length is
                    // unknown, and the dialog then leaves the size sentence out.
                    HttpURLConnection connection = ConnectionOpener.openConnection(urlS, 1000);
                    if (connection != null) {
                        yinBiaoDownloadInfo.setResLength(connection.getContentLength());
                    }
                    Logger.log(TAG + " doOnYinBiaoItemClick yinBiaoDownloadInfo=" + yinBiaoDownloadInfo);
                    Message message = downloadHandler.obtainMessage(MSG_DOWNLOAD_INFO);
                    message.obj = yinBiaoDownloadInfo;
                    downloadHandler.sendMessage(message);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            });
        }
    }

    /**
     * Builds the confirmation text from the probed size and the network type, replaces any dialog
     * still showing, and starts the download on confirm. Example: a length of 3145728 bytes gives
     * 3145728 / 1024 / 1024 = 3.0 before NumberFormatUtil formats it; a length of 0 or below
     * leaves the size sentence out.
     */
    private void showDownloadDialog(final YinBiaoDownloadInfo yinBiaoDownloadInfo) {
        String message = "";
        float resLengthM = yinBiaoDownloadInfo.getResLength() / 1024f / 1024f;
        if (resLengthM > 0) {
            message = "音标课件大小为：" + NumberFormatUtil.format(resLengthM) + "MB。\n";
        }
        if (NetworkUtil.isWifi(activity)) {
            message = message + "当前为wifi网络，可放心下载。";
        } else {
            message = message + "请留意手机流量";
        }
        DownloadDialogManager dialogManager = DownloadDialogManager.getInstance();
        // Dismissing a dialog that is still on screen keeps one download dialog at a time when
        // another symbol is tapped.
        if (dialogManager.dialog != null && dialogManager.dialog.isShowing()) {
            dialogManager.dismiss();
        }
        dialogManager.showDownloadDialog(activity, new DownloadDialogManager.DownloadListener() {
            @Override
            public void onCancel(DialogAction dialogAction) {
                // Cancel only closes the dialog; no download is started and no state changes.
                if (dialogAction != null && dialogAction.dialog != null) {
                    dialogAction.dialog.dismiss();
                }
            }

            @Override
            public void onConfirm(DialogAction dialogAction) {
                startDownload(yinBiaoDownloadInfo);
            }
        });
        // The message and the download and back labels are set after the dialog is shown, with
        // -100 as the progress value; none of the codes used by showDownloadState match it.
        DownloadDialogManager.getInstance().updateProgress(-100, message, "下载", "返回");
    }

    /**
     * Downloads one zip to the path derived from the resource name, creating missing parent
     * folders first so the target file can be written. The finished-task list is reset on each
     * call, so progress and completion only count this run.
     */
    public void startDownload(YinBiaoDownloadInfo yinBiaoDownloadInfo) {
        final String targetPath = PathUtils.getYinBiaoZipPath(activity, yinBiaoDownloadInfo.getData());
        File zipFile = new File(targetPath);
        if (!zipFile.getParentFile().exists()) {
            zipFile.getParentFile().mkdirs();
        }
        final List<String> listUrl = new ArrayList<String>();
        listUrl.add(yinBiaoDownloadInfo.getDownloadUrl());
        List<String> filePathList = new ArrayList<String>();
        filePathList.add(targetPath);
        // The probed length is captured once and passed to every progress update in place of the
        // callback's own total.
        final long totalSize = yinBiaoDownloadInfo.getResLength();
        downloadTasks = new ArrayList<>();
        DownloadHelper.download(listUrl, filePathList, true, 3, true, new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                Logger.log(TAG + " startDownLoadApp completed task=" + task);
                downloadTasks.add(task);
                // With a single URL, the first completed task ends the run; the dialog switches to
                // done and the grids redraw.
                if (downloadTasks.size() >= listUrl.size()) {
                    showDownloadState(PROGRESS_DONE);
                    notifyAdapters();
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Logger.log(TAG + " startDownLoadApp error task=" + task + " e=" + e);
                // On error, the target file is deleted, the dialog offers a retry, and the URL
                // list and stack trace are reported.
                FileUtil.deleteFile(task.getTargetFilePath());
                showDownloadState(STATE_ERROR);
                ErrorReporter.reportScriptException("下载异常", "地址：" + String.valueOf(listUrl) + " \n  异常：" + ApiClient.getStackTraceString(e));
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Logger.log(TAG + " startDownLoadApp warn task=" + task);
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
                updateProgress(task, soFarBytes, totalSize);
            }
        });
    }

    /**
     * Codes understood by showDownloadState; any value not listed falls to the percentage branch,
     * where updateProgress sends 1 to 99 (100 matches done).
     */
    private static final int PROGRESS_PREPARING = -1;
    private static final int PROGRESS_DONE = 100;
    private static final int STATE_PAUSED = -2;
    private static final int STATE_ERROR = -3;
    private static final int STATE_NOT_DOWNLOADED = 0;

    /**
     * Maps a state code or percentage to the dialog text and button labels. Done schedules
     * MSG_DELAYED_CLOSE after 1500 - 500 = 1000 ms. The error text differs when connected over
     * Wi-Fi, where it suggests retrying on mobile data instead of checking the network.
     */
    public void showDownloadState(int progress) {
        String backStr = "返回";
        String redResourceStr;
        String whiteResourceStr;
        if (progress == PROGRESS_DONE) {
            redResourceStr = "确定";
            whiteResourceStr = "资源已下载";
            downloadHandler.sendEmptyMessageDelayed(MSG_DELAYED_CLOSE, 1500 - 500);
        } else if (progress == STATE_ERROR) {
            redResourceStr = "重试";
            String errorText;
            if (NetworkUtil.isConnected(activity) && NetworkUtil.isWifi(activity)) {
                errorText = "资源下载异常，请关闭WiFi使用流量尝试，若多次失败可联系客服";
            } else {
                errorText = "资源下载异常，请检查网络重试或多次失败可联系客服";
            }
            whiteResourceStr = errorText;
        } else if (progress == STATE_PAUSED) {
            redResourceStr = "下载";
            whiteResourceStr = "已暂停下载";
        } else if (progress == STATE_NOT_DOWNLOADED) {
            redResourceStr = "下载";
            whiteResourceStr = "资源未下载";
        } else if (progress == PROGRESS_PREPARING) {
            // While downloading the dialog shows no buttons
            redResourceStr = null;
            backStr = null;
            whiteResourceStr = "下载准备中";
        } else {
            redResourceStr = null;
            backStr = null;
            whiteResourceStr = "下载进行中，当前已下载：" + progress + "%";
        }
        DownloadDialogManager.getInstance().updateProgress(progress, whiteResourceStr, redResourceStr, backStr);
    }

    /**
     * Called on completion so all five grids redraw. Every adapter must already exist, which holds
     * once initData has run.
     */
    private void notifyAdapters() {
        longVowelAdapter.notifyDataSetChanged();
        shortVowelAdapter.notifyDataSetChanged();
        diphthongAdapter.notifyDataSetChanged();
        unvoicedConsonantAdapter.notifyDataSetChanged();
        voicedConsonantAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the bound grid fields, so it must run after super.onCreate.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume, so the status bar color is applied again each time the screen returns
        // to the foreground.
        qiu.niorgai.StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
    }

}

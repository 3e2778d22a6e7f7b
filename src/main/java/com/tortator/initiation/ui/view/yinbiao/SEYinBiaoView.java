/*
 * Shows a phonetic-symbol panel: a top menu grid and five symbol grids, each with a prompt to
 * download and unpack the audio for any symbol not yet stored. A symbol click finds that symbol's
 * spelling list from its grid group and position. If the symbol's resource exists, the click
 * unpacks it when needed and opens a detail screen. Otherwise a worker thread reads the download
 * size and posts to a main-thread Handler, which shows a confirm dialog. Confirming starts a
 * download whose listener drives the shared DownloadDialogManager singleton. The constructor must
 * run initView before initAdapters, because the adapters are set on grids that binding fills.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.letterYB.SEYBDetailActivity;
import com.tortator.initiation.activity.letterYB.SEYBExamExplainUnitActivity;
import com.tortator.initiation.activity.letterYB.SEYBGroupZiMuActivity;
import com.tortator.initiation.activity.letterYB.SEYBUnitDuiBiActivity;
import com.tortator.initiation.activity.letterYB.SEYBUnitVideoActivity;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.model.yinbiao.YinBiaoDownloadInfo;
import com.tortator.initiation.server.ApiClient;
import com.tortator.initiation.server.ConnectionOpener;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbAdapter;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbTitleMenuAdapter;
import com.tortator.initiation.ui.dialog.DownloadDialogManager;
import com.tortator.initiation.util.PathUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.geek.thread.ThreadHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import app.config.ErrorReporter;
import app.zip.ZipUtils;
import util.FileExistenceChecker;
import network.NetworkUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SEYinBiaoView extends RelativeLayout {
    private static final String LOG_TAG = "SEYinBiaoView";

    private AppBaseActivity activity;

    /**
     * Order matters: the position of each title is the index handled by the switch in
     * titleClickListener, so 0 opens basics and 3 opens the video course.
     */
    private String[] titles = new String[]{"基础知识", "字母发音", "音标对比", "精品课程"};

    /**
     * Symbol and code arrays are parallel, pairing each symbol with the code at the same index.
     * Codes run 01 to 48 without gaps across the five groups, and a code names both the resource
     * checked and the archive downloaded.
     */
    private String[] longVowels = new String[]{"iː", "ɜː", "ɑː", "ɔː", "uː"};
    private String[] longVowelCodes = new String[]{"01", "02", "03", "04", "05"};
    private String[] shortVowels = new String[]{"ɪ", "e", "æ", "ə", "ʌ", "ɒ", "ʊ"};
    private String[] shortVowelCodes = new String[]{"06", "07", "08", "09", "10", "11", "12"};

    private String[] diphthongs = new String[]{"eɪ", "aɪ", "ɔɪ", "əʊ", "aʊ", "ɪə", "eə", "ʊə"};
    private String[] diphthongCodes = new String[]{"13", "14", "15", "16", "17", "18", "19", "20"};
    private String[] unvoicedConsonants = new String[]{"p", "t", "k", "f", "s", "ʃ", "θ", "h", "tʃ", "ts", "tr"};
    private String[] unvoicedCodes = new String[]{"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    private String[] voicedConsonants = new String[]{"b", "d", "ɡ", "v", "z", "ʒ", "ð", "r", "dʒ", "dz", "dr", "m", "n", "ŋ", "l", "w", "j"};
    private String[] voicedCodes = new String[]{"32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48"};
    /**
     * Parallel arrays where each data entry joins two symbol codes. For example "iː_ɪ" pairs with
     * "01_06", because 01 is iː in longVowelCodes and 06 is ɪ in shortVowelCodes.
     */
    private String[] contrastLabels = new String[]{"iː_ɪ", "ɪ_e", "e_æ", "æ_ɑː", "ɒ_ɔː", "ʊ_uː", "æ_ʌ", "ɑː_ʌ", "ɜː_ə", "e_eɪ", "ɑː_aɪ", "əʊ_aʊ", "əʊ_ɔː", "p_b", "t_d", "k_g", "f_v", "s_z", "θ_ð", "s_θ", "m_n", "n_ŋ", "l_n", "l_r", "w_v"};
    private String[] contrastData = new String[]{"01_06", "06_07", "07_08", "08_03", "11_04", "12_05", "08_10", "03_10", "02_09", "07_13", "03_14", "16_17", "16_04", "21_32", "22_33", "23_34", "24_35", "25_36", "27_38", "25_27", "43_44", "44_45", "46_44", "46_39", "47_35"};
    /**
     * Row n holds the spellings of the nth vowel counted across long, short and diphthong groups
     * in that order; consonantSpellings does the same for unvoiced then voiced.
     */
    private String[][] vowelSpellings;
    private String[][] consonantSpellings;
    /**
     * These sizes must equal the lengths of the matching symbol arrays. 5+7+8=20 and 11+17=28 give
     * the row counts allocated in initAdapters, and onYinBiaoItemClick adds them up as row
     * offsets.
     */
    private int[] vowelGroupSizes = new int[]{5, 7, 8};
    private int[] consonantGroupSizes = new int[]{11, 17};

    private SEYbTitleMenuAdapter titleMenuAdapter;
    private SEYbAdapter longVowelAdapter;
    private SEYbAdapter shortVowelAdapter;
    private SEYbAdapter diphthongAdapter;
    private SEYbAdapter unvoicedAdapter;
    private SEYbAdapter voicedAdapter;

    /**
     * Sentinels for showDownloadStatus: the negative values and 0 and 100 get fixed messages, and
     * any other value is shown as a percentage.
     */
    private static final int PROGRESS_PREPARING = -1;
    private static final int PROGRESS_PAUSED = -2;
    private static final int PROGRESS_ERROR = -3;
    private static final int PROGRESS_NOT_DOWNLOADED = 0;
    private static final int PROGRESS_COMPLETE = 100;


    /**
     * Message codes evaluate to 257 and 258.
     */
    private static final int MSG_SHOW_DOWNLOAD_DIALOG = 1 << 8 | 1;
    private static final int MSG_DISMISS_DIALOG = 1 << 8 | 1 << 1;
    /**
     * Uses the no-argument Handler constructor, which binds to the Looper of the thread building
     * this view, so messages posted from the worker thread are handled there.
     */
    private DownloadHandler handler = new DownloadHandler();

    /**
     * Holds the finished tasks of the current download batch. startDownload replaces it, and it
     * stays null until the first download starts.
     */
    private List<BaseDownloadTask> downloadTasks;


    /**
     * All six grids are set by ButterKnife.bindTarget in initView and are null before that call.
     */
    @BindView(R.id.main_grid_view_top_menu)
    GridView topMenuGrid;
    @BindView(R.id.main_grid_view_yuanyin_chang)
    GridView longVowelGrid;
    @BindView(R.id.main_grid_view_yuanyin_duan)
    GridView shortVowelGrid;
    @BindView(R.id.main_grid_view_yuanyin_shuang)
    GridView diphthongGrid;
    @BindView(R.id.main_grid_view_fuyin_qing)
    GridView unvoicedGrid;
    @BindView(R.id.main_grid_view_fuyin_zhuo)
    GridView voicedGrid;

    public SEYinBiaoView(AppBaseActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
        initAdapters();
    }


    /**
     * yuanyinFuyinIndex is the group number each SEYbAdapter was built with: 0–2 are vowel groups
     * and 3–4 are consonant groups. The loop adds up the sizes of earlier groups to get the row
     * offset.
     */
    private void onYinBiaoItemClick(int yuanyinFuyinIndex, int index, String yinzhi, String code) {
        String[] wordzu;
        if (yuanyinFuyinIndex < 3) {
            // 元音
            int totalCount = 0;
            for (int i = 0; i < yuanyinFuyinIndex; i++) {
                totalCount += vowelGroupSizes[i];
            }
            // Example: diphthong group 2 at index 3 (əʊ) gives totalCount 5+7=12, so it reads row
            // 15, {"o","oa","oe","ow","ou"}.
            wordzu = vowelSpellings[totalCount + index];
        } else {
            // 辅音
            int totalCount = 0;
            for (int i = 0; i < yuanyinFuyinIndex - 3; i++) {
                totalCount += consonantGroupSizes[i];
            }
            // Example: voiced group 4 at index 2 (ɡ) loops once, so totalCount is 11 and it reads
            // row 13, {"g-","-g","-g-"}.
            wordzu = consonantSpellings[totalCount + index];
        }
        // When the code's resource is present, the archive is unpacked only if the entry named by
        // the code is missing under the yinbiao path. If unpacking fails, that entry is deleted so
        // a later click tries again, and no screen opens.
        if (FileExistenceChecker.exists(code)) {
            String zipPath = PathUtils.getYinBiaoArchivePath(MyApplication.getAppContext(), code);
            File zipFile = new File(PathUtils.getYinBiaoPath(activity), code);
            if (!zipFile.exists()) {
                try {
                    ZipUtils.unzip(zipPath, PathUtils.getYinBiaoPath(activity), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    FileUtil.deleteDir(zipFile.getPath());
                    return;
                }
            }
            // The detail screen receives the spellings, the symbol to display and its code under
            // these keys.
            Bundle bundle = new Bundle();
            bundle.putStringArray("wordzu", wordzu);
            bundle.putString("yinbiao_show", yinzhi);
            bundle.putString("yinbiao_data", code);
            Intent intent = new Intent(activity, SEYBDetailActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            // The loading indicator is cleared by DownloadHandler after the confirm dialog is
            // shown, not here.
            activity.showLoading();
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    YinBiaoDownloadInfo yinBiaoDownloadInfo = new YinBiaoDownloadInfo(code);
                    String downloadUrl = "http://media.example/static/english/yb/ying/" + code + ".zip";
                    yinBiaoDownloadInfo.setDownloadUrl(downloadUrl);
                    // Opens a connection with a 1000 timeout only to read Content-Length. If the
                    // connection is null, the info object keeps whatever length it started with.
                    HttpURLConnection connection = ConnectionOpener.openConnection(downloadUrl, 1000);
                    if (connection != null) {
                        yinBiaoDownloadInfo.setResLength(connection.getContentLength());
                    }
                    Logger.info(LOG_TAG + " doOnYinBiaoItemClick" + " yinBiaoDownloadInfo=" + yinBiaoDownloadInfo);
                    // Dialog work is handed to the handler rather than done on this worker thread.
                    Message msg = handler.obtainMessage(MSG_SHOW_DOWNLOAD_DIALOG);
                    msg.obj = yinBiaoDownloadInfo;
                    handler.sendMessage(msg);
                    // Only the headers were needed, so the connection is closed once the message
                    // is posted.
                    if (connection != null) {
                        connection.disconnect();

                    }
                }
            });
        }
    }

    private void initAdapters() {
        // The 20 rows follow the vowel order of longVowels, shortVowels and diphthongs. Rows 12–19
        // are the eight diphthongs in diphthongs order.
        vowelSpellings = new String[20][];
        // 单元音组
        vowelSpellings[0] = new String[]{
                "e", "ee", "ea", "ei", "ie", "i", "eo"
        };
        // 元音 /ɜː/
        vowelSpellings[1] = new String[]{
                "er", "ear", "ir", "ur", "or"
        };
        // 元音 /ɑː/
        vowelSpellings[2] = new String[]{
                "a", "ar", "au", "ear", "er", "al"
        };
        // 元音 /ɔː/
        vowelSpellings[3] = new String[]{
                "a", "al", "ar", "aw", "au", "or", "ough", "our", "ore"
        };
        // 元音 /uː/
        vowelSpellings[4] = new String[]{
                "o", "oo", "ou", "u", "oe", "ui", "ew"
        };
        // /ɪ/
        vowelSpellings[5] = new String[]{
                "i", "a", "u", "e", "y", "ui"
        };
        // /e/
        vowelSpellings[6] = new String[]{
                "e", "ea", "a"
        };
        // /æ/
        vowelSpellings[7] = new String[]{
                "a"
        };
        // /ə/
        vowelSpellings[8] = new String[]{
                "a", "o", "u", "ar", "er", "or", "ur", "ou"
        };
        // /ʌ/
        vowelSpellings[9] = new String[]{
                "o", "u", "ou", "oo"
        };
        // /ɒ/
        vowelSpellings[10] = new String[]{
                "o", "a", "ow"
        };
        // /ʊ/
        vowelSpellings[11] = new String[]{
                "o", "oo", "oul", "u"
        };
        // 双元音
        vowelSpellings[12] = new String[]{
                "a", "ai", "ay", "ei", "ey"
        };
        vowelSpellings[13] = new String[]{
                "i", "y", "uy"
        };
        vowelSpellings[14] = new String[]{
                "oi", "oy"
        };
        vowelSpellings[15] = new String[]{
                "o", "oa", "oe", "ow", "ou"
        };
        vowelSpellings[16] = new String[]{
                "ou", "ow"
        };
        vowelSpellings[17] = new String[]{
                "ea", "ear", "eer", "ere"
        };
        vowelSpellings[18] = new String[]{
                "air", "are", "ear", "ere", "eir"
        };
        vowelSpellings[19] = new String[]{
                "oor", "our", "ure"
        };

        // Rows 0–10 follow unvoicedConsonants and rows 11–27 follow voicedConsonants, so row r
        // matches code 21+r.
        consonantSpellings = new String[28][];
        // 清辅音
        consonantSpellings[0] = new String[]{"p-", "-p", "-p-"};
        consonantSpellings[1] = new String[]{"t-", "-t", "-t-", "-ed"};
        consonantSpellings[2] = new String[]{"k-", "-k", "c-", "ch", "ck", "qu"};
        consonantSpellings[3] = new String[]{"f-", "-f", "ff", "ph", "gh"};
        consonantSpellings[4] = new String[]{"s-", "-ss", "-s", "-s-", "c"};
        consonantSpellings[5] = new String[]{"sh", "s", "-ss-", "-sc-", "-c-", "-t-", "sch-", "ch"};
        consonantSpellings[6] = new String[]{"th-", "-th", "-th-"};
        consonantSpellings[7] = new String[]{"h-", "wh-", "-h-"};
        consonantSpellings[8] = new String[]{"ch-", "-ch", "tch", "-t-"};
        consonantSpellings[9] = new String[]{"-ts"};
        consonantSpellings[10] = new String[]{"tr"};
        // 浊辅音
        consonantSpellings[11] = new String[]{"b-", "-b", "-b-"};
        consonantSpellings[12] = new String[]{"d-", "-d", "-d-", "-ed"};
        consonantSpellings[13] = new String[]{"g-", "-g", "-g-"};
        consonantSpellings[14] = new String[]{"v-", "-v", "f"};
        consonantSpellings[15] = new String[]{"z", "s", "-s", "-ss-"};
        consonantSpellings[16] = new String[]{"-s-", "-z-", "-si-", "g"};
        consonantSpellings[17] = new String[]{"th-", "-th", "-th-"};
        consonantSpellings[18] = new String[]{"r", "-rr-", "rh-", "wr-"};
        consonantSpellings[19] = new String[]{"j", "g", "dg", "d"};
        consonantSpellings[20] = new String[]{"-ds"};
        consonantSpellings[21] = new String[]{"dr"};
        consonantSpellings[22] = new String[]{"m-", "-m", "-m-"};
        consonantSpellings[23] = new String[]{"n-", "-n", "-n-"};
        consonantSpellings[24] = new String[]{"-ng", "n"};
        consonantSpellings[25] = new String[]{"l-", "-l", "-l-"};
        consonantSpellings[26] = new String[]{"w", "wh", "-u-"};
        consonantSpellings[27] = new String[]{"y-", "i"};

        // 顶部菜单栏Adapter
        titleMenuAdapter = new SEYbTitleMenuAdapter(activity, titles);
        // A transparent ColorDrawable(0) selector is set on every grid to hide the default press
        // highlight.
        titleMenuAdapter.setListener(titleClickListener);
        topMenuGrid.setAdapter(titleMenuAdapter);
        topMenuGrid.setSelector(new ColorDrawable(0));

        // 长元音
        longVowelAdapter = new SEYbAdapter(activity, longVowels, longVowelCodes, 0);
        // The last constructor argument of each SEYbAdapter (0 to 4) comes back as
        // yuanyinFuyinIndex. It must follow the vowel-then-consonant group order that the offset
        // loops expect.
        longVowelAdapter.setListener(itemClickListener);
        longVowelGrid.setAdapter(longVowelAdapter);
        longVowelGrid.setSelector(new ColorDrawable(0));
        // 短元音
        shortVowelAdapter  = new SEYbAdapter(activity, shortVowels, shortVowelCodes, 1);
        shortVowelAdapter.setListener(itemClickListener);
        shortVowelGrid.setAdapter(shortVowelAdapter);
        shortVowelGrid.setSelector(new ColorDrawable(0));
        // 双元音
        diphthongAdapter  = new SEYbAdapter(activity, diphthongs, diphthongCodes, 2);
        diphthongAdapter.setListener(itemClickListener);
        diphthongGrid.setAdapter(diphthongAdapter);
        diphthongGrid.setSelector(new ColorDrawable(0));
        // 清辅音
        unvoicedAdapter  = new SEYbAdapter(activity, unvoicedConsonants, unvoicedCodes, 3);
        unvoicedAdapter.setListener(itemClickListener);
        unvoicedGrid.setAdapter(unvoicedAdapter);
        unvoicedGrid.setSelector(new ColorDrawable(0));
        // 浊辅音
        voicedAdapter  = new SEYbAdapter(activity, voicedConsonants, voicedCodes, 4);
        voicedAdapter.setListener(itemClickListener);
        voicedGrid.setAdapter(voicedAdapter);
        voicedGrid.setSelector(new ColorDrawable(0));
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with attachToRoot true adds the layout under this view, and the returned v is
        // the view that ButterKnife binds the grids from.
        View v = inflater.inflate(R.layout.seyyybact_yinbiao_ying, this, true);
        ButterKnife.bindTarget(this, v);
    }

    class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_DOWNLOAD_DIALOG:
                    // The loading indicator from onYinBiaoItemClick is dismissed only after the
                    // confirm dialog has been shown.
                    showDownloadConfirm((YinBiaoDownloadInfo) msg.obj);
                    activity.dismissLoading();
                    break;
                case MSG_DISMISS_DIALOG:
                    // Arrives 1000 ms after showDownloadStatus reports completion.
                    DownloadDialogManager.getInstance().dismiss();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Percent is computed from the bytes of finished tasks in downloadTasks plus the current
     * task's soFarBytes. If the probed resLength is not positive, it falls back to the task's
     * total, and if neither is known it shows the preparing state.
     */
    private void onDownloadProgress(BaseDownloadTask task, int soFarBytes, long resLength) {
        int totalSize = 0;
        for (BaseDownloadTask t : downloadTasks) {
            totalSize += t.getSmallFileSoFarBytes();
        }
        soFarBytes += totalSize;
        if (resLength <= 0) {
            resLength = task.getSmallFileTotalBytes();
        }
        if (resLength <= 0) {
            showDownloadStatus(PROGRESS_PREPARING);
            return;
        }
        // Float math avoids integer truncation. Example: 500,000 of 2,000,000 bytes gives 25.0,
        // cast to 25.
        int progress = (int) (soFarBytes * 1.0f / (resLength * 1.0f) * 100);
        Logger.info(LOG_TAG + " startDownLoadApp" + " progress2 progress=" + progress + "  soFarBytes=" + soFarBytes + " totalBytes=" + resLength);
        // A capped 100 takes the completion branch of showDownloadStatus, including its delayed
        // dismiss, even before the completed callback fires. Values of 0 or less show as
        // preparing, so they never reach the negative sentinels.
        if (progress >= PROGRESS_COMPLETE) {
            progress = PROGRESS_COMPLETE;
        }
        if (progress <= PROGRESS_NOT_DOWNLOADED) {
            showDownloadStatus(PROGRESS_PREPARING);
        } else {
            showDownloadStatus(progress);
        }
    }

    private void showDownloadConfirm(YinBiaoDownloadInfo yinBiaoDownloadInfo) {
        String msg = "";
        String mb = "";
        // Bytes are converted to MB, so 3,145,728 becomes 3.0. A zero or negative length leaves
        // the size line out.
        float f = yinBiaoDownloadInfo.getResLength() / 1024.0f / 1024.0f;
        if (f > 0) {
            mb = "音标课件大小为：" + NumberFormatUtil.format(f) + "MB。";
            msg += mb + "\n";
        }
        if (NetworkUtil.isWifi(activity)) {
            msg += "当前为wifi网络，可放心下载。";
        } else {
            msg += "请留意手机流量";
        }

        // 取消上一次的 Dialog
        if (DownloadDialogManager.getInstance().dialog != null && DownloadDialogManager.getInstance().dialog.isShowing()) {
            DownloadDialogManager.getInstance().dismiss();
        }
        DownloadDialogManager.getInstance().showDownloadDialog(activity, new DownloadDialogManager.DownloadListener() {
            @Override
            public void onCancel(DialogAction action) {
                if (action != null && action.dialog != null) {
                    action.dialog.dismiss();
                }
            }

            @Override
            public void onConfirm(DialogAction action) {
                // Only confirm starts the download; cancel just closes the dialog.
                startDownload(yinBiaoDownloadInfo);
            }
        });
        // Fills the newly shown dialog with the size and network message and the download/back
        // labels.
        DownloadDialogManager.getInstance().updateProgress(-100, msg, "下载", "返回");

    }

    /**
     * One listener is shared by all five symbol adapters and passes through their group number and
     * position.
     */
    private SEYbAdapter.OnItemClickListener itemClickListener = new SEYbAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int yuanyinFuyinIndex, int index, String yinzhi, String code) {
            onYinBiaoItemClick(yuanyinFuyinIndex, index, yinzhi, code);
        }
    };

    private SEYbTitleMenuAdapter.OnMenuClickListener titleClickListener = new SEYbTitleMenuAdapter.OnMenuClickListener() {
        @Override
        public void onMenuClick(int index, String title) {
            switch (index) {
                case 0:
                    // Menu 0 opens the basics units. The unit names come from a string array
                    // resource, and the first raw resource id is passed for the screen to start
                    // from.
                    Bundle bundle = new Bundle();
                    bundle.putInt("term_index", 0);
                    bundle.putInt("term_add_value", 1100);
                    bundle.putStringArray("unit_name_array", getResources().getStringArray(R.array.unitNameArray_yinbiao_jichu));
                    bundle.putInt("first_raw_id", R.raw.yinbiao_jichu00);
                    Intent intent = new Intent(activity, SEYBExamExplainUnitActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                case 1:
                    activity.startActivity(new Intent(activity, SEYBGroupZiMuActivity.class));
                    break;
                case 2:
                    // Reuses the bundle and intent variables declared in case 0. They are in scope
                    // across the whole switch but are reassigned here before use.
                    bundle = new Bundle();
                    bundle.putString("url_path_term", "/duibi/");
                    bundle.putStringArray("duibi_list_show", contrastLabels);
                    bundle.putStringArray("duibi_list_data", contrastData);
                    intent = new Intent(activity, SEYBUnitDuiBiActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                case 3:
                    bundle = new Bundle();
                    bundle.putInt("term_index", 0);
                    bundle.putInt("term_add_value", 2000);
                    bundle.putString("term_name", "精品课程");
                    bundle.putIntArray("term_count_array", getResources().getIntArray(R.array.termCountArray_video_ying));
                    bundle.putStringArray("unit_name_array", getResources().getStringArray(R.array.unitNameArray_yinbiao_video_ying));
                    bundle.putInt("first_word_raw_id", R.raw.unit_video_ying_srt00_00);
                    intent = new Intent(activity, SEYBUnitVideoActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * The download target is the same archive path that onYinBiaoItemClick later unpacks from. The
     * batch here holds one URL and one store path.
     */
    public void startDownload(YinBiaoDownloadInfo yinBiaoDownloadInfo) {
        // 保存路径,自动创建
        String savePath = PathUtils.getYinBiaoArchivePath(activity, yinBiaoDownloadInfo.getData());

        File saveFile = new File(savePath);
        // Parent directories are created first so the downloader can write the file.
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        List<String> urlArray = new ArrayList<>();
        urlArray.add(yinBiaoDownloadInfo.getDownloadUrl());
        List<String> storePathList = new ArrayList<>();
        storePathList.add(savePath);
        // Captured as final for the listener. It may be zero or negative, in which case
        // onDownloadProgress uses the task's own total.
        final long resLength = yinBiaoDownloadInfo.getResLength();
        downloadTasks = new ArrayList<>();
        DownloadHelper.startDownloadTasks(urlArray, storePathList, true, 3, true, new FileDownloadListener() {
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.info(LOG_TAG + " startDownLoadApp" + " paused soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes + " task=" + task.getUrl());
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.info(LOG_TAG + " startDownLoadApp" + " pending soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.info(LOG_TAG + " startDownLoadApp" + " progress1 taskid=" + task.getId() + "  soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                onDownloadProgress(task, soFarBytes, resLength);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Logger.info(LOG_TAG + " startDownLoadApp" + " completed task=" + task);
                // Completion is reported only once every URL in the batch has finished. The
                // adapters are then refreshed so the grids redraw against the stored files.
                downloadTasks.add(task);
                if (downloadTasks.size() >= urlArray.size()) {
                    showDownloadStatus(PROGRESS_COMPLETE);
                    refreshAdapters();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Logger.info(LOG_TAG + " startDownLoadApp" + " warn task=" + task);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Logger.info(LOG_TAG + " startDownLoadApp" + " error task=" + task + " e=" + e);
                // The partial target file is deleted, so a later click finds no resource and
                // offers the download again. The failure is also reported with the URL list and
                // stack trace.
                FileUtil.deleteFile(task.getTargetFilePath());
                showDownloadStatus(PROGRESS_ERROR);
                ErrorReporter.reportScriptException("下载异常", "地址：" + urlArray + " \n  异常：" + ApiClient.getStackTraceString(e));
            }
        });
    }

    private void refreshAdapters() {
        longVowelAdapter.notifyDataSetChanged();
        shortVowelAdapter.notifyDataSetChanged();
        diphthongAdapter.notifyDataSetChanged();
        unvoicedAdapter.notifyDataSetChanged();
        voicedAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a progress value to the dialog message and button labels. The preparing and in-progress
     * states pass null labels, completion also schedules MSG_DISMISS_DIALOG after 1000 ms, and any
     * value outside the sentinels is shown as a percentage.
     */
    public void showDownloadStatus(int progress) {
        String positiveText = null;
        String negativeText = null;
        String msg = "";
        switch (progress) {
            case PROGRESS_PREPARING:
                msg = "下载准备中";
                break;
            case PROGRESS_PAUSED:
                positiveText = "下载";
                negativeText = "返回";
                msg = "已暂停下载";
                break;
            case PROGRESS_COMPLETE:
                positiveText = "确定";
                negativeText = "返回";
                msg = "资源已下载";
                handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
                break;
            case PROGRESS_ERROR:
                // On a working Wi-Fi connection the error message suggests trying mobile data
                // instead; otherwise it asks the user to check the network.
                if (NetworkUtil.isNetworkAvailable(activity) && NetworkUtil.isWifi(activity)) {
                    msg = "资源下载异常，请关闭WiFi使用流量尝试，若多次失败可联系客服";
                } else {
                    msg = "资源下载异常，请检查网络重试或多次失败可联系客服";
                }
                positiveText = "重试";
                negativeText = "返回";
                break;
            case PROGRESS_NOT_DOWNLOADED:
                positiveText = "下载";
                negativeText = "返回";
                msg = "资源未下载";
                break;
            default:
                msg = "下载进行中，当前已下载：" + progress + "%";
                break;
        }
        DownloadDialogManager.getInstance().updateProgress(progress, msg, positiveText, negativeText);
    }


}

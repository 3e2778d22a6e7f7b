/*
 * Shows the English phonetic symbols in five tappable grids (long, short and double vowels, then
 * voiceless and voiced consonants) under a four-item menu that opens other lesson screens. Tapping
 * a symbol turns its group and position into an index into a spelling table. If the symbol's
 * resource is already present, its archive is unzipped when needed and the detail screen opens. If
 * not, a worker thread reads the download size and posts it to downloadHandler, which shows a
 * confirm dialog on the main thread. Confirming starts a download whose callbacks update that
 * dialog, refresh the grids when done and close the dialog a second later.
 */
package com.tortator.initiation.activity.letterYB;

import android.content.Intent;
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

public class SEYBActivity extends AppBaseActivity {
    // === 下载进度常量 ===
    private static final int PROGRESS_DONE = 100;
    /**
     * Negative values are states, not percentages, so updateDownloadDialog can tell them apart
     * from real progress in 1..100; handleDownloadProgress maps any computed value of 0 or less to
     * PROGRESS_PREPARING.
     */
    private static final int PROGRESS_PREPARING = -1;
    private static final int PROGRESS_PAUSED = -2;
    private static final int PROGRESS_ERROR = -3;
    private static final int PROGRESS_NOT_STARTED = 0;

    // === Handler 消息码 ===
    private static final int MSG_DOWNLOAD_INFO = 0x101;
    /**
     * what codes for downloadHandler: INFO carries a YinBiaoDownloadInfo from the worker thread,
     * DONE is sent with a delay to close the dialog after a finished download.
     */
    private static final int MSG_DOWNLOAD_DONE = 0x102;

    // === Views (由 ButterKnife 绑定) ===
    @BindView(R.id.main_grid_view_top_menu)
    GridView gridTopMenu;

    @BindView(R.id.main_grid_view_yuanyin_chang)
    GridView gridYuanyinChang;

    @BindView(R.id.main_grid_view_yuanyin_duan)
    GridView gridYuanyinDuan;

    @BindView(R.id.main_grid_view_yuanyin_shuang)
    GridView gridYuanyinShuang;

    @BindView(R.id.main_grid_view_fuyin_qing)
    GridView gridFuyinQing;

    @BindView(R.id.main_grid_view_fuyin_zhuo)
    GridView gridFuyinZhuo;

    // === Adapters ===
    private SEYbTitleMenuAdapter titleMenuAdapter;
    /**
     * One adapter per grid, built in initData with group numbers 0 to 4 in this order;
     * refreshAllAdapters redraws all five after a download.
     */
    private SEYbAdapter longVowelAdapter;
    private SEYbAdapter shortVowelAdapter;
    private SEYbAdapter diphthongAdapter;
    private SEYbAdapter voicelessConsonantAdapter;
    private SEYbAdapter voicedConsonantAdapter;

    // === 下载管理 ===
    private List<BaseDownloadTask> downloadTasks;

    // === 数据区（字典、音标编码） ===
    private String[] titleMenuItems = {"基础知识", "字母发音", "音标对比", "精品课程"};

    /**
     * Each symbol array runs parallel to the id array below it, so the same index gives the
     * displayed symbol and its id; the ids run from 01 to 48 across all five groups.
     */
    private String[] longVowelSymbols = {"iː", "ɜː", "ɑː", "ɔː", "uː"};
    private String[] longVowelIds       = {"01", "02", "03", "04", "05"};

    private String[] shortVowelSymbols  = {"ɪ", "e", "æ", "ə", "ʌ", "ɒ", "ʊ"};
    private String[] shortVowelIds      = {"06", "07", "08", "09", "10", "11", "12"};

    private String[] diphthongSymbols   = {"eɪ", "aɪ", "ɔɪ", "əʊ", "aʊ", "ɪə", "eə", "ʊə"};
    private String[] diphthongIds       = {"13", "14", "15", "16", "17", "18", "19", "20"};

    private String[] voicelessConsonantSymbols = {
            "p", "t", "k", "f", "s", "ʃ", "θ", "h", "tʃ", "ts", "tr"};
    private String[] voicelessConsonantIds = {
            "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

    private String[] voicedConsonantSymbols = {
            "b", "d", "ɡ", "v", "z", "ʒ", "ð", "r", "dʒ", "dz", "dr", "m", "n", "ŋ", "l", "w", "j"};
    private String[] voicedConsonantIds = {
            "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48"};

    /**
     * Parallel to minimalPairIds: each pair joins two symbols with an underscore, and the matching
     * entry joins their ids, e.g. "iː_ɪ" pairs with "01_06", the first long vowel and the first
     * short vowel.
     */
    private String[] minimalPairSymbols = {
            "iː_ɪ", "ɪ_e", "e_æ", "æ_ɑː", "ɒ_ɔː", "ʊ_uː", "æ_ʌ", "ɑː_ʌ", "ɜː_ə", "e_eɪ",
            "ɑː_aɪ", "əʊ_aʊ", "əʊ_ɔː", "p_b", "t_d", "k_g", "f_v", "s_z", "θ_ð", "s_θ",
            "m_n", "n_ŋ", "l_n", "l_r", "w_v"
    };
    private String[] minimalPairIds = {
            "01_06", "06_07", "07_08", "08_03", "11_04", "12_05", "08_10", "03_10", "02_09", "07_13",
            "03_14", "16_17", "16_04", "21_32", "22_33", "23_34", "24_35", "25_36", "27_38", "25_27",
            "43_44", "44_45", "46_44", "46_39", "47_35"
    };

    // 拼写 (每个音素的常见拼写，传给详情页)
    private String[][] vowelSpellings;      // 元音 20 个音素
    /**
     * Both spelling tables are flat: vowel rows follow group order 5+7+8 = 20 and consonant rows
     * follow 11+17 = 28, so a row's index equals the symbol's id minus one.
     */
    private String[][] consonantSpellings;  // 辅音 28 个音素

    // 各元音组（长元音/短元音/双元音）的大小，用于换算 vowelSpellings 的索引
    private int[] vowelGroupSizes;           // {5, 7, 8}

    /**
     * Used by onYinBiaoItemClick to add up the sizes of earlier groups; they must match the
     * lengths of the symbol arrays or the looked-up spelling row will be wrong or out of range.
     */
    private int[] consonantGroupSizes;       // {11, 17}

    /**
     * Created during field initialisation on the thread that builds the activity, so its messages
     * are handled on the main thread, where dialogs can be shown.
     */
    private DownloadHandler downloadHandler = new DownloadHandler();

    // === 回调 ===
    private SEYbAdapter.OnItemClickListener adapterItemClickListener = new SEYbAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int group, int position, String symbolId, String wordTxt) {
            // Group arrives as the number the adapter was built with (0 to 4); position is the
            // cell index inside that group.
            onYinBiaoItemClick(group, position, symbolId, wordTxt);
        }
    };

    private SEYbTitleMenuAdapter.OnMenuClickListener titleMenuClickListener = new SEYbTitleMenuAdapter.OnMenuClickListener() {
        @Override
        public void onMenuClick(int position, String title) {
            // Positions follow titleMenuItems order; any other position does nothing.
            switch (position) {
                case 0:
                    // T0 基础知识
                    Bundle bundle = new Bundle();
                    bundle.putInt("term_index", 0);
                    bundle.putInt("term_add_value", 1100);
                    bundle.putStringArray("unit_name_array", getResources().getStringArray(R.array.unitNameArray_yinbiao_jichu));
                    bundle.putInt("first_raw_id", R.raw.yinbiao_jichu00);

                    Intent intent = new Intent(activity, SEYBExamExplainUnitActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 1:
                    // T1 字母发音
                    startActivity(new Intent(activity, SEYBGroupZiMuActivity.class));
                    break;
                case 2:
                    // T2 音标对比
                    Bundle bundle1 = new Bundle();
                    // The duibi screen gets both parallel arrays: the symbol pairs to show and the
                    // id pairs it presumably uses to find resources.
                    bundle1.putString("url_path_term", "/duibi/");
                    bundle1.putStringArray("duibi_list_show", minimalPairSymbols);
                    bundle1.putStringArray("duibi_list_data", minimalPairIds);

                    intent = new Intent(activity, SEYBUnitDuiBiActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    break;
                case 3:
                    // T3 精品课程
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("term_index", 0);
                    bundle3.putInt("term_add_value", 2000);
                    bundle3.putString("term_name", "精品课程");
                    // Unlike case 0, this screen also gets an integer array of term counts and a
                    // title, read from resources at click time.
                    bundle3.putIntArray("term_count_array", getResources().getIntArray(R.array.termCountArray_video_ying));
                    bundle3.putStringArray("unit_name_array", getResources().getStringArray(R.array.unitNameArray_yinbiao_video_ying));
                    bundle3.putInt("first_word_raw_id", R.raw.unit_video_ying_srt00_00);

                    Intent intent3 = new Intent(activity, SEYBUnitVideoActivity.class);
                    intent3.putExtras(bundle3);
                    startActivity(intent3);
                    break;
            }
        }
    };

    // ==================== 生命周期 ====================
    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_yinbiao_ying;
    }

    private void initPlaceholder() {}

    /**
     * Fills the spelling tables before the adapters are created, because a tap can only arrive
     * once the grids have adapters and the click handler reads these tables.
     */
    private void initData() {
        // === 拼写 — 按 vowelGroupSizes={5,7,8} 排列: 长元音(P1-5)/短元音(P6-12)/双元音(P13-20) ===
        vowelSpellings = new String[20][];
        // P1 /iː/
        vowelSpellings[0] = new String[]{"e", "ee", "ea", "ei", "ie", "i", "eo"};
        // P2 /ɜː/
        vowelSpellings[1] = new String[]{"er", "ear", "ir", "ur", "or"};
        // P3 /ɑː/
        vowelSpellings[2] = new String[]{"a", "ar", "au", "ear", "er", "al"};
        // P4 /ɔː/
        vowelSpellings[3] = new String[]{"a", "al", "ar", "aw", "au", "or", "ough", "our", "ore"};
        // P5 /uː/
        vowelSpellings[4] = new String[]{"o", "oo", "ou", "u", "oe", "ui", "ew"};
        // P6 /ɪ/
        vowelSpellings[5] = new String[]{"i", "a", "u", "e", "y", "ui"};
        // P7 /e/
        vowelSpellings[6] = new String[]{"e", "ea", "a"};
        // P8 /æ/
        vowelSpellings[7] = new String[]{"a"};
        // P9 /ə/
        vowelSpellings[8] = new String[]{"a", "o", "u", "ar", "er", "or", "ur", "ou"};
        // P10 /ʌ/
        vowelSpellings[9] = new String[]{"o", "u", "ou", "oo"};
        // P11 /ɒ/
        vowelSpellings[10] = new String[]{"o", "a", "ow"};
        // P12 /ʊ/
        vowelSpellings[11] = new String[]{"o", "oo", "oul", "u"};
        // P13 /eɪ/
        vowelSpellings[12] = new String[]{"a", "ai", "ay", "ei", "ey"};
        // P14 /aɪ/
        vowelSpellings[13] = new String[]{"i", "y", "uy"};
        // P15 /ɔɪ/
        vowelSpellings[14] = new String[]{"oi", "oy"};
        // P16 /əʊ/
        vowelSpellings[15] = new String[]{"o", "oa", "oe", "ow", "ou"};
        // P17 /aʊ/
        vowelSpellings[16] = new String[]{"ou", "ow"};
        // P18 /ɪə/
        vowelSpellings[17] = new String[]{"ea", "ear", "eer", "ere"};
        // P19 /eə/
        vowelSpellings[18] = new String[]{"air", "are", "ear", "ere", "eir"};
        // P20 /ʊə/
        vowelSpellings[19] = new String[]{"oor", "our", "ure"};

        // 辅音拼写
        consonantSpellings = new String[28][];
        // Q1 /p/
        consonantSpellings[0] = new String[]{"p-", "-p", "-p-"};
        // Q2 /t/
        consonantSpellings[1] = new String[]{"t-", "-t", "-t-", "-ed"};
        // Q3 /k/
        consonantSpellings[2] = new String[]{"k-", "-k", "c-", "ch", "ck", "qu"};
        // Q4 /f/
        consonantSpellings[3] = new String[]{"f-", "-f", "ff", "ph", "gh"};
        // Q5 /s/
        consonantSpellings[4] = new String[]{"s-", "-ss", "-s", "-s-", "c"};
        // Q6 /ʃ/
        consonantSpellings[5] = new String[]{"sh", "s", "-ss-", "-sc-", "-c-", "-t-", "sch-", "ch"};
        // Q7 /θ/
        consonantSpellings[6] = new String[]{"th-", "-th", "-th-"};
        // Q8 /h/
        consonantSpellings[7] = new String[]{"h-", "wh-", "-h-"};
        // Q9 /tʃ/
        consonantSpellings[8] = new String[]{"ch-", "-ch", "tch", "-t-"};
        // Q10 /ts/
        consonantSpellings[9] = new String[]{"-ts"};
        // Q11 /tr/
        consonantSpellings[10] = new String[]{"tr"};
        // Q12 /b/
        consonantSpellings[11] = new String[]{"b-", "-b", "-b-"};
        // Q13 /d/
        consonantSpellings[12] = new String[]{"d-", "-d", "-d-", "-ed"};
        // Q14 /ɡ/
        consonantSpellings[13] = new String[]{"g-", "-g", "-g-"};
        // Q15 /v/
        consonantSpellings[14] = new String[]{"v-", "-v", "f"};
        // Q16 /z/
        consonantSpellings[15] = new String[]{"z", "s", "-s", "-ss-"};
        // Q17 /ʒ/
        consonantSpellings[16] = new String[]{"-s-", "-z-", "-si-", "g"};
        // Q18 /ð/
        consonantSpellings[17] = new String[]{"th-", "-th", "-th-"};
        // Q19 /r/
        consonantSpellings[18] = new String[]{"r", "-rr-", "rh-", "wr-"};
        // Q20 /dʒ/
        consonantSpellings[19] = new String[]{"j", "g", "dg", "d"};
        // Q21 /dz/
        consonantSpellings[20] = new String[]{"-ds"};
        // Q22 /dr/
        consonantSpellings[21] = new String[]{"dr"};
        // Q23 /m/
        consonantSpellings[22] = new String[]{"m-", "-m", "-m-"};
        // Q24 /n/
        consonantSpellings[23] = new String[]{"n-", "-n", "-n-"};
        // Q25 /ŋ/
        consonantSpellings[24] = new String[]{"-ng", "n"};
        // Q26 /l/
        consonantSpellings[25] = new String[]{"l-", "-l", "-l-"};
        // Q27 /w/
        consonantSpellings[26] = new String[]{"w", "wh", "-u-"};
        // Q28 /j/
        consonantSpellings[27] = new String[]{"y-", "i"};

        // 每行的组级大小 (用于换算 group+position → flat index)
        vowelGroupSizes = new int[]{5, 7, 8};
        // These sizes must stay in step with the row layout above: rows 0 to 4 long vowels, 5 to
        // 11 short, 12 to 19 double; consonant rows 0 to 10 voiceless, 11 to 27 voiced.
        consonantGroupSizes = new int[]{11, 17};

        // === 顶部菜单 ===
        titleMenuAdapter = new SEYbTitleMenuAdapter(activity, titleMenuItems);
        titleMenuAdapter.setListener(titleMenuClickListener);
        gridTopMenu.setAdapter(titleMenuAdapter);
        // ColorDrawable(0) is fully transparent, which hides the grid's default pressed highlight.
        gridTopMenu.setSelector(new ColorDrawable(0));

        // === 长元音 5 ===
        longVowelAdapter = new SEYbAdapter(activity, longVowelSymbols, longVowelIds, 0);
        // Every symbol grid shares one listener, so onYinBiaoItemClick tells the groups apart only
        // by the group number given here.
        longVowelAdapter.setListener(adapterItemClickListener);
        gridYuanyinChang.setAdapter(longVowelAdapter);
        gridYuanyinChang.setSelector(new ColorDrawable(0));

        // === 短元音 7 ===
        shortVowelAdapter = new SEYbAdapter(activity, shortVowelSymbols, shortVowelIds, 1);
        shortVowelAdapter.setListener(adapterItemClickListener);
        gridYuanyinDuan.setAdapter(shortVowelAdapter);
        gridYuanyinDuan.setSelector(new ColorDrawable(0));

        // === 双元音 8 ===
        diphthongAdapter = new SEYbAdapter(activity, diphthongSymbols, diphthongIds, 2);
        diphthongAdapter.setListener(adapterItemClickListener);
        gridYuanyinShuang.setAdapter(diphthongAdapter);
        gridYuanyinShuang.setSelector(new ColorDrawable(0));

        // === 轻辅音 11 ===
        voicelessConsonantAdapter = new SEYbAdapter(activity, voicelessConsonantSymbols, voicelessConsonantIds, 3);
        voicelessConsonantAdapter.setListener(adapterItemClickListener);
        gridFuyinQing.setAdapter(voicelessConsonantAdapter);
        gridFuyinQing.setSelector(new ColorDrawable(0));

        // === 浊辅音 17 ===
        voicedConsonantAdapter = new SEYbAdapter(activity, voicedConsonantSymbols, voicedConsonantIds, 4);
        voicedConsonantAdapter.setListener(adapterItemClickListener);
        gridFuyinZhuo.setAdapter(voicedConsonantAdapter);
        gridFuyinZhuo.setSelector(new ColorDrawable(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses the bound grid views, so it runs only after super.onCreate.
        initPlaceholder();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume so the status bar colour comes back after returning from another
        // screen.
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
    }

    // ==================== 音标点击 ====================
    private void onYinBiaoItemClick(final int group, final int position, String symbolId, final String wordTxt) {
        // 将 (group, position) 换算为平铺索引，取拼写
        String[] curSpellings;
        // Groups 0 to 2 are vowels. Example: group 1, position 2 gives idx = 5 + 2 = 7, row /æ/
        // with the single spelling "a".
        if (group < 3) {
            int idx = 0;
            for (int i = 0; i < group; i++) idx += vowelGroupSizes[i];
            idx += position;
            curSpellings = vowelSpellings[idx];
        } else {
            int idx = 0;
            // Consonant groups are shifted by 3 first. Example: group 4, position 0 gives idx = 11
            // + 0 = 11, row /b/.
            for (int i = 0; i < group - 3; i++) idx += consonantGroupSizes[i];
            idx += position;
            curSpellings = consonantSpellings[idx];
        }

        // Only an existing resource opens the detail screen; otherwise the download flow starts,
        // and the grids are refreshed once a download completes.
        if (FileExistenceChecker.exists(wordTxt)) {
            // zip 文件路径
            String source = PathUtils.getYinBiaoArchivePath(MyApplication.getAppContext(), wordTxt);
            // 尚未解压时先解压
            File file = new File(PathUtils.getYinBiaoPath(activity), wordTxt);
            // The archive is unzipped only when the extracted entry named wordTxt is missing, so
            // later taps reuse the extracted files.
            if (!file.exists()) {
                try {
                    ZipUtils.unzip(source, PathUtils.getYinBiaoPath(activity), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a failed unzip the partly extracted entry is removed, so the next tap
                    // tries again, and no screen opens this time.
                    FileUtil.deleteDir(file.getPath());
                    return;
                }
            }
            // The detail screen gets the spelling row found above, the symbol id and the resource
            // name.
            Bundle bundle = new Bundle();
            bundle.putStringArray("wordzu", curSpellings);
            bundle.putString("yinbiao_show", symbolId);
            bundle.putString("yinbiao_data", wordTxt);

            Intent intent = new Intent(activity, SEYBDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // 资源未下载：后台获取资源大小后再弹出下载确认框
            showLoading();
            // The size lookup opens a network connection, so it runs off the main thread;
            // showLoading stays up until the handler calls dismissLoading.
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    YinBiaoDownloadInfo yinBiaoDownloadInfo = new YinBiaoDownloadInfo(wordTxt);
                    String yinbiaoUrl = "http://media.example/static/english/yb/ying/" + wordTxt + ".zip";
                    yinBiaoDownloadInfo.setDownloadUrl(yinbiaoUrl);

                    HttpURLConnection conn = ConnectionOpener.openConnection(yinbiaoUrl, 1000);
                    if (conn != null) {
                        // Left unset if the connection could not be opened; getContentLength gives
                        // -1 when the server sends no length, and showDownloadDialog then leaves
                        // out the size sentence.
                        yinBiaoDownloadInfo.setResLength(conn.getContentLength());
                    }

                    Logger.log(TAG + " doOnYinBiaoItemClick yinBiaoDownloadInfo=" + yinBiaoDownloadInfo);
                    // The result goes to the main thread through the handler rather than touching
                    // the dialog from this worker thread.
                    Message msg = downloadHandler.obtainMessage(MSG_DOWNLOAD_INFO);
                    msg.obj = yinBiaoDownloadInfo;
                    downloadHandler.sendMessage(msg);
                    // Disconnect comes after the message is sent; the info object already holds
                    // the length, so closing the connection does not affect it.
                    if (conn != null) conn.disconnect();
                }
            });
        }
    }

    // ==================== 下载逻辑 ====================
    /** 显示下载确认对话框（后台线程获取资源大小后调用，在主线程弹窗） */
    private void showDownloadDialog(final YinBiaoDownloadInfo yinBiaoDownloadInfo) {
        // Builds the dialog text from two parts: an optional size line, then a Wi-Fi or
        // mobile-data note.
        String msg = "";
        float resLengthMB = yinBiaoDownloadInfo.getResLength() / 1024F / 1024F;
        // Example: 3145728 bytes / 1024 / 1024 = 3.0 MB; an unknown or negative length gives a
        // value of 0 or less and the size line is skipped.
        if (resLengthMB > 0) {
            msg = "音标课件大小为：" + NumberFormatUtil.format(resLengthMB) + "MB。\n";
        }
        boolean isWifi = NetworkUtil.isWifi(activity);
        if (isWifi) {
            msg += "当前为wifi网络，可放心下载。";
        } else {
            msg += "请留意手机流量";
        }

        DownloadDialogManager downloadDialogManager = DownloadDialogManager.getInstance();
        // The dialog manager is a shared singleton, so an older dialog still showing is closed
        // before a new one is opened.
        if (downloadDialogManager.dialog != null && downloadDialogManager.dialog.isShowing()) {
            downloadDialogManager.dismiss();
        }

        // Cancel only closes the dialog; confirm starts the download, and the dialog stays open so
        // the progress callbacks can update it.
        downloadDialogManager.showDownloadDialog(activity, new DownloadDialogManager.DownloadListener() {
            @Override
            public void onCancel(DialogAction dialogAction) {
                if (dialogAction != null && dialogAction.dialog != null) {
                    dialogAction.dialog.dismiss();
                }
            }

            @Override
            public void onConfirm(DialogAction dialogAction) {
                // Runs with the info captured when this dialog was built, so it always downloads
                // the symbol that was tapped.
                startDownload(yinBiaoDownloadInfo);
            }
        });
        String proBtnTitle = "下载";
        String warnProBtnTitle = "返回";
        // Text and button titles are set after the dialog is shown, through the same
        // updateProgress call the download callbacks use later.
        DownloadDialogManager.getInstance().updateProgress(-100, msg, proBtnTitle, warnProBtnTitle);
    }

    /** 刷新所有音标适配器 */
    private void refreshAllAdapters() {
        // Lets each grid redraw its cells after a resource has arrived.
        longVowelAdapter.notifyDataSetChanged();
        shortVowelAdapter.notifyDataSetChanged();
        diphthongAdapter.notifyDataSetChanged();
        voicelessConsonantAdapter.notifyDataSetChanged();
        voicedConsonantAdapter.notifyDataSetChanged();
    }

    /**
     * Downloads one archive to the same path that onYinBiaoItemClick later unzips from; the unzip
     * itself waits for the next tap.
     */
    public void startDownload(final YinBiaoDownloadInfo yinBiaoDownloadInfo) {
        final String wordTxt = yinBiaoDownloadInfo.getData();
        String targetFilePath = PathUtils.getYinBiaoArchivePath(activity, wordTxt);
        File targetF = new File(targetFilePath);
        // Parent directories are created first so the download has a place to write its target
        // file.
        if (!targetF.getParentFile().exists()) {
            targetF.getParentFile().mkdirs();
        }
        final List<String> downloadUrls = new ArrayList<>();
        downloadUrls.add(yinBiaoDownloadInfo.getDownloadUrl());
        List<String> targetFilePaths = new ArrayList<>();
        targetFilePaths.add(targetFilePath);
        // The length read before the dialog, not the listener's totalBytes, is used as the divisor
        // for every progress percentage.
        final long resLength = yinBiaoDownloadInfo.getResLength();
        int callbackProgressTimes = 3;
        // Reset for each download, so completed-task counts and byte totals from an earlier run
        // are not mixed in.
        downloadTasks = new ArrayList<>();
        // URLs and target paths are parallel lists with one entry each here; the callbacks below
        // run for each task in the list.
        DownloadHelper.download(downloadUrls, targetFilePaths, true, callbackProgressTimes, true, new FileDownloadListener() {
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
                // The percentage is worked out from bytes of finished tasks plus this task,
                // against the captured length.
                handleDownloadProgress(task, soFarBytes, resLength);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Logger.log(TAG + " startDownLoadApp completed task=" + task);
                // Completion is reached once as many tasks have finished as URLs were given; with
                // the single URL here, the first completed call ends the download.
                downloadTasks.add(task);
                if (downloadTasks.size() >= downloadUrls.size()) {
                    updateDownloadDialog(PROGRESS_DONE);
                    refreshAllAdapters();
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Logger.log(TAG + " startDownLoadApp error task=" + task + " e=" + e);
                // The partial file is deleted so a failed download is never left at the path the
                // unzip step reads from.
                FileUtil.deleteFile(task.getTargetFilePath());
                updateDownloadDialog(PROGRESS_ERROR);
                String message = "地址：" + downloadUrls + " \n  异常：" + ApiClient.getStackTraceString(e);
                ErrorReporter.reportScriptException("下载异常", message);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Logger.log(TAG + " startDownLoadApp warn task=" + task);
            }
        });
    }

    /**
     * Adds the bytes of every finished task in downloadTasks to the running task's soFarBytes,
     * then turns the total into a percentage clamped to 100. Example: 524288 bytes of a
     * 2097152-byte resource gives 25. An unknown length (0 or less) gives 0, shown as preparing.
     */
    private void handleDownloadProgress(BaseDownloadTask task, int soFarBytes, long resLength) {
        int totalSoFarBytes = 0;
        for (BaseDownloadTask completedTask : downloadTasks) {
            totalSoFarBytes += completedTask.getSmallFileSoFarBytes();
        }
        totalSoFarBytes += soFarBytes;
        // Uses float division, so the percentage rounds down and never exceeds 100 by more than
        // the clamp below allows.
        int progress = resLength > 0 ? (int) (totalSoFarBytes * 1.0f / (resLength * 1.0f) * 100) : 0;
        Logger.log(TAG + " startDownLoadApp progress2 progress=" + progress + "  soFarBytes=" + totalSoFarBytes + " totalBytes=" + resLength);
        if (progress >= PROGRESS_DONE) {
            progress = PROGRESS_DONE;
        }
        // Both 0 and an unknown length show the preparing text rather than "0%".
        if (progress <= 0) {
            updateDownloadDialog(PROGRESS_PREPARING);
        } else {
            updateDownloadDialog(progress);
        }
    }

    /**
     * Maps a progress value to the dialog's message and two button titles; titles stay null for
     * preparing and in-progress states, leaving them to the dialog manager.
     */
    public void updateDownloadDialog(final int progress) {
        String proBtnTitle = null;
        String warnProBtnTitle = null;
        String msg = null;
        if (progress == PROGRESS_DONE) {
            msg = "资源已下载";
            proBtnTitle = "确定";
            warnProBtnTitle = "返回";
            // The delayed DONE message lets the "resource downloaded" text show for one second
            // before the handler closes the dialog.
            downloadHandler.sendEmptyMessageDelayed(MSG_DOWNLOAD_DONE, 1000);
        } else if (progress == PROGRESS_ERROR) {
            proBtnTitle = "重试";
            warnProBtnTitle = "返回";
            // When on Wi-Fi the error text suggests switching to mobile data; a non-Wi-Fi or
            // disconnected network gets the same general retry text.
            if (NetworkUtil.isConnected(activity)) {
                if (NetworkUtil.isWifi(activity)) {
                    msg = "资源下载异常，请关闭WiFi使用流量尝试，若多次失败可联系客服";
                } else {
                    msg = "资源下载异常，请检查网络重试或多次失败可联系客服";
                }
            } else {
                msg = "资源下载异常，请检查网络重试或多次失败可联系客服";
            }
        } else if (progress == PROGRESS_PAUSED) {
            msg = "已暂停下载";
            proBtnTitle = "下载";
            warnProBtnTitle = "返回";
        } else if (progress == PROGRESS_NOT_STARTED) {
            msg = "资源未下载";
            proBtnTitle = "下载";
            warnProBtnTitle = "返回";
        } else if (progress == PROGRESS_PREPARING) {
            msg = "下载准备中";
        } else {
            msg = "下载进行中";
            msg += "，当前已下载：" + progress + "%";
        }

        DownloadDialogManager.getInstance().updateProgress(progress, msg, proBtnTitle, warnProBtnTitle);
    }

    /**
     * Runs on the main thread, handling the size result from the worker thread and the delayed
     * close after a download finishes.
     */
    class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_INFO:
                    YinBiaoDownloadInfo info = (YinBiaoDownloadInfo) msg.obj;
                    // The dialog is shown before the loading indicator is removed, so there is no
                    // gap between the two on screen.
                    showDownloadDialog(info);
                    dismissLoading();
                    break;
                case MSG_DOWNLOAD_DONE:
                    DownloadDialogManager.getInstance().dismiss();
                    break;
            }
        }
    }
}

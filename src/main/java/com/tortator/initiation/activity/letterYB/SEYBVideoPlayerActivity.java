/*
 * Plays a lesson video with timed subtitles read from a raw resource, and lets the user switch
 * between English, bilingual or hidden captions. On create, intent extras fill the fields, the
 * video surface is sized from the screen height, and a background task parses the subtitle file
 * into start times, end times and text lines. That task sends message 100 to a main-thread
 * handler, which prepares the player with the path and timings and then pushes subtitles shaped by
 * the stored mode. The mode index lives in CacheStore under one key: the handler, the menu and the
 * subtitle builder read it, and only the menu writes it. The ad view is shown on resume and
 * removed on pause.
 */
package com.tortator.initiation.activity.letterYB;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbChooseListViewAdapter;
import com.tortator.initiation.ui.view.widget.MyListView;
import com.tortator.initiation.ui.view.yinbiao.SEYbPlayVideo;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;
import com.geek.thread.ThreadHelper;
import screen.ScreenUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/*
* 视频播放
* */
public class SEYBVideoPlayerActivity extends AppBaseActivity {

    /**
     * Keys for the intent extras read in initViews; a missing int extra reads as 0.
     */
    public final static String EXTRA_TERM_INDEX = "term_index";
    public final static String EXTRA_TERM_ADD_VALUE = "term_add_value";
    public final static String EXTRA_UNIT_INDEX = "unit_index";
    public final static String EXTRA_UNIT_NAME = "unit_name";
    public final static String EXTRA_VIDEO_PATH = "video_path";
    public final static String EXTRA_WORD_RAW_ID = "word_raw_id";
    @BindView(R.id.video_control_srt_show_or_hidden)
    TextView srtHiddenShowTv;
    @BindView(R.id.root_rl)
    RelativeLayout rootRl;
    @BindView(R.id.tv_srt)
    TextView tvSrt;
    @BindView(R.id.tv_srt_miaobian)
    TextView tvSrtBianji;
    @BindView(R.id.rl_ad)
    RelativeLayout adRl;
    @BindView(R.id.video_surface_layout)
    ConstraintLayout surfaceLayout;
    private int termIndex, termAddValue;
    private String unitName;
    private String videoPath;
    private int unitIndex, wordRawId;
    /**
     * Both arrays are indexed by subtitle mode 0 to 2: full labels for the popup menu and short
     * labels for the button, in the same order as the cases in buildDisplaySubtitles.
     */
    private String[] versionName = new String[]{"英文字幕", "中英字幕", "隐藏字幕"};
    private String[] srtNames = new String[]{"英文", "中英", "隐藏"};
    /**
     * One text line per cue, set from the worker thread before message 100 is sent; entry i pairs
     * with entry i of startList and endList.
     */
    private ArrayList<String> srtList;
    /**
     * Cue times in milliseconds, appended in file order by readSubtitleFile and handed to the
     * player.
     */
    private ArrayList<Integer> startList = new ArrayList<>();
    private ArrayList<Integer> endList = new ArrayList<>();
    private SEYbPlayVideo playVideo;
    private PopupWindow popupWindow;
    private SubtitleHandler handler = new SubtitleHandler();

    /**
     * Built as a field while the activity is constructed on the main thread, so its messages run
     * there and may touch views and the player.
     */
    class SubtitleHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    getPlayVideo().prepareVideo(videoPath);
                    getPlayVideo().setStartTimes(startList);
                    getPlayVideo().setEndTimes(endList);
                    applySubtitles();

                    // The button is wired only after loading, so the menu can never rebuild
                    // subtitles while srtList is still null.
                    srtHiddenShowTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSubtitleMenu();
                        }
                    });
                    srtHiddenShowTv.setText(srtNames[loadSubtitleMode()]);
                    break;
            }
        }
    }

    /**
     * Creates the player on first use; initViews already assigns one, so this normally returns
     * that instance.
     */
    public SEYbPlayVideo getPlayVideo() {
        if (playVideo == null) {
            playVideo = new SEYbPlayVideo(activity, rootRl, true);
        }
        return playVideo;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_video_player;
    }

    private void applySubtitles() {
        getPlayVideo().setSubtitles(buildDisplaySubtitles());
    }

    /**
     * Falls back to 0, English only, when no mode has been saved.
     */
    private int loadSubtitleMode() {
        return CacheStore.getValue(activity, "key_srt_show", Integer.class, 0);
    }

    /**
     * Output has one entry per cue, keeping indexes aligned with the times. For "Hello#你好", mode 0
     * gives "Hello", mode 1 gives "Hello" and "你好" on two lines, and mode 2 gives an empty string;
     * a line without "#" is kept whole in modes 0 and 1.
     */
    private ArrayList<String> buildDisplaySubtitles() {
        int showStatus = loadSubtitleMode();
        ArrayList<String> subtitles = new ArrayList<>();

        for (int i = 0; i < srtList.size(); i++) {
            String subtitle = srtList.get(i);
            int splitIndex = subtitle.indexOf("#");

            if (showStatus == 0) {
                if (splitIndex == -1) {
                    subtitles.add(subtitle);
                } else {
                    subtitles.add(subtitle.substring(0, splitIndex));
                }
            } else if (showStatus == 1) {
                if (splitIndex == -1) {
                    subtitles.add(subtitle);
                } else {
                    subtitles.add(subtitle.replace("#", "\n"));
                }
            } else if (showStatus == 2) {
                subtitles.add("");
            }
        }
        return subtitles;
    }

    @OnClick({R.id.topbar_left_iv})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topbar_left_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeLayout();
        initViews();
    }

    private void initViews() {
        termIndex = getIntent().getIntExtra(EXTRA_TERM_INDEX, 0);
        termAddValue = getIntent().getIntExtra(EXTRA_TERM_ADD_VALUE, 0);
        unitIndex = getIntent().getIntExtra(EXTRA_UNIT_INDEX, 0);
        unitName = getIntent().getStringExtra(EXTRA_UNIT_NAME);
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        wordRawId = getIntent().getIntExtra(EXTRA_WORD_RAW_ID, 0);

        // Integer math, truncated. For a 1080 px tall screen where 80 dp is 160 px, the height is
        // 920, the width is 920*1564/880 = 1635, and the bottom padding below is 920*205/880 =
        // 214.
        int surface_height = getResources().getDisplayMetrics().heightPixels - ScreenUtil.dpToPx(activity, 80f);
        int layoutWidth = surface_height * 1564 / 880;
        int bottom;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceLayout.getLayoutParams();
        layoutParams.height = surface_height;
        layoutParams.width = layoutWidth;
        surfaceLayout.setLayoutParams(layoutParams);
        bottom = surface_height * 205 / 880;
        tvSrt.setPadding(0, 0, 0, bottom);
        tvSrtBianji.setPadding(0, 0, 0, bottom);

        // The paint is switched to a 1 px stroke, so this view draws outlined text.
        Paint paint = tvSrtBianji.getPaint();

        paint.setStrokeWidth(1f); // 描边宽度
        paint.setStyle(Paint.Style.STROKE); // 描边种类
        playVideo = new SEYbPlayVideo(activity, rootRl, true);
        // 读取srt文件
        loadSubtitlesAsync();
    }

    /**
     * The file is read off the main thread; the result reaches the UI only through the handler
     * message.
     */
    private void loadSubtitlesAsync() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> loadedSubtitles = readSubtitleFile();
                srtList = loadedSubtitles;
                handler.sendEmptyMessage(100);
            }
        });
    }

    private ArrayList<String> readSubtitleFile() {
        ArrayList<String> subtitles = new ArrayList<>();
        // startList is emptied first, so each read starts it from scratch.
        if (startList != null) {
            startList.clear();
        }
        InputStreamReader mIsr = new InputStreamReader(getResources().openRawResource(wordRawId));
        BufferedReader br = new BufferedReader(mIsr);
        String s;
        int rowCount = 0;
        // a failed read is logged and reading goes on
        while (true) {
            try {
                while ((s = br.readLine()) != null) {
                    rowCount++;
                    // Lines are taken in blocks of four: number, time range, text, blank line.
                    // Rows 2, 6, 10 and so on hold times, and rows 3, 7, 11 and so on hold text,
                    // so each cue keeps exactly one text line. For "00:00:01,500 -->
                    // 00:00:04,000", the pieces are trimmed later and parse to 1500 and 4000.
                    if (rowCount % 4 == 2) {
                        String startTime;
                        String endTime;
                        int splitIndex = s.indexOf("-->");
                        if (splitIndex != -1) {
                            startTime = s.substring(0, splitIndex);
                            endTime = s.substring(splitIndex + 3);
                        } else {
                            startTime = "00:00:00,000";
                            endTime = "00:00:00,000";
                        }
                        startList.add(parseTimestamp(startTime));
                        endList.add(parseTimestamp(endTime));
                    }

                    if (rowCount % 4 == 3) {
                        subtitles.add(s);
                    }
                }
                // Reached only once readLine returns null, which ends the outer loop.
                break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Close failures are logged, and the subtitles read so far are still returned.
        try {
            br.close();
            mIsr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subtitles;
    }

    private void saveSubtitleMode(int mode) {
        CacheStore.putValue(activity, "key_srt_show", mode);
    }

    private void showSubtitleMenu() {
        // A fresh popup is built for every click on the button.
        popupWindow = null;
        View contentView = getLayoutInflater().inflate(R.layout.seyyybpop_version_view, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, and with focus and outside touches enabled, a tap outside the
        // popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Places the popup 110 px to the left of the button's left edge, directly below it.
        int offset = -110;
        popupWindow.showAsDropDown(srtHiddenShowTv, offset, 0);
        MyListView myListView = contentView.findViewById(R.id.popup_night_choose_lv);
        myListView.setAdapter(new SEYbChooseListViewAdapter(activity, versionName, loadSubtitleMode()));
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 记录点击的选择
                if (loadSubtitleMode() == i) {
                    popupWindow.dismiss();
                } else {
                    saveSubtitleMode(i);
                    srtHiddenShowTv.setText(srtNames[i]);
                    popupWindow.dismiss();
                    applySubtitles();
                }
            }
        });
    }

    /**
     * Expects HH:MM:SS,mmm and splits at the first colon, the last colon and the comma. For
     * "01:02:03,456" the result is 3600000 + 120000 + 3000 + 456 = 3723456 ms.
     */
    private int parseTimestamp(String timestamp) {
        Logger.debug(TAG, "timeToMsec : " + timestamp);
        timestamp = timestamp.trim();
        int hoursEnd = timestamp.indexOf(":");
        int minutesEnd = timestamp.lastIndexOf(":");
        int secondsEnd = timestamp.indexOf(",");

        int hours = Integer.valueOf(timestamp.substring(0, hoursEnd));
        int minutes = Integer.valueOf(timestamp.substring(hoursEnd + 1, minutesEnd));
        int seconds = Integer.valueOf(timestamp.substring(minutesEnd + 1, secondsEnd));
        int milliseconds = Integer.valueOf(timestamp.substring(secondsEnd + 1));
        return hours * (60 * 60 * 1000) + minutes * (60 * 1000) + seconds * 1000
                + milliseconds;
    }

    private void initBeforeLayout() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if one was created.
        if (playVideo != null) {
            playVideo.releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad container stays visible only when AdManager reports that it placed a view;
        // otherwise it is removed from layout.
        boolean hasAd = AdManager.getInstance().showNativeExpressView(activity, adRl);
        adRl.setVisibility(hasAd ? View.VISIBLE : View.GONE);
    }
}

/*
 * Teaches how to write one Chinese character. It shows an animated stroke demo, lets the user
 * trace the character, and displays the stroke count, radical, pinyin with audio and phrases,
 * along with buttons to mark the character learned and to open an online dictionary page. onCreate
 * sets up the lists and the stroke view, then waits for the first global layout to measure the
 * drawing area before fetching the character record on a worker thread through ServerUtil. The
 * success callback stores the record and posts it through ResultHandler, so showHanZi rebuilds
 * every view on the main thread. Learning progress lives in ShiZiDao: state 1 after the trace is
 * finished, state 2 once the user marks the character learned.
 */
package com.tortator.initiation.studyzi.activity.szdetail;

import androidx.annotation.NonNull;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.RequestCallback;
import app.dao.ShiZiDao;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.server.server.ServerUtil;
import com.tortator.initiation.studyzi.adapter.ClickableListAdapter;
import com.tortator.initiation.studyzi.adapter.PhraseAdapter;
import com.tortator.initiation.studyzi.adapter.PinyinAdapter;
import com.tortator.initiation.studyzi.adapter.SESzStrokeSeqAdapter;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiCartoonInfo;
import com.tortator.initiation.studyzi.model.RenZiword.RenZiHanZiInfo;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.tortator.initiation.studyzi.util.PinyinAudioPlayer;
import com.tortator.initiation.studyzi.util.PinyinToneConverter;
import com.tortator.initiation.studyzi.util.StrokeParser;
import com.tortator.initiation.studyzi.view.stroke.StrokeView;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;
import com.geek.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import screen.ScreenUtil;

public class SESzStrokeActivity extends AppBaseActivity {
    public static final String EXTRA_HAN_ZI_ID = "han_zi_id";

    /**
     * Message code for a fetched record; handleMessage ignores any other code.
     */
    private static final int MSG_HAN_ZI_INFO = 256;

    @BindView(R.id.viewStroke)
    StrokeView strokeView;
    @BindView(R.id.gvStroke)
    GridView strokeGrid;
    @BindView(R.id.tvStrokeNum)
    TextView strokeNumText;
    @BindView(R.id.tvRadical)
    TextView radicalText;
    @BindView(R.id.pinyinPanel)
    RecyclerView pinyinRecycler;
    @BindView(R.id.rvPhrase)
    RecyclerView phraseRecycler;
    @BindView(R.id.btn_learned)
    Button learnedButton;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;

    private ResultHandler resultHandler;
    private int hanZiId = 0;
    /**
     * Pixel size passed to the stroke view when the cartoon is loaded. 300 is the fallback used
     * when layout reports a view smaller than the 20 px margin.
     */
    private int strokeSize = 300;
    private SESzStrokeSeqAdapter strokeSeqAdapter;
    private RenZiHanZiInfo hanZiInfo;
    private PhraseAdapter phraseAdapter;
    private PinyinAdapter pinyinAdapter;
    ShiZiDao dataManager;

    /**
     * Finishing a trace sets study state 1, which is the precondition markLearned checks before
     * allowing state 2.
     */
    private StrokeView.OnWritingListener strokeListener = new StrokeView.OnWritingListener() {
        @Override
        public void onTouch(MotionEvent event) {
        }

        @Override
        public void onFinishedWriting() {
            Logger.debug(TAG, "StrokeView finishedWriting");
            ShiZiDao.getInstance(activity).updateStudyState(hanZiInfo.getZi(), 1);
        }
    };

    /**
     * Only the first character of the record is used as the lookup key. If ShiZiDao has no entry,
     * or the entry is not at state 1, nothing is written and a toast explains why. The button
     * visibility is recalculated afterwards in every branch, so a successful move to state 2 hides
     * the button.
     */
    private void markLearned() {
        // 只有已完成跟写（状态1）的汉字才能标记为已学（状态2）
        String zi = String.valueOf(hanZiInfo.getZi().charAt(0));
        ShiZhi shiZhi = dataManager.searchWordByZi(zi);
        if (shiZhi == null || TextUtils.isEmpty(shiZhi.getZi())) {
            showLongToast("当前字库目录无此汉字，无需修改状态");
        } else if (shiZhi.getLearnState() == 1) {
            dataManager.updateStudyState(shiZhi.getZi(), 2);
        } else {
            showLongToast("请先点击‘跟写’按钮完成汉字跟写");
        }
        updateLearnedVisibility();
    }

    /**
     * The variable horizontalSpacing holds the full screen width. Worked example: columnWidth 100
     * and a padding that comes to 6 px give columnSpace 106, and a 1080 px screen gives column =
     * 1086 / 106 = 10. That is capped to 8, then to the adapter count, say 5, so the width becomes
     * 106 * 5 - 6 = 524. An empty adapter yields 0 columns and leaves the grid untouched.
     */
    private void adjustGridColumns(GridView gridView) {
        Adapter adapter = gridView.getAdapter();
        int columnWidth = gridView.getColumnWidth();
        int horizontalSpacing = ScreenUtil.getScreenWidth(activity);
        int padding = ScreenUtil.dp2px(activity, 2.0F);
        int columnSpace = columnWidth + padding;
        int column = (horizontalSpacing + padding) / columnSpace;
        int maxColumn = 8; // 格子的最大数
        column = column > maxColumn ? maxColumn : column;
        column = column > adapter.getCount() ? adapter.getCount() : column;
        if (column > 0) {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.width = columnSpace * column - padding;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            gridView.setLayoutParams(params);
            gridView.setNumColumns(column);
        }
    }

    /**
     * Runs once, because it removes itself on the first call. It takes the shorter side of the
     * stroke view minus 20: an 800 x 600 view gives 580. The fetch is deferred until this point so
     * strokeSize is known before showHanZi loads the cartoon.
     */
    class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public void onGlobalLayout() {
            strokeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            strokeSize = (strokeView.getWidth() < strokeView.getHeight()) ?
                    strokeView.getWidth() : strokeView.getHeight();
            strokeSize -= 20;
            if (strokeSize < 0) {
                strokeSize = 300;
            }
            fetchHanZiInfo(hanZiId);
        }
    }

    /**
     * Passing null to both setters installs empty adapters, which clears the previous character's
     * pinyin and phrases.
     */
    private void resetViews() {
        radicalText.setText("");
        strokeNumText.setText("");
        setPinyinList(null);
        setPhraseList(null);
    }

    private void initStrokeView() {
        hanZiId = getIntent().getIntExtra(EXTRA_HAN_ZI_ID, 0);
        Logger.debug(TAG, "hanZiId=" + hanZiId);

        resultHandler = new ResultHandler();
        strokeSeqAdapter = new SESzStrokeSeqAdapter(this);
        strokeGrid.setAdapter(strokeSeqAdapter);
        strokeView.setListener(strokeListener);
        strokeView.setDemoSpeed(3);
        strokeView.setWrtingSensivity(3);
        strokeView.setShowOutline(true);

        strokeView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
    }

    private void initRecyclers() {
        pinyinRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pinyinRecycler.addItemDecoration(new SpaceItemDecoration(8));
        phraseRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        phraseRecycler.addItemDecoration(new SpaceItemDecoration(8));
    }

    /**
     * Phrase and pinyin arrive as strings separated by single spaces and are trimmed before
     * splitting. The stroke count is set separately in showHanZi.
     */
    private void bindHanZiInfo() {
        if (hanZiInfo != null) {
            String phrase = hanZiInfo.getPhrase().trim();
            String pinyin = hanZiInfo.getPinyin().trim();
            setPhraseList(phrase.split(" "));
            setPinyinList(pinyin.split(" "));

            radicalText.setText(hanZiInfo.getRadical());
        }
    }

    private void setPhraseList(String[] dataSource) {
        List<String> items = new ArrayList<>();
        if ((dataSource != null) && (dataSource.length > 0)) {
            items = Arrays.asList(dataSource);
        }
        phraseAdapter = new PhraseAdapter(items);
        phraseRecycler.setAdapter(phraseAdapter);
    }

    /**
     * A non-empty list plays the first reading straight away, and a tap on any item plays that
     * item. Tone-marked pinyin is converted to plain pinyin before it is passed to the audio
     * player. An empty or null input installs an adapter with no items and attaches no click
     * listener.
     */
    private void setPinyinList(String[] dataSource) {
        List<String> items = new ArrayList<>();
        if ((dataSource != null) && (dataSource.length > 0)) {
            final List<String> pinyinList = Arrays.asList(dataSource);
            pinyinAdapter = new PinyinAdapter(pinyinList);
            pinyinRecycler.setAdapter(pinyinAdapter);

            PinyinAudioPlayer.playSound(activity, PinyinToneConverter.toPlainPinyin(dataSource[0]));
            pinyinAdapter.setOnItemClickListener(new ClickableListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    PinyinAudioPlayer.playSound(activity, PinyinToneConverter.toPlainPinyin(pinyinList.get(position)));
                }
            });
        } else {
            pinyinAdapter = new PinyinAdapter(items);
            pinyinRecycler.setAdapter(pinyinAdapter);
        }
    }

    /**
     * The order matters. Old text, strokes and sequence grid are cleared first, then the new text
     * is bound, and then the stroke-order string is parsed into a cartoon and loaded at
     * strokeSize. The stroke count is shown only if loading succeeded. The sequence grid is filled
     * before adjustGridColumns so its adapter count limits the columns, and the demo plays last.
     */
    private void showHanZi() {
        if (hanZiInfo != null) {
            resetViews();
            strokeView.reset();
            strokeSeqAdapter.clear();
            strokeView.invalidate();

            bindHanZiInfo();

            RenZiCartoonInfo cartoonInfo = new RenZiCartoonInfo(StrokeParser.parse(hanZiInfo.getBiShun()));
            strokeView.loadCartoon(cartoonInfo, strokeSize);
            if (strokeView.isDataLoaded()) {
                strokeNumText.setText(String.valueOf(strokeView.getStrokeNum()));
                strokeView.invalidate();
            }
            strokeSeqAdapter.setCartoonInfo(cartoonInfo);
            adjustGridColumns(strokeGrid);
            strokeView.playDemo();
        }
    }

    /**
     * The server call is started from a ThreadHelper worker. Failures are only logged, so the
     * views stay empty.
     */
    private void fetchHanZiInfo(final int hanZiId) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                ServerUtil.getHanZiInfo(hanZiId, new RequestCallback<RenZiHanZiInfo>() {
                    @Override
                    public void onFailure(String failCode, String message) {
                        Logger.error(TAG, "failCode=" + failCode + ", message=" + message);
                    }

                    @Override
                    public void onSuccess(RenZiHanZiInfo hanZiInfo) {
                        Logger.debug(TAG, "hanZiInfo=" + hanZiInfo);
                        // The field is set before the visibility check so updateLearnedVisibility
                        // sees the new record. A null result sends no message, so showHanZi is not
                        // called.
                        SESzStrokeActivity.this.hanZiInfo = hanZiInfo;
                        updateLearnedVisibility();
                        if (hanZiInfo != null) {
                            Message result = new Message();
                            result.what = MSG_HAN_ZI_INFO;
                            result.obj = hanZiInfo;
                            resultHandler.sendMessage(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Created in initStrokeView on the main thread, so its messages are handled on the main
     * looper, where view updates are allowed.
     */
    private class ResultHandler extends Handler {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == MSG_HAN_ZI_INFO) {
                hanZiInfo = (RenZiHanZiInfo) message.obj;
                showHanZi();
            }
        }
    }

    /**
     * 更新按钮的显示状态
     */
    private void updateLearnedVisibility() {
        // The button is hidden when there is no record, when the character is missing from
        // ShiZiDao, or when it is already at state 2. Any other state shows it, and markLearned
        // then decides whether the update is allowed.
        if (hanZiInfo == null) {
            learnedButton.setVisibility(View.GONE);
        } else {
            String zi = String.valueOf(hanZiInfo.getZi().charAt(0));
            ShiZhi shiZhi = dataManager.searchWordByZi(zi);
            if (shiZhi == null
                    || (TextUtils.isEmpty(shiZhi.getZi()))
                    || (shiZhi.getLearnState() == 2)) {
                learnedButton.setVisibility(View.GONE);
            } else {
                learnedButton.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_stroke;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = ShiZiDao.getInstance(activity);
        initRecyclers();
        initStrokeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isShow = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_write, R.id.btn_play, R.id.btn_learned, R.id.btn_translate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                strokeView.playDemo();
                break;
            case R.id.btn_write:
                strokeView.startWriting();
                break;
            case R.id.btn_learned:
                markLearned();
                break;
            case R.id.btn_translate:
                // Builds a dictionary search address from the first character of the record and
                // opens it in SESzBaiDuDetailActivity.
                char zi = hanZiInfo.getZi().charAt(0);
                Intent bdIntent = new Intent(activity, SESzBaiDuDetailActivity.class);
                String url = Uri.parse("http://dict.baidu.com/s?wd=" + zi + "&ptype=zici").toString();
                bdIntent.putExtra(SESzBaiDuDetailActivity.EXTRA_URL, url);
                startActivity(bdIntent);
                break;
        }
    }

    /**
     * Adds spacing in raw pixels to the left, right and bottom of every item. With 8, two
     * neighbouring items end up 16 px apart, and items get no top offset.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}

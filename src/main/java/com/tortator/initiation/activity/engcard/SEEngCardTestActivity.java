/*
 * Runs a timed multiple-choice vocabulary quiz over the cards of one subcategory. onCreate reads
 * the subcategory and calls requestCardData, which downloads its JSON and then, on success or
 * error alike, has loadCardData read the cached detail and call startTest. buildQuestions turns
 * each usable card into a TestQA with a chosen test type and four shuffled choices. showQuestion
 * shows the one matching view, and answers come back through answerListener. The handler shares
 * currentIndex and elapsedSeconds with that listener: it advances to the next question after each
 * non-final answer and ticks the clock once a second.
 */
package com.tortator.initiation.activity.engcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.control.datautil.CardCache;
import com.tortator.initiation.model.card.CardData;
import com.tortator.initiation.model.card.CardStudyTest;
import com.tortator.initiation.model.card.CardSubCategory;
import com.tortator.initiation.model.card.CardSubCategoryDetail;
import com.tortator.initiation.model.enums.TestType;
import com.tortator.initiation.model.local.TestQA;
import com.tortator.initiation.ui.dialog.TestOverDialog;
import com.tortator.initiation.ui.view.test.SelectEnWordTest;
import com.tortator.initiation.ui.view.test.SelectLetterTest;
import com.tortator.initiation.ui.view.test.SelectWordPicTest;
import com.tortator.initiation.ui.view.test.SelectWordTransTest;
import com.tortator.initiation.ui.view.test.TestCallback;
import com.tortator.initiation.util.UsageUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.bgmusic.TipSoundPlayer;

import app.database.StudyTestDbManager;

public class SEEngCardTestActivity  extends AppBaseActivity {

    /**
     * Intent extra key; its value must be a Serializable CardSubCategory, since onCreate casts it
     * and requestCardData reads its id.
     */
    public static final String SUBCATEGORY_KEY = "key_subcategory";

    /**
     * Posted 1500 ms after each non-final answer; the handler then increments currentIndex and
     * shows that question.
     */
    private static final int MSG_NEXT_QUESTION = 101;
    private CardSubCategory subCategory;
    @BindView(R.id.select_word_trans)
    SelectWordTransTest selectWordTrans;
    @BindView(R.id.iv_head)
    ImageView headImage;
    @BindView(R.id.tv_user_name)
    TextView userNameView;
    @BindView(R.id.tv_qa_index)
    TextView qaIndexView;
    @BindView(R.id.pb_quesion)
    ProgressBar progressBar;
    @BindView(R.id.tv_time)
    TextView timeView;
    private TipSoundPlayer soundPlayer;
    PlayerEngine audioPlayer;
    List<CardData> cardDataList;
    private List<TestQA> testQaList = new ArrayList<>();
    /**
     * Index of the question now on screen; only the MSG_NEXT_QUESTION handler advances it, and
     * startTest resets it to 0.
     */
    private int currentIndex = 0;
    @BindView(R.id.select_en_word)
    SelectEnWordTest enWordTest;
    @BindView(R.id.select_letter)
    SelectLetterTest letterTest;
    @BindView(R.id.select_word_pic)
    SelectWordPicTest wordPicTest;
    /**
     * Clock message; each tick reposts itself one second later until the last answer removes it.
     */
    private static final int MSG_TICK = 102;
    private long startTime;
    /**
     * Counted up by ticks, but overwritten on every answer with the wall-clock difference from
     * startTime, so the display resynchronises then.
     */
    private long elapsedSeconds;
    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;

    /**
     * Called after the first load and again from the result dialog's onBack, so it clears the old
     * questions and resets index, clock and progress before rebuilding. The progress maximum is
     * set only after buildQuestions, because skipped cards make the count unknown until then.
     */
    private void startTest(){
        testQaList.clear();
        buildQuestions();
        progressBar.setMax(testQaList.size());
        progressBar.setProgress(0);
        startTime = System.currentTimeMillis();
        elapsedSeconds = 0;
        currentIndex=0;
        updateTimeView();
        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        showQuestion(0);
        soundPlayer.play(R.raw.voi_begin_test);
    }
    /**
     * Builds one question per card that has both English and Chinese text. count numbers only the
     * questions kept, so ids stay consecutive when cards are skipped.
     */
    private void buildQuestions() {
        int count = 0;
        TestQA testQA;
        for (CardData data : cardDataList) {
            String en = data.getEnText();
            String cn = data.getCnText();
            if (TextUtils.isEmpty(en) || TextUtils.isEmpty(cn)) {
                continue;
            }
            testQA = new TestQA(count, en, cn);
            testQA.enImgUrl = CardCache.getRemoteUrl(TextUtils.isEmpty(data.getImgUrl()) ? data.getSmallImgUrl() : data.getImgUrl());
            testQA.enVoicePlayUrl = CardCache.getVoicePlayPath(data.getEnVoiceUrl());
            // Only single words longer than two letters can be used for the letter test
            boolean isLetterQ = !en.contains("'") && !en.contains(",") && !en.contains(" ") && en.length() > 2;
            List<TestType> excludeTypes = new ArrayList<>();
            if (!isLetterQ) {
                excludeTypes.add(TestType.EN_S_LETTER);
            }
            // Excludes the previous question's type so two neighbours never share one. Example:
            // the previous question was EN_S_PIC and the word is "ice cream", which has a space,
            // so EN_S_LETTER and EN_S_PIC are both passed as excluded.
            if (testQaList.size() != 0) {
                TestQA tmpTestQa = testQaList.get(testQaList.size() - 1);
                excludeTypes.add(tmpTestQa.getTestType());
            }
            testQA.testType = TestType.getRadiomType(excludeTypes);
            List<CardData> choices = pickChoices(data);
            // A card without four choices is dropped after its type was chosen; since it is not
            // added, the next card's exclusion still uses the last kept question.
            if (CollectionUtil.isEmpty(choices)|| choices.size() < 4) {
                continue;
            }
            Collections.shuffle(choices);
            // The target card is always among the choices, so searching by id after the shuffle
            // always finds it. Example: if it lands third, rightIndex is 2.
            int rightIndex = -1;
            for (int i = 0; i < choices.size(); i++) {
                if (choices.get(i).getId() == data.getId()) {
                    rightIndex = i;
                    break;
                }
            }
            testQA.rightIndex = rightIndex;
            List<String> answers = new ArrayList<>();
            // Fills the answer texts or image URLs in choice order, so rightIndex points into
            // answers as well. For EN_S_LETTER no case matches and answers stays empty.
            switch (testQA.testType) {
                case EN_S_PIC: {
                    for (CardData choice : choices) {
                        answers.add(CardCache.getRemoteUrl(TextUtils.isEmpty(choice.getImgUrl()) ? choice.getSmallImgUrl() : choice.getImgUrl()));
                    }
                    break;
                }
                case PIC_S_EN: {
                    for (CardData choice : choices) {
                        answers.add(choice.getEnText());
                    }
                    break;
                }
                case EN_S_CN: {
                    for (CardData choice : choices) {
                        answers.add(choice.getCnText());
                    }
                    break;
                }
            }
            testQA.answers = answers;
            testQaList.add(testQA);
            count++;
        }
    }

    /**
     * Starts with the target card, then draws random cards and rejects any whose id, English text
     * or Chinese text equals one already taken, or whose text is empty. The loop ends once four
     * mutually distinct cards are collected, then shuffles them, or once every card has been
     * drawn, returning fewer than four.
     */
    private List<CardData> pickChoices(CardData data) {
        List<CardData> list = new ArrayList<CardData>();
        list.add(data);
        int r;
        CardData tmp;
        Set<Integer> tried = new HashSet<Integer>();
        while (true) {
            if (tried.size() >= cardDataList.size()) {
                break;
            }
            r = NumberFormatUtil.randomInt(0, cardDataList.size());
            tried.add(r);
            tmp = cardDataList.get(r);
            boolean isRepeat = false;
            for (CardData cardData : list) {
                if (TextUtils.isEmpty(tmp.getEnText()) || TextUtils.isEmpty(tmp.getCnText()) || tmp.getId() == cardData.getId() || tmp.getEnText().equals(cardData.getEnText()) || tmp.getCnText().equals(cardData.getCnText())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                list.add(tmp);
            }
            if (list.size() >= 4) {
                Collections.shuffle(list);
                break;
            }
        }
        return list;
    }

    /**
     * Downloads the subcategory JSON to CardCache.getJsonPath(cardId); b and error both call
     * loadCardData, so loading from that path is attempted whether or not the download succeeds.
     */
    private void requestCardData() {
        final String cardId = ""+subCategory.getId();
        DownloadHelper.download( "http://cards.example/static/english/card/json/" + cardId + ".json", CardCache.getJsonPath(cardId),
                1, 100,new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        loadCardData(cardId);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        loadCardData(cardId);
                    }

                    // The remaining listener callbacks are left empty.
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                });
    }

    /**
     * audioPlayer plays card voice URLs; soundPlayer plays the begin, right and wrong tip sounds.
     */
    private void initPlayers() {
        audioPlayer = new MediaPlayerEngine(context);
        soundPlayer = new TipSoundPlayer(activity, R.raw.voi_begin_test, R.raw.voi_test_right, R.raw.voi_test_wrong);
    }

    /**
     * A null detail or an empty card list shows a long toast and finishes the activity, so
     * startTest never runs without cards.
     */
    private void loadCardData(String cardId) {
        if (isDestroyed()) {
            return;
        }
        CardSubCategoryDetail detail = CardCache.loadDetail(cardId);
        if (detail == null || CollectionUtil.isEmpty(detail.getDatas())) {
            showLongToast("数据异常");
            finish();
            return;
        }
        this.cardDataList = detail.getDatas();
        startTest();
    }

    /**
     * Indexes past the end are ignored. Otherwise all four test views are hidden and only the one
     * for this question's type is bound and shown. Example: index 0 of 12 shows "(1/12)" and sets
     * progress to 1.
     */
    private void showQuestion(int index) {
        if(index>=testQaList.size()){
            return;
        }
        qaIndexView.setText("(" + (index + 1) + "/" + testQaList.size() + ")");

        TestQA testQA = testQaList.get(index);
        progressBar.setProgress(index + 1);

        Logger.log(TAG + " Index=" + index+" type="+testQA.getTestType()+" testQA="+testQA);

        wordPicTest.setVisibility(View.GONE);
        selectWordTrans.setVisibility(View.GONE);
        enWordTest.setVisibility(View.GONE);
        letterTest.setVisibility(View.GONE);
        switch (testQA.getTestType()){
            case EN_S_PIC:{
                wordPicTest.bindQuestion(testQA,answerListener);
                wordPicTest.setVisibility(View.VISIBLE);
                break;
            }
            case EN_S_CN:{
                selectWordTrans.bindQuestion(testQA,answerListener);
                selectWordTrans.setVisibility(View.VISIBLE);
                break;
            }
            case PIC_S_EN:{
                enWordTest.bindQuestion(testQA,answerListener);
                enWordTest.setVisibility(View.VISIBLE);
                break;
            }
            case EN_S_LETTER:{
                letterTest.bindQuestion(testQA,answerListener);
                letterTest.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Receives answers from whichever test view is visible and decides between moving on and
     * ending the test.
     */
    TestCallback answerListener = new TestCallback() {
        @Override
        public void playVoice(String url) {
            playSound(url);
        }

        @Override
        public void onAnswered(boolean isUserRight) {
            soundPlayer.play(isUserRight ? R.raw.voi_test_right : R.raw.voi_test_wrong);
            // Whole seconds since startTest, taken from the wall clock rather than the tick count.
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            elapsedSeconds = seconds;
            TestQA testQA = testQaList.get(currentIndex);
            testQA.isUserRight = isUserRight;
            // Last question: the clock stops, the result is scored and saved, and the dialog is
            // shown.
            if(currentIndex>=testQaList.size()-1){
                //测试结束处理
                handler.removeMessages(MSG_TICK);
                int successCount = 0;
                for(TestQA qa:testQaList){
                    if(qa.isUserRight){
                        successCount++;
                    }
                }
                int qaCount = testQaList.size();
                // Integer percentage, truncated. Example: 7 right out of 9 gives 700 / 9 = 77.
                int score = successCount*100/qaCount;
                StudyTestDbManager manager = StudyTestDbManager.getInstance();
                CardStudyTest cardTest = manager.getCardStudyTest(subCategory.getId());
                // Saves only when there is no stored result, the score is higher, or the score is
                // equal and the time is shorter. Example: stored 80 in 120 s, new 80 in 95 s, so
                // the new result is saved.
                if(cardTest==null||(score>cardTest.getTestScore())
                        ||(score==cardTest.getTestScore()&&seconds<cardTest.getTestTime())){
                    manager.saveCardTestScore(subCategory.getId(),score,elapsedSeconds);
                }
                TestOverDialog dialog = TestOverDialog.getInstance(activity);
                // onTest closes the activity; onBack restarts a fresh test through startTest.
                dialog.showResult(qaCount, successCount, elapsedSeconds, new TestOverDialog.ResultListener() {
                    @Override
                    public void onTest() {
                       finish();
                    }

                    @Override
                    public void onBack() {
                        startTest();
                    }
                });
            }else {
                // Leaves the answered question on screen for 1.5 s before the handler shows the
                // next one.
                handler.sendEmptyMessageDelayed(MSG_NEXT_QUESTION,1500);
            }
        }
    };


    private void updateTimeView(){
        timeView.setText(UsageUtils.formatDuration(elapsedSeconds));
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, and
     * its callbacks share state with answerListener on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_NEXT_QUESTION:{
                    //显示下一题
                    currentIndex ++;
                    showQuestion(currentIndex);
                    break;
                }
                case MSG_TICK:{
                    elapsedSeconds++;
                    updateTimeView();
                    handler.sendEmptyMessageDelayed(MSG_TICK,1000);
                    break;
                }
            }
        }
    };
    @Override
    protected int getLayoutResId() {
        return R.layout.engact_test;
    }

    /**
     * Lazily recreates the player and stops any clip still playing before loading the new URL, so
     * voices never overlap.
     */
    protected void playSound(String url) {
        if(audioPlayer==null){
            audioPlayer = new MediaPlayerEngine(context);
        }
        audioPlayer.stop();
        audioPlayer.setUrl(url);
        audioPlayer.play();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.subCategory = (CardSubCategory) getIntent().getSerializableExtra(SUBCATEGORY_KEY);
        initPlayers();
        requestCardData();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops pending ticks and next-question posts so none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        audioPlayer.stop();
        audioPlayer.destroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The ad is removed on pause and shown again in onResume, so it is only attached while the
        // activity is in the foreground.
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, this.adContainer);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}

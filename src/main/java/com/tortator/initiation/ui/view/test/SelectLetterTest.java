/*
 * Builds a fill-in-the-missing-letter question while binding it. bindQuestion plays the word's
 * voice, shows its picture and blanks one random letter of the word with an underscore. It then
 * offers that letter plus three distinct random letters from a to z in shuffled order. The
 * generated options and the right index are written back into the TestQA, which checkAnswer later
 * reads. In onOptionClick the play button replays the voice, and each option is checked against
 * the stored right index, marked on its own state image, and then every option is locked.
 * bindQuestion has to run first because it sets the question and callback that every other path
 * uses.
 */
package com.tortator.initiation.ui.view.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.model.local.TestQA;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import image.DisplayOptions;
import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选字母测试View
 */
public class SelectLetterTest extends RelativeLayout {

    private static final String TAG = "SelectLetterTest";

    private Context context;
    /**
     * Bound question; bindQuestion overwrites its answers and right index with the letters it
     * generates.
     */
    private TestQA question;
    /**
     * Used by playVoice and checkAnswer, so both need bindQuestion to have run first.
     */
    private TestCallback callback;

    @BindView(R.id.iv_question)
    ImageView questionImage;

    @BindView(R.id.rl_question)
    RelativeLayout questionLayout;

    @BindView(R.id.tv_question)
    TextView questionText;

    @BindView(R.id.btn_play)
    Button playButton;

    @BindView(R.id.tv_answer1)
    TextView answer1Text;

    @BindView(R.id.rl_answer1)
    RelativeLayout answer1Layout;

    @BindView(R.id.tv_answer2)
    TextView answer2Text;

    @BindView(R.id.rl_answer2)
    RelativeLayout answer2Layout;

    @BindView(R.id.tv_answer3)
    TextView answer3Text;

    @BindView(R.id.rl_answer3)
    RelativeLayout answer3Layout;

    @BindView(R.id.tv_answer4)
    TextView answer4Text;

    @BindView(R.id.rl_answer4)
    RelativeLayout answer4Layout;

    @BindView(R.id.rl_picture)
    RelativeLayout pictureLayout;

    /**
     * Each option has its own state image; checkAnswer paints the right or wrong mark here, not on
     * the option layout.
     */
    @BindView(R.id.iv_state1)
    ImageView state1Image;

    @BindView(R.id.iv_state2)
    ImageView state2Image;

    @BindView(R.id.iv_state3)
    ImageView state3Image;

    @BindView(R.id.iv_state4)
    ImageView state4Image;

    /**
     * Pool for wrong options: 26 lowercase letters, far more than the three distinct distractors
     * each question needs.
     */
    private final String[] letters = new String[]{
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n",
            "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"
    };

    public SelectLetterTest(Context context) {
        super(context);
        initView(context);
    }

    public SelectLetterTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectLetterTest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All constructors share this method. It inflates the layout into this view and binds the
     * annotated fields and the click handler.
     */
    private void initView(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.engtest_select_letter, this, true);
        ButterKnife.bindTarget(this, view);

        // Only on tablets, the picture area and all four options get new values in their percent
        // layout info field a. Each view needs PercentRelativeLayout params for its cast, and each
        // requestLayout makes its change apply on the next layout pass.
        if (ScreenUtil.isTablet(context)) {
            PercentRelativeLayout.LayoutParams pictureParams  = (PercentRelativeLayout.LayoutParams) pictureLayout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo pictureInfo = pictureParams.getPercentLayoutInfo();
            pictureInfo.widthPercent = 0.27600002f;
            pictureLayout.requestLayout();

            PercentRelativeLayout.LayoutParams answer1Params  = (PercentRelativeLayout.LayoutParams) answer1Layout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo answer1Info = answer1Params.getPercentLayoutInfo();
            answer1Info.widthPercent = 0.133f;
            answer1Layout.requestLayout();

            PercentRelativeLayout.LayoutParams answer2Params  = (PercentRelativeLayout.LayoutParams) answer2Layout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo answer2Info = answer2Params.getPercentLayoutInfo();
            answer2Info.widthPercent = 0.133f;
            answer2Layout.requestLayout();

            PercentRelativeLayout.LayoutParams answer3Params  = (PercentRelativeLayout.LayoutParams) answer3Layout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo answer3Info = answer3Params.getPercentLayoutInfo();
            answer3Info.widthPercent = 0.133f;
            answer3Layout.requestLayout();

            PercentRelativeLayout.LayoutParams answer4Params  = (PercentRelativeLayout.LayoutParams) answer4Layout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo answer4Info = answer4Params.getPercentLayoutInfo();
            answer4Info.widthPercent = 0.133f;
            answer4Layout.requestLayout();
        }
    }

    /**
     * Hands the question's English voice URL to the callback; both are null until bindQuestion.
     */
    private void playVoice(){
        callback.playVoice(question.getEnVoicePlayUrl());
    }

    /**
     * view is the tapped option's state image, so the option layout keeps its own background.
     * Example: with answers [d, a, m, q] and rightIndex 1, a tap on the second option passes 1,
     * which gives isOK true.
     */
    private void checkAnswer(int indexOfOptions, View view){
        boolean isOK = false;
        if (indexOfOptions == question.getRightIndex()) {
            isOK = true;
        }

        callback.onAnswered(isOK);
        view.setBackgroundResource(isOK ? R.drawable.ic_engtest_letter_right : R.drawable.ic_engtest_letter_wrong);

        // Locks all four options after the first answer; the play button stays active because it
        // is not touched here.
        answer1Layout.setClickable(false);
        answer2Layout.setClickable(false);
        answer3Layout.setClickable(false);
        answer4Layout.setClickable(false);
    }

    // 按随机序号给选项播放一种动画
    private void playAnimation(View view, int randomIndex) {
        AnimationBuilder animator = ViewAnimator.animate(view)
                .duration(1000);

        if (randomIndex == 0) {
            animator.pulse().start();
        } else if (randomIndex == 1) {
            animator.bounce().start();
        } else if (randomIndex == 2) {
            animator.flipHorizontal().start();
        } else if (randomIndex == 3) {
            animator.flipVertical().start();
        } else if (randomIndex == 4) {
            animator.tada().start();
        } else if (randomIndex == 5) {
            animator.alpha(0, 1).start();
        } else if (randomIndex == 6) {
            animator.rollIn().start();
        } else if (randomIndex == 7) {
            animator.scale(0, 1).start();
        }
    }

    /**
     * The play button replays the voice at any time, even after the options are locked.
     */
    @OnClick({R.id.rl_answer1, R.id.rl_answer2, R.id.rl_answer3, R.id.rl_answer4, R.id.btn_play, 2131231493})
    public void onOptionClick(View view) {

        switch (view.getId()) {
            case R.id.btn_play:
                playVoice();
                break;
            case R.id.rl_answer1:
                checkAnswer(0, state1Image);
                break;
            case R.id.rl_answer2:
                checkAnswer(1, state2Image);
                break;
            case R.id.rl_answer3:
                checkAnswer(2, state3Image);
                break;
            case R.id.rl_answer4:
                checkAnswer(3, state4Image);
                break;
            default:
                break;
        }
    }

    /**
     * 选择题绑定一道测试题
     * @param question
     */
    public void bindQuestion(TestQA question, TestCallback callback){
        this.question = question;
        this.callback = callback;

        // Background resource 0 removes the right or wrong mark left by the previous answer.
        state1Image.setBackgroundResource(0);
        state2Image.setBackgroundResource(0);
        state3Image.setBackgroundResource(0);
        state4Image.setBackgroundResource(0);

        // The voice plays as soon as a question is bound, so the callback is used immediately
        // after it is stored.
        playVoice();

        DisplayImageOptions options = DisplayOptions.build(
                false, true, 8, 0, Bitmap.Config.ARGB_8888);
        ImageLoader.getInstance().displayImage(question.getEnImgUrl(), questionImage, options);

        // The word must not be empty: substring(hiddenIndex, hiddenIndex + 1) on an empty string
        // throws for any index.
        String word = question.getWord();

        String rightAnswerLetter;
        String wordIncompleted = "";

        // 随机挖掉单词中的一个字母作为正确答案
        int hiddenIndex = NumberFormatUtil.randomInt(0, word.length());

        // The hidden letter is kept as a one-character string so it can be compared with the
        // letters entries and stored among the answers.
        rightAnswerLetter = word.substring(hiddenIndex, hiddenIndex + 1);

        // Copies the word with only the hidden position replaced. Example: "cat" with hiddenIndex
        // 1 gives rightAnswerLetter "a" and wordIncompleted "c_t", the same length as the word.
        for (int i = 0; i < word.length(); i++) {
            if (i == hiddenIndex) {
                wordIncompleted += "_";
            } else {
                wordIncompleted += word.charAt(i);
            }
        }

        questionText.setText(wordIncompleted);

        List<String> answers = new ArrayList<>();
        // The right letter goes in first, so the loop below only adds letters that differ from it
        // and from each other.
        answers.add(rightAnswerLetter);

        // Draws random letters and skips repeats until four distinct options exist. With 26
        // letters and at most one taken by the right answer, enough distinct choices always remain
        // for the loop to finish.
        while (answers.size() < 4) {
            String wrongAnswerLetter = letters[NumberFormatUtil.randomInt(0, letters.length)];
            if (!answers.contains(wrongAnswerLetter)) {
                answers.add(wrongAnswerLetter);
            }
        }

        // Shuffling moves the right letter to a random position, and indexOf finds it again. The
        // result is unique because no distractor equals it. Example: [a, q, d, m] shuffled to [d,
        // a, m, q] stores rightIndex 1. Storing both values in the question keeps checkAnswer
        // consistent with the displayed order.
        Collections.shuffle(answers);
        question.setAnswers(answers);
        question.setRightIndex(answers.indexOf(rightAnswerLetter));

        answer1Text.setText(answers.get(0));
        answer2Text.setText(answers.get(1));
        answer3Text.setText(answers.get(2));
        answer4Text.setText(answers.get(3));

        // Undoes the lock that checkAnswer applied for the previous question.
        answer1Layout.setClickable(true);
        answer2Layout.setClickable(true);
        answer3Layout.setClickable(true);
        answer4Layout.setClickable(true);

        // One index is drawn for all four options, so they share the same animation variant.
        int randomIndex = NumberFormatUtil.randomInt(0, 8);
        playAnimation(answer1Layout, randomIndex);
        playAnimation(answer2Layout, randomIndex);
        playAnimation(answer3Layout, randomIndex);
        playAnimation(answer4Layout, randomIndex);
    }

}

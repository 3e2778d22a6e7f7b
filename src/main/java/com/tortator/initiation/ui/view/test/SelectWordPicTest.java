/*
 * Word-to-picture question view. bindQuestion plays the word's voice, shows the word as text,
 * loads the first four answers as images into the four option image views, then clears the old
 * marks, re-enables the options and animates them. A tap on an option goes through onOptionClick
 * to checkAnswer. It compares the option's position with the question's right index, tells the
 * callback, marks that option's state image and locks all options, while the play button replays
 * the voice. Here the question's answers are treated as image URIs, and bindQuestion must run
 * before any tap because it sets the question and callback.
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
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import image.DisplayOptions;
import screen.ScreenUtil;

import java.util.List;

public class SelectWordPicTest extends RelativeLayout {

    private static final String TAG = SelectWordPicTest.class.getSimpleName();

    private Context context;
    /**
     * Bound question whose answers are image URIs; null until bindQuestion.
     */
    private TestQA question;
    /**
     * Used for voice playback and answer results; null until bindQuestion.
     */
    private TestCallback callback;

    @BindView(R.id.tv_question)
    TextView questionText;

    @BindView(R.id.btn_play)
    Button playButton;

    @BindView(R.id.rl_question)
    RelativeLayout questionLayout;

    @BindView(R.id.iv_answer1)
    ImageView answer1Image;

    @BindView(R.id.rl_answer1)
    RelativeLayout answer1Layout;

    @BindView(R.id.iv_answer2)
    ImageView answer2Image;

    @BindView(R.id.rl_answer2)
    RelativeLayout answer2Layout;

    @BindView(R.id.iv_answer3)
    ImageView answer3Image;

    @BindView(R.id.rl_answer3)
    RelativeLayout answer3Layout;

    @BindView(R.id.iv_answer4)
    ImageView answer4Image;

    @BindView(R.id.rl_answer4)
    RelativeLayout answer4Layout;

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

    public SelectWordPicTest(Context context) {
        super(context);
        initView(context);
    }

    public SelectWordPicTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectWordPicTest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds the annotated fields and the click handler; all
     * constructors call it.
     */
    private void initView(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.engtest_select_pic, this, true);
        ButterKnife.bindTarget(this, view);

        // Only on tablets, the four option layouts get a new value in their percent layout info
        // field a. Each needs PercentRelativeLayout params for the cast and a requestLayout for
        // the change to apply.
        if (ScreenUtil.isTablet(context)) {

            PercentRelativeLayout.LayoutParams answer1Params  = (PercentRelativeLayout.LayoutParams) answer1Layout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo answer1Info = answer1Params.getPercentLayoutInfo();
            answer1Info.widthPercent = 0.228f;
            answer1Layout.requestLayout();

            PercentRelativeLayout.LayoutParams answer2Params  = (PercentRelativeLayout.LayoutParams) answer2Layout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo answer2Info = answer2Params.getPercentLayoutInfo();
            answer2Info.widthPercent = 0.228f;
            answer2Layout.requestLayout();

            PercentRelativeLayout.LayoutParams answer3Params  = (PercentRelativeLayout.LayoutParams) answer3Layout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo answer3Info = answer3Params.getPercentLayoutInfo();
            answer3Info.widthPercent = 0.228f;
            answer3Layout.requestLayout();

            PercentRelativeLayout.LayoutParams answer4Params  = (PercentRelativeLayout.LayoutParams) answer4Layout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo answer4Info = answer4Params.getPercentLayoutInfo();
            answer4Info.widthPercent = 0.228f;
            answer4Layout.requestLayout();
        }
    }

    /**
     * Hands the question's English voice URL to the callback; it needs bindQuestion to have run.
     */
    private void playVoice(){
        callback.playVoice(question.getEnVoicePlayUrl());
    }

    /**
     * view is the state image of the tapped option. Example: with rightIndex 0, a tap on
     * rl_answer1 passes 0, so isOK is true and state1Image shows the right mark.
     */
    private void checkAnswer(int indexOfOptions, View view){

        boolean isOK = false;
        if (indexOfOptions == question.getRightIndex()) {
            isOK = true;
        }

        callback.onAnswered(isOK);
        view.setBackgroundResource(isOK ? R.drawable.ic_engtest_pic_right : R.drawable.ic_engtest_pic_wrong);

        // Locks every option after the first answer; the play button keeps working.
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
     * Options map to positions 0 to 3 and each passes its own state image; btn_play only replays
     * the voice; any other id falls through to default.
     */
    @OnClick({R.id.rl_answer1, R.id.rl_answer2, R.id.rl_answer3, R.id.rl_answer4, R.id.btn_play, 2131231493})
    public void onOptionClick(View view) {

        switch (view.getId()) {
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
            case R.id.btn_play:
                playVoice();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定一道试题
     * @param question
     */
    public void bindQuestion(TestQA question, TestCallback callback){
        this.question = question;
        this.callback = callback;

        // Background resource 0 clears the right or wrong mark from the previous question.
        state1Image.setBackgroundResource(0);
        state2Image.setBackgroundResource(0);
        state3Image.setBackgroundResource(0);
        state4Image.setBackgroundResource(0);

        // Logs the bound question through its string form.
        Logger.log(TAG + " testQA=" + question);

        // The voice plays right away, so the callback is used as soon as it is stored.
        playVoice();

        questionText.setText(question.getWord());

        DisplayImageOptions options = DisplayOptions.build(
                false, true, 12, 0, Bitmap.Config.ARGB_8888);

        // Each of the first four entries becomes the image URI of the matching option; fewer than
        // four entries makes get throw.
        List<String> answers = question.getAnswers();

        // displayImage loads asynchronously, so option images can appear after bindQuestion has
        // returned.
        ImageLoader.getInstance().displayImage(
                answers.get(0), answer1Image, options);

        ImageLoader.getInstance().displayImage(
                answers.get(1), answer2Image, options);

        ImageLoader.getInstance().displayImage(
                answers.get(2), answer3Image, options);

        ImageLoader.getInstance().displayImage(
                answers.get(3), answer4Image, options);

        // Undoes the lock that checkAnswer applied for the previous question.
        answer1Layout.setClickable(true);
        answer2Layout.setClickable(true);
        answer3Layout.setClickable(true);
        answer4Layout.setClickable(true);

        // One index is drawn for all four options, so they animate with the same variant.
        int randomIndex = NumberFormatUtil.randomInt(0, 8);
        playAnimation(answer1Layout, randomIndex);
        playAnimation(answer2Layout, randomIndex);
        playAnimation(answer3Layout, randomIndex);
        playAnimation(answer4Layout, randomIndex);
    }

}

/*
 * Shows a question picture with four text options and grades a single tap on them. bindQuestion
 * loads the image from the TestQA, writes its first four answers into the option texts, restores
 * the normal backgrounds, makes the options clickable again and runs one randomly chosen entrance
 * animation on all four. A tap goes through onOptionClick to checkAnswer, which turns the option
 * into a position from 0 to 3 and compares it with the question's right index. It then reports the
 * result to the TestCallback and locks every option. The question and callback fields are set only
 * by bindQuestion, so it must run before any option can be answered.
 */
package com.tortator.initiation.ui.view.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.List;

public class SelectEnWordTest extends RelativeLayout {

    private static final String TAG = "SelectEnWordTest";

    private Context context;
    /**
     * Bound question whose right index checkAnswer compares against; null until bindQuestion runs.
     */
    private TestQA question;
    /**
     * Receives each answer result; also null until bindQuestion, so a tap before binding cannot be
     * reported.
     */
    private TestCallback callback;

    /**
     * The fields below are filled in by ButterKnife.bind inside initView, so they are usable from
     * every constructor onward.
     */
    @BindView(R.id.iv_question)
    ImageView questionImage;

    @BindView(R.id.rl_question)
    RelativeLayout questionLayout;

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

    public SelectEnWordTest(Context context) {
        super(context);
        initView(context);
    }

    public SelectEnWordTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectEnWordTest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this method. Inflating with this view as parent and
     * attachToRoot true makes the layout's views children of this RelativeLayout, so binding
     * against the inflated view finds every annotated id and wires the click handler.
     */
    private void initView(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.engtest_select_enword, this, true);
        ButterKnife.bindTarget(this, view);
        // Only on tablets, the question area's percent layout info gets a different value in its
        // field a. The cast needs questionLayout to carry PercentRelativeLayout params, and
        // requestLayout makes the changed params take effect on the next layout pass.
        if (ScreenUtil.isTablet(context)) {
            PercentRelativeLayout.LayoutParams questionParams  = (PercentRelativeLayout.LayoutParams) questionLayout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo questionInfo = questionParams.getPercentLayoutInfo();
            questionInfo.widthPercent = 0.31080002f;
            questionLayout.requestLayout();
        }
    }

    private void playVoice(){
        callback.playVoice(question.getEnVoicePlayUrl());
    }

    /**
     * indexOfOptions is the 0-based option position and view is the tapped option layout that gets
     * painted. Example: with rightIndex 2, a tap on the third option passes 2, so isOK is true and
     * the right drawable is shown.
     */
    private void checkAnswer(int indexOfOptions, View view){
        boolean isOK = false;
        if (indexOfOptions == question.getRightIndex()) {
            isOK = true;
        }

        callback.onAnswered(isOK);
        view.setBackgroundResource(isOK ? R.drawable.ic_engtest_word_right : R.drawable.ic_engtest_word_wrong);

        // After the first answer no option stays clickable, so later taps do not reach
        // onOptionClick until bindQuestion enables them again.
        answer1Layout.setClickable(false);
        answer2Layout.setClickable(false);
        answer3Layout.setClickable(false);
        answer4Layout.setClickable(false);
    }

    // 按随机序号给选项播放一种动画
    private void playAnimation(View view, int randomIndex) {
        // Each randomIndex from 0 to 7 picks its own chained call; any other value leaves the
        // builder with only its first call.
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
     * Maps each option id to its position, rl_answer1 to 0 through rl_answer4 to 3, and passes the
     * clicked layout itself as the view to paint.
     */
    @OnClick({R.id.rl_answer1, R.id.rl_answer2, R.id.rl_answer3, R.id.rl_answer4})
    public void onOptionClick(View view) {

        switch (view.getId()) {
            case R.id.rl_answer1:
                checkAnswer(0, view);
                break;
            case R.id.rl_answer2:
                checkAnswer(1, view);
                break;
            case R.id.rl_answer3:
                checkAnswer(2, view);
                break;
            case R.id.rl_answer4:
                checkAnswer(3, view);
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


        DisplayImageOptions options = DisplayOptions.build(
                false, true, 8, 0, Bitmap.Config.ARGB_8888);
        // Universal Image Loader's displayImage loads asynchronously, so the picture can appear
        // after bindQuestion has returned.
        ImageLoader.getInstance().displayImage(question.getEnImgUrl(), questionImage, options);

        // The list needs at least four entries or get throws; entries past the fourth are never
        // shown.
        List<String> answers = question.getAnswers();

        answer1Text.setText(answers.get(0));
        answer2Text.setText(answers.get(1));
        answer3Text.setText(answers.get(2));
        answer4Text.setText(answers.get(3));

        // Clears the right or wrong drawable that checkAnswer left on the option tapped for the
        // previous question.
        answer1Layout.setBackgroundResource(R.drawable.ic_engtest_word_normal);
        answer2Layout.setBackgroundResource(R.drawable.ic_engtest_word_normal);
        answer3Layout.setBackgroundResource(R.drawable.ic_engtest_word_normal);
        answer4Layout.setBackgroundResource(R.drawable.ic_engtest_word_normal);

        // Undoes the lock that checkAnswer applied for the previous question.
        answer1Layout.setClickable(true);
        answer2Layout.setClickable(true);
        answer3Layout.setClickable(true);
        answer4Layout.setClickable(true);

        // One index is drawn for all four options, so they all play the same animation variant
        // together.
        int randomIndex = NumberFormatUtil.randomInt(0, 8);
        playAnimation(answer1Layout, randomIndex);
        playAnimation(answer2Layout, randomIndex);
        playAnimation(answer3Layout, randomIndex);
        playAnimation(answer4Layout, randomIndex);
    }

}

/*
 * Word-to-translation question view with no tablet adjustment. bindQuestion plays the word's
 * voice, shows the word and fills the four option texts from the question's answers. It then
 * re-enables the options, restores their normal backgrounds and animates them with one shared
 * variant. onOptionClick sends option taps to checkAnswer with positions 0 to 3 and the play
 * button to playVoice. checkAnswer compares the position with the right index, reports to the
 * callback, paints the tapped option layout itself and locks all four.
 */
package com.tortator.initiation.ui.view.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.model.local.TestQA;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.List;

public class SelectWordTransTest extends RelativeLayout {

    private static final String TAG = "SelectWordTransTest";

    private Context context;
    /**
     * Bound question; read by checkAnswer and playVoice, so it is null until bindQuestion.
     */
    private TestQA question;
    private TestCallback callback;

    @BindView(R.id.tv_question)
    TextView questionText;

    @BindView(R.id.btn_play)
    Button playButton;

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

    public SelectWordTransTest(Context context) {
        super(context);
        initView(context);
    }

    public SelectWordTransTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectWordTransTest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds fields and clicks; unlike the other test views,
     * it keeps the layout's sizes on every device.
     */
    private void initView(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.engtest_select_trans, this, true);
        ButterKnife.bindTarget(this, view);
    }

    /**
     * Hands the question's English voice URL to the callback; it needs bindQuestion to have run.
     */
    private void playVoice(){
        callback.playVoice(question.getEnVoicePlayUrl());
    }

    /**
     * view is the tapped option layout itself, so its background shows the result until
     * bindQuestion resets it. Example: with rightIndex 3, a tap on rl_answer4 passes 3, giving
     * isOK true.
     */
    private void checkAnswer(int indexOfOptions, View view){

        boolean isOK = false;
        if (indexOfOptions == question.getRightIndex()) {
            isOK = true;
        }

        callback.onAnswered(isOK);
        view.setBackgroundResource(isOK ? R.drawable.ic_engtest_word_right : R.drawable.ic_engtest_word_wrong);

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
     * Options map to positions 0 to 3 and pass the clicked layout; btn_play replays the voice;
     * unmatched ids fall through to default.
     */
    @OnClick({R.id.rl_answer1, R.id.rl_answer2, R.id.rl_answer3, R.id.rl_answer4, R.id.btn_play, 2131231493})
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

        // The voice plays as soon as the question is bound, so the callback is used right after it
        // is stored.
        playVoice();

        questionText.setText(question.getWord());

        // The list needs at least four entries or get throws; only the first four are shown.
        List<String> answers = question.getAnswers();

        answer1Text.setText(answers.get(0));
        answer2Text.setText(answers.get(1));
        answer3Text.setText(answers.get(2));
        answer4Text.setText(answers.get(3));

        // Re-enabling here and resetting backgrounds just below both finish inside this call,
        // before any new tap is handled.
        answer1Layout.setClickable(true);
        answer2Layout.setClickable(true);
        answer3Layout.setClickable(true);
        answer4Layout.setClickable(true);

        // Replaces the right or wrong drawable that checkAnswer left on the previously tapped
        // option.
        answer1Layout.setBackgroundResource(R.drawable.ic_engtest_word_normal);
        answer2Layout.setBackgroundResource(R.drawable.ic_engtest_word_normal);
        answer3Layout.setBackgroundResource(R.drawable.ic_engtest_word_normal);
        answer4Layout.setBackgroundResource(R.drawable.ic_engtest_word_normal);

        // One index is drawn for all four options, so they animate with the same variant.
        int randomIndex = NumberFormatUtil.randomInt(0, 8);
        playAnimation(answer1Layout, randomIndex);
        playAnimation(answer2Layout, randomIndex);
        playAnimation(answer3Layout, randomIndex);
        playAnimation(answer4Layout, randomIndex);
    }

}

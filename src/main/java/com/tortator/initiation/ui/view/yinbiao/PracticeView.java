/*
 * Shows a listening quiz for two phonetic symbols, with one row per practice holding a question,
 * two radio options and a play button. The constructor starts loadPracticesAsync, which reads
 * ceshi/_word.txt through ThreadHelper and posts the result to handler. handleMessage stores the
 * list, and addAllPractices inflates the rows in order. A row's child position in optionContainer
 * equals its practice index: showAnswerResult uses it to find the row to mark, and the row's audio
 * file is named after it. A failed read is posted as message 1 and leaves the container empty.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.letterYB.SEYBDuiBiDetailActivity;
import com.tortator.initiation.model.yinbiao.Practice;
import com.tortator.initiation.second.AudioPlayer;
import com.lanrivel.pub.util.java.ToastUtil;
import com.geek.thread.ThreadHelper;
import phonetic.PhoneticUtil;

import java.io.File;
import java.util.ArrayList;

public class PracticeView {
    private Context context;
    private View view;
    private int textSize;
    private Typeface typeface;
    int lineDrawable = 0;
    private int normalTextColor;
    private int redColor;
    private LinearLayout optionContainer;
    private String firstSymbolId;
    private String redSymbol;
    private String secondSymbolId;
    private String blueSymbol;
    private String folderName;

    public PracticeView(Context context,
                        Typeface typeface,
                        int textSize,
                        String firstSymbol,
                        String firstSymbolId,
                        String secondSymbol,
                        String secondSymbolId) {
        this.context = context;
        this.typeface = typeface;
        this.textSize = textSize;

        view = LayoutInflater.from(context).inflate(R.layout.seyyybview_duibi_practice, null);
        redColor = context.getResources().getColor(R.color.word_red_color);

        this.firstSymbolId = firstSymbolId;
        this.redSymbol = firstSymbol;
        this.secondSymbolId = secondSymbolId;
        this.blueSymbol = secondSymbol;
        folderName = firstSymbolId + "_" + secondSymbolId;

        player = new AudioPlayer(context, handler);
        optionContainer = (LinearLayout) view.findViewById(R.id.activity_practice_content_layout);
        initColors();
        // This must come last: the background read uses folderName, and the rows it produces need
        // optionContainer and the colors set above.
        loadPracticesAsync();
    }

    private void initColors() {
        lineDrawable = R.drawable.line_dark;
        normalTextColor = context.getResources().getColor(R.color.dark_normal_text_color);
        lineDrawable = R.drawable.bg_line;
        normalTextColor = context.getResources().getColor(R.color.common_txt_color);
    }

    /**
     * i is the zero-based position of this practice. It names the audio file and must equal the
     * row's child index, so rows have to be added in order into an empty container.
     */
    public void addPracticeView(final Practice practice, final int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.seyyybitem_duibi_practice, null);
        TextView question = (TextView) view.findViewById(R.id.item_practice_question);
        RadioButton rb01 = (RadioButton) view.findViewById(R.id.item_practice_rb01);
        RadioButton rb02 = (RadioButton) view.findViewById(R.id.item_practice_rb02);
        ImageView line = (ImageView) view.findViewById(R.id.item_practice_line);
        ImageView play = (ImageView) view.findViewById(R.id.item_practice_play);

        question.setTextColor(normalTextColor);
        rb01.setTextColor(normalTextColor);
        rb02.setTextColor(normalTextColor);
        line.setBackgroundResource(lineDrawable);

        question.setText(practice.getQuestion());
        rb01.setText(practice.getOption1());
        rb02.setText(practice.getOption2());

        // Only a change to checked triggers grading. The first button reports option 0 and the
        // second reports option 1.
        rb01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //先判断是否选中
                if (isChecked) {
                    //第2步判断选中的答案是否正确并显示到界面上
                    showAnswerResult(practice, i, 0);
                }
            }
        });
        rb02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //先判断是否选中
                if (isChecked) {
                    //第2步判断选中的答案是否正确并显示到界面上
                    showAnswerResult(practice, i, 1);
                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first practice, i = 0, plays ceshi/listen0.mp3. The file is looked
                // up at click time, not when the row is built.
                String sourcePath = SEYBDuiBiDetailActivity.sessionKey + "/" + folderName + "/ceshi/" + "listen" + i + ".mp3";
                File file = new File(sourcePath);
                if (file.exists()) {
                    player.setSource(sourcePath);
                    player.resumeMusic();
                } else {
                    ToastUtil.showToast(context, "发音文件未找到");
                }
            }
        });

        optionContainer.addView(view);
    }

    //显示选中某个答案时的对错情况
    public void showAnswerResult(Practice practice, int index, int selectAnswerIndex) {
        //找到要显示的图片
        View view = optionContainer.getChildAt(index);
        ImageView iv = (ImageView) view.findViewById(R.id.item_practice_answer_result_imageview);

        //设置可见
        iv.setVisibility(View.VISIBLE);
        //判断正确答案是什么
        int the_answerIndex = practice.getAnswerIndex();
        // Answers are compared as zero-based indices. If getAnswerIndex() returns 1, checking the
        // second button shows the right mark and the first shows the wrong mark. Each new choice
        // replaces the image.
        if (selectAnswerIndex == the_answerIndex) {
            iv.setImageResource(R.drawable.seyyybic_answer_right);
        } else {
            iv.setImageResource(R.drawable.seyyybic_answer_wrong);
        }
    }

    //显示选项对错情况到界面上
    //view是要找到这个控件，index是第几个选项，select_right表示是否答对
    public void showOptionResult(View view, Practice practice, int index, boolean select_right) {
        // Only indices 0 and 1 map to a button here. The text is rebuilt from getOptionText, so
        // calling this again replaces the mark instead of appending another.
        TextView showOptionText = null;
        switch (index) {
            case 0:
                showOptionText = (RadioButton) view.findViewById(R.id.item_practice_rb01);
                break;
            case 1:
                showOptionText = (RadioButton) view.findViewById(R.id.item_practice_rb02);
                break;
        }

        String option = getOptionText(practice, index);
        if (select_right) {
            showOptionText.setTextColor(context.getResources().getColor(R.color.textgreen));
            showOptionText.setText(option + "   √");
        } else {
            //如果错了就在后面加上×
            showOptionText.setTextColor(context.getResources().getColor(R.color.red_ff0000));
            showOptionText.setText(option + "   ×");
        }
    }

    //获取选项字母
    public String getOptionLetter(int index) {
        // Maps 0 to 3 onto A to D. Any other index throws ArrayIndexOutOfBoundsException.
        String[] letters = {"A", "B", "C", "D"};
        return letters[index];
    }

    //获取选项文字
    public String getOptionText(Practice practice, int index) {
        // An index outside 0 to 3 returns null.
        String optionText = null;
        switch (index) {
            case 0:
                optionText = practice.getOption1();
                break;
            case 1:
                optionText = practice.getOption2();
                break;
            case 2:
                optionText = practice.getOption3();
                break;
            case 3:
                optionText = practice.getOption4();
                break;
        }
        return optionText;
    }

    public View getView() {
        return view;
    }

    private ArrayList<Practice> practices;
    private AudioPlayer player;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this view. Results
     * posted from the loader are therefore handled there, where adding child views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj carries the list built in loadPracticesAsync. The null check keeps
                // practices from being replaced by null.
                case 0:
                    ArrayList<Practice> practiceList = (ArrayList<Practice>) msg.obj;
                    if (practiceList != null) {
                        practices = practiceList;
                        addAllPractices();
                    }
                    break;

                // Message 1 signals a failed read and is ignored, so no rows are shown.
                case 1:
                default:
                    break;
            }
        }

        ;
    };

    public void loadPracticesAsync() {
        ThreadHelper.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    ArrayList<Practice> practiceList = new ArrayList<>();
                    practiceList.addAll(PhoneticUtil.readPracticeWordList(SEYBDuiBiDetailActivity.sessionKey + "/" + folderName + "/ceshi/" + "_word.txt"));
                    // obtainMessage attaches the list as obj with what 0, the case that
                    // handleMessage turns into rows.
                    handler.obtainMessage(0, practiceList).sendToTarget(); // 成功

                } catch (Exception e) {
                    handler.sendEmptyMessage(1); // 读取失败
                }
            }
        });

    }

    public void addAllPractices() {
        // Each call appends a full set of rows. Child indices match practice indices only if this
        // runs once on an empty container.
        for (int i = 0; i < practices.size(); i++) {
            addPracticeView(practices.get(i), i);
        }
    }
}

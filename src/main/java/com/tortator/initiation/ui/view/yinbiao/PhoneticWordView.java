/*
 * Shows the words that go with one phonetic symbol as a grouped list. The constructor reads one
 * "_word.txt" per folder under sessionKey/code, into two parallel lists and a list of group start
 * indices. The adapter then builds each row from those lists. It colours the folder's letters in
 * the English word and the symbol or variant word in the text after '/', and shows a heading on
 * the first row of each group. Each row has buttons to play the word's mp3, record, and play back
 * the recording. The shared AudioPlayer and the lazily set selectedPos/selectedWord are used
 * across all rows.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.letterYB.SEYBDetailActivity;
import com.tortator.initiation.second.AudioPlayer;
import com.tortator.initiation.ui.dialog.RecordingDialog;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.util.java.ToastUtil;

import phonetic.PhoneticUtil;

import java.io.File;
import java.util.ArrayList;

public class PhoneticWordView {
    private Context context;
    private Typeface typeface; //字体
    private int textSize;
    private TextView headerView;
    private ListView listView;
    private WordListAdapter adapter;
    private AudioPlayer player;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    private int highlightColor; //高亮色
    /**
     * Each entry is one raw line "english/rest" from a folder's word file, and wordFolders holds
     * that line's folder name at the same index.
     */
    private ArrayList<String> words;
    private ArrayList<String> wordFolders; //单词所属的分类
    /**
     * Holds the index of the first word of each folder, in folder order. For example, folders A, B
     * and C with 3, 2 and 4 words give [0, 3, 5].
     */
    private ArrayList<Integer> groupStarts; //组分类单词开始的索引
    private String[] folders;
    /**
     * Set to the position of the first "bianti" row that gets bound, and -1 until then. Because it
     * is set inside getView, rows bound before that row use symbol highlighting.
     */
    private int selectedPos = -1;
    private String selectedWord = "";

    private String symbol; //音标号
    private String code; //音标编号

    private View rootView;

    public PhoneticWordView(Context context, Typeface typeface, int textSize, String symbol, String code, String[] folders) {
        this.context = context;
        this.typeface = typeface;
        this.textSize = textSize;
        this.folders = folders;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.seyyybview_yinbiao_detail_word, null);
        this.headerView = (TextView) rootView.findViewById(R.id.view_yinbiao_detail_word_header);
        this.highlightColor = context.getResources().getColor(R.color.word_red_color);
        words = new ArrayList<>();
        wordFolders = new ArrayList<>();
        groupStarts = new ArrayList<>();
        this.code = code;
        this.symbol = symbol;

        SpannableStringBuilder ssb = new SpannableStringBuilder("[" + this.symbol + "]对应的发音字母组合");
        // The span length symbol.length() + 2 covers the symbol plus its surrounding brackets, so
        // only "[symbol]" is coloured.
        ssb.setSpan(new ForegroundColorSpan(highlightColor), 0, symbol.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置高亮
        headerView.setText(ssb);

        // The first group always starts at index 0, so each later folder only needs its start
        // added once the previous folder's words are in.
        groupStarts.add(0);
        for (int i = 0; i < folders.length; i++) {
            ArrayList<String> wds = PhoneticUtil.readWordList(SEYBDetailActivity.sessionKey + "/" + this.code + "/" + folders[i] + "/_word.txt");
            words.addAll(wds);
            for (int j = 0; j < wds.size(); j++) {
                wordFolders.add(folders[i]);
            }
            // No start is added after the last folder, so groupStarts has exactly one entry per
            // folder and its index lines up with folders. If a folder has no words, its start
            // equals the next one's.
            if (i != folders.length - 1) {
                groupStarts.add(wordFolders.size()); //数组长度才是第二组开始的索引
            }
        }

        adapter = new WordListAdapter();
        listView = (ListView) rootView.findViewById(R.id.view_yinbiao_detail_word_list);
        listView.setAdapter(adapter);

        player = new AudioPlayer(context, handler);
    }

    /**
     * Returns a folder name only when index is exactly a group start, and null for every other
     * row. The loop keeps the last match, so when an empty folder duplicates a start, the later
     * folder's name wins.
     */
    private String folderAt(int index) {
        int group = -1;
        for (int i = 0; i < groupStarts.size(); i++) {
            if (index == groupStarts.get(i)) {
                group = i;
            }
        }
        return group != -1 ? folders[group] : null;
    }

    /**
     * Returns a resource string only for the four codes listed, and an empty string otherwise.
     * That empty string becomes the heading text of a "bianti" group.
     */
    public String getTipForCode(String code) {

        if ("103".equals(code)) {
            return context.getResources().getString(R.string.bianti_tip_103);
        } else if ("104".equals(code)) {
            return context.getResources().getString(R.string.bianti_tip_104);
        } else if ("109".equals(code)) {
            return context.getResources().getString(R.string.bianti_tip_109);
        } else if ("118".equals(code)) {
            return context.getResources().getString(R.string.bianti_tip_118);
        } else
            return "";
    }

    class WordListAdapter extends BaseAdapter {
        private String emptyText = "";

        @Override
        public int getCount() {
            return words == null ? 0 : words.size();
        }

        @Override
        public Object getItem(int position) {
            return words == null ? null : words.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            WordItemHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.seyyybitem_yinbiao_detail_word, parent, false);
                holder = new WordItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (WordItemHolder) view.getTag();
            }

            holder.groupNameView.setTypeface(typeface); //组分类名
            holder.groupNameView.setTextSize(textSize + 2);
            holder.englishView.setTypeface(typeface); //英语
            holder.englishView.setTextSize(textSize);
            holder.chineseView.setTypeface(typeface); //中文
            holder.chineseView.setTextSize(textSize - 3);

            holder.groupNameView.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
            // Removes U+FEFF characters, which a byte order mark at the start of a word file would
            // otherwise leave in the first word.
            String originWord = words.get(position).replaceAll("\uFEFF", "");
            holder.groupNameView.setGravity(Gravity.CENTER);
            String folder = folderAt(position); //组的第一个单词才有组分类名
            String voiceName = "bianti"; //声音文件名

            if (folder != null) { //显示组分类的名字
                holder.groupNameView.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.VISIBLE);

                // The "bianti" group's heading shows the code-specific tip, left-aligned, instead
                // of the folder name.
                if (folder.equals("bianti")) {
                    holder.groupNameView.setGravity(Gravity.LEFT);
                    holder.groupNameView.setText(getTipForCode(code));
                } else
                    holder.groupNameView.setText(folder);
            }

            String subfolder = wordFolders.get(position); //记录二级分类名称
            String word = originWord; //单词，brush/s_s
            // The first row is also a group start, but its spacer is hidden so the list does not
            // open with a gap.
            if (position == 0) //第一个位置不显示头部空白
                holder.spaceView.setVisibility(View.GONE);

            // Everything from the first '/' on, the slash included, goes to chinese. For example,
            // "brush/s_s" gives word "brush" and chinese "/s_s".
            int pos = word.indexOf("/"); //有没有尾注
            String chinese = ""; //中文，/音标, /_xxx
            if (pos != -1) {
                chinese = word.substring(pos);
                word = word.substring(0, pos);
            }
            holder.tipView.setVisibility(View.GONE); //尾部注释
            // Only the last row gets a fixed footnote, and only for codes 22, 06 and 122. An
            // inline "_" tip on that row replaces its text because it is applied afterwards.
            if (position == words.size() - 1) {
                if (code.equals("22")) {
                    holder.tipView.setVisibility(View.VISIBLE);
                    holder.tipView.setText(context.getResources().getString(R.string.t_ed_note));
                } else if (code.equals("06")) {
                    holder.tipView.setVisibility(View.VISIBLE);
                    holder.tipView.setText(context.getResources().getString(R.string.I_ed_note));
                } else if (code.equals("122")) {
                    holder.tipView.setVisibility(View.VISIBLE);
                    holder.tipView.setText(context.getResources().getString(R.string.t_ed_note_mei));
                }
            }
            // Text after the first '_' becomes the row's tip. Continuing the example, "/s_s" gives
            // tip "s" and chinese "/s".
            int pos0 = chinese.indexOf("_"); //强制尾注
            if (pos0 != -1) {
                String tip = chinese.substring(pos0 + 1);
                chinese = chinese.substring(0, pos0);
                holder.tipView.setVisibility(View.VISIBLE);
                holder.tipView.setText(tip);
            }
            holder.englishView.setVisibility(View.VISIBLE);
            holder.chineseView.setVisibility(View.VISIBLE);

            // Gets the letters to colour from the row's folder and finds their first occurrence in
            // the English word.
            String letters = PhoneticUtil.getLetters(subfolder); //着色字母
            int index0 = word.indexOf(letters);

            if (index0 != -1) { //着色
                String eals = word;
                // For code 147 the "1111" marker is removed from the displayed text. index0 is
                // looked up again in that text so the span stays aligned wherever the marker is.
                if (code.equals("147")) {
                    eals = word.replace("1111", "");
                    index0 = eals.indexOf(letters);
                }
                // A second occurrence, when there is one, is coloured instead of the first, except
                // in words containing "letter" or "yesterday". For example, letters "pa" in "papa"
                // give index0 0 and index1 2, so characters 2 to 4 are coloured.
                int index1 = eals.indexOf(letters, index0 + 1);

                SpannableStringBuilder ssb = new SpannableStringBuilder(eals);
                if (index1 != -1 && index1 > index0 && !eals.contains("letter") && !eals.contains("yesterday"))
                    ssb.setSpan(new ForegroundColorSpan(highlightColor), index1, index1 + letters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    ssb.setSpan(new ForegroundColorSpan(highlightColor), index0, index0 + letters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.englishView.setText(ssb);
            } else
                holder.englishView.setText(word);

            // "bianti" rows keep the voice name "bianti", so they all share one sound file and one
            // recording file. Other rows derive the name from the word.
            if ("bianti".equals(wordFolders.get(position))) {
                if (selectedPos == -1) {
                    selectedPos = position;
                    selectedWord = word.replace("", "").trim();
                }
            } else
                voiceName = PhoneticUtil.toFileName(word);
            // Rows after the first variant row colour that variant word inside their chinese text.
            // All other rows colour the symbol instead.
            if (selectedPos != -1 && position > selectedPos) { //变体之后的单词高亮变体词
                int index = chinese.indexOf(selectedWord);
                if (index != -1) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(chinese);
                    ssb.setSpan(new ForegroundColorSpan(highlightColor), index, index + selectedWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.chineseView.setText(ssb);
                } else
                    holder.chineseView.setText(chinese);
            } else { //高亮音标
                int index = chinese.indexOf(symbol);
                if (index != -1) {
                    // When the text contains "taɪpt", the second occurrence of the symbol is the
                    // one coloured.
                    if (chinese.contains("taɪpt")) { //特別处理
                        int index1 = chinese.indexOf(symbol, index + 1);
                        if (index1 > index) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder(chinese);
                            ssb.setSpan(new ForegroundColorSpan(highlightColor), index1, index1 + symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.chineseView.setText(ssb);
                        } else
                            holder.chineseView.setText(chinese);
                    } else {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(chinese);
                        ssb.setSpan(new ForegroundColorSpan(highlightColor), index, index + symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.chineseView.setText(ssb);
                    }
                } else
                    holder.chineseView.setText(chinese);
            }
            // For code 147 this runs last, so a found "hw" replaces whatever span the chinese text
            // got above.
            if (code.equals("147")) {
                int index = chinese.indexOf("hw");
                if (index != -1) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(chinese);
                    ssb.setSpan(new ForegroundColorSpan(highlightColor), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.chineseView.setText(ssb);
                }
            }

            // The path is built from the row's folder and voice name. Its existence is checked on
            // every bind, so the icon and listener always match the file on disk.
            final String recordPath = SEYBDetailActivity.sessionKey + "/" + code + "/" + wordFolders.get(position) + "/" + voiceName + "_record.amr";
            if (new File(recordPath).exists()) {
                holder.playRecordView.setImageResource(R.drawable.seyyybbtn_play_record_kong_listitem_selector);
                holder.playRecordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.setSource(recordPath);
                        player.resumeMusic();
                    }
                });
            } else {
                holder.playRecordView.setImageResource(R.drawable.seyyybic_play_record_kong_listitem_grey);
                holder.playRecordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show(context, "请先录音");
                    }
                });
            }

            final String plainText = word;
            holder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sound path is worked out at click time with the same voice name rules as
                    // the record path, and a missing file only shows a toast.
                    String voiceName = "bianti";
                    if (!"bianti".equals(wordFolders.get(position))) {
                        voiceName = PhoneticUtil.toFileName(plainText);
                    }
                    final String soundPath = SEYBDetailActivity.sessionKey + "/" + code + "/" + wordFolders.get(position) + "/" + voiceName + ".mp3";
                    if (new File(soundPath).exists()) {
                        player.setSource(soundPath);
                        player.resumeMusic();
                    } else {
                        ToastUtil.show(context, "发音文件未找到");
                    }
                }
            });
            holder.recordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RecordingDialog(context, recordPath) {
                        @Override
                        public void onRecordingFinished(Dialog dialog) {
                            // Rebinds the rows so the play-record icon and listener switch to the
                            // playable state once the new file exists.
                            adapter.notifyDataSetChanged();
                        }
                    }.requestRecordPermission();
                }
            });
            return view;
        }

        /**
         * Fields are filled by ButterKnife from the row layout in the constructor, once per
         * inflated view.
         */
        class WordItemHolder {
            @BindView(R.id.item_yinbiao_detail_word_zu_name)
            TextView groupNameView;
            @BindView(R.id.item_yinbiao_detail_word_zu_space)
            ImageView spaceView;
            @BindView(R.id.item_yinbiao_detail_word_tv_english)
            TextView englishView;
            @BindView(R.id.item_yinbiao_detail_word_tv_chinese)
            TextView chineseView;
            @BindView(R.id.item_yinbiao_detail_word_tv_tip)
            TextView tipView;

            @BindView(R.id.view_yinbiao_detail_yin_play)
            ImageView playView;
            @BindView(R.id.view_yinbiao_detail_yin_record)
            ImageView recordView;
            @BindView(R.id.view_yinbiao_detail_yin_play_record)
            ImageView playRecordView;

            WordItemHolder(View itemView) {
                ButterKnife.bindTarget(this, itemView);
            }
        }
    }

    public View getRootView() {
        return rootView;
    }
}

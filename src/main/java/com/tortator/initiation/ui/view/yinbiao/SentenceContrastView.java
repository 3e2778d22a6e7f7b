/*
 * Builds a list screen that contrasts two phonetic symbols through sentences, read from
 * duanju/_word.txt in the session folder named "<first id>_<second id>". The constructor loads
 * every line at once and hands the list to SentenceAdapter. The adapter parses each line into a
 * colored English sentence and a Chinese translation, then wires three buttons per row. The
 * buttons share one AudioPlayer to play the bundled mp3 or the learner's .amr recording, and one
 * opens a RecordingDialog that writes to the same recording path. When a recording finishes, the
 * adapter is refreshed so each row re-checks whether its recording file exists.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.letterYB.SEYBDuiBiDetailActivity;
import com.tortator.initiation.second.AudioPlayer;
import com.tortator.initiation.ui.dialog.RecordingDialog;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.util.java.ToastUtil;
import phonetic.PhoneticUtil;

import java.io.File;
import java.util.ArrayList;

public class SentenceContrastView {
    private Context context;

    private View view;
    private int textSize;
    private Typeface typeface;

    private ArrayList<String> wordList;
    private ListView listView;
    private SentenceAdapter adapter;
    private int redColor;
    private int blueColor;

    private String firstSymbolId;
    private String redSymbol;
    private String secondSymbolId;
    private String blueSymbol;
    private String folderName;

    private TextView leftTitle;
    private TextView rightTitle;

    public SentenceContrastView(Context context,
                                Typeface typeface,
                                int textSize,

                                String firstSymbol,
                                String firstSymbolId,

                                String secondSymbol,
                                String secondSymbolId) {
        this.context = context;
        this.typeface = typeface;
        this.textSize = textSize;
        view = LayoutInflater.from(context).inflate(R.layout.seyyybview_duibi_duanyu, null);

        this.firstSymbolId = firstSymbolId;
        this.redSymbol = firstSymbol;
        this.secondSymbolId = secondSymbolId;
        this.blueSymbol = secondSymbol;
        // Example: ids "a1" and "b2" give "a1_b2", the folder under which every path in this class
        // is built: the sentence list, the mp3 files and the recordings.
        folderName = firstSymbolId + "_" + secondSymbolId;

        redColor = context.getResources().getColor(R.color.word_red_color);
        blueColor = context.getResources().getColor(R.color.normal_blue_color);
        this.wordList = new ArrayList<>();
        // The list is read synchronously here, before the adapter exists, and is never reloaded
        // afterwards. folderName must already be set because the path depends on it.
        wordList.addAll(PhoneticUtil.readWordList(SEYBDuiBiDetailActivity.sessionKey + "/" + folderName + "/duanju/" + "_word.txt"));
        adapter = new SentenceAdapter();
        listView = (ListView) view.findViewById(R.id.view_yinbiao_detail_word_list);
        listView.setAdapter(adapter);
        // The handler field is initialised before this constructor body runs, so it is non-null
        // when passed to the player. Creating the player after setAdapter is enough because rows
        // only touch it inside click listeners.
        player = new AudioPlayer(context, handler);
        leftTitle = (TextView) view.findViewById(R.id.view_yinbiao_detail_word_title_left);
        rightTitle = (TextView) view.findViewById(R.id.view_yinbiao_detail_word_title_right);

        leftTitle.setText("[" + firstSymbol + "]发音（红色标注）");
        rightTitle.setText("[" + secondSymbol + "]发音(蓝色标注)");
    }

    public View getView() {
        return view;
    }


    class SentenceAdapter extends BaseAdapter {
        private String emptyText = "";

        @Override
        public int getCount() {
            return wordList == null ? 0 : wordList.size();
        }

        @Override
        public Object getItem(int position) {
            return wordList == null ? null : wordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SentenceHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_duibi_duanyu, parent, false);
                holder = new SentenceHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SentenceHolder) convertView.getTag();
            }

            holder.englishText.setTypeface(typeface);
            holder.englishText.setTextSize(textSize);

            holder.chineseText.setTypeface(typeface);
            // The Chinese line uses the same typeface, drawn three units smaller than the English
            // line.
            holder.chineseText.setTextSize(textSize - 3);

            String str = wordList.get(position);
            String chinese = "";

            // Removes U+FEFF byte-order marks, so a mark at the start of the file does not become
            // part of the first line's red part or of the file names built from it.
            String englishWithoutToken = str.replaceAll("\uFEFF", "");
            // Everything after the first "#" is the translation. Without a "#" the whole line
            // stays English and the translation is empty.
            int index = englishWithoutToken.indexOf("#");
            if (index != -1) {
                chinese = englishWithoutToken.substring(index + 1);
                englishWithoutToken = englishWithoutToken.substring(0, index);
            }

            // format: red parts _ sentence _ blue parts
            String colorFlag0 = "_";
            int index0 = englishWithoutToken.indexOf(colorFlag0);
            String colorFlag1 = "_";
            int index1 = englishWithoutToken.indexOf(colorFlag1, index0 + 1);
            // Example: for "a+b_X_c#d" the English part is "a+b_X_c", so index0 is 3, index1 is 5
            // and wordOrigin is "X". The red part is "a+b" and the blue part is "c".
            String wordOrigin = index1 != -1 ? englishWithoutToken.substring(index0 + 1, index1) : englishWithoutToken;

            if (index0 != -1) {
                SpannableStringBuilder builder1 = new SpannableStringBuilder(wordOrigin);
                // 红色
                String r = englishWithoutToken.substring(0, index0);
                // Red parts are separated by "+". Numeric parts are 1-based positions, stored
                // 0-based in rw, that pick which text parts in rwords are located but left
                // uncolored. With "x+y+2", rwords holds the converted x and y, rw holds 1, and y
                // is found but not colored.
                String[] red = r.split("\\+");
                ArrayList<String> rwords = new ArrayList<>();
                ArrayList<Integer> rw = new ArrayList<>();
                for (String w : red) {
                    if (PhoneticUtil.isNumeric(w)) {
                        rw.add(Integer.valueOf(w) - 1);
                    } else {
                        rwords.add(PhoneticUtil.toWordText(w));
                    }
                }

                // Searches run left to right. Each hit moves start just past the match, so a
                // repeated word colors its next occurrence instead of the first one again. A word
                // that is not found leaves start unchanged and is skipped silently.
                int start = 0;
                for (int i = 0; i < rwords.size(); i++) {
                    int find = wordOrigin.indexOf(rwords.get(i), start);
                    if (find != -1) {
                        if (!PhoneticUtil.containsIndex(i, rw)) {
                            // The span covers only the matched characters of wordOrigin.
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over text inserted at
                            // either edge.
                            builder1.setSpan(new ForegroundColorSpan(redColor), find, find + rwords.get(i).length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        start = find + rwords.get(i).length();
                    }
                }

                // 蓝色
                String b = englishWithoutToken.substring(index1 + 1);
                // Blue parts follow the same rules as red ones, but the search restarts from 0, so
                // blue matches do not depend on where the red search stopped.
                String[] blue = b.split("\\+");
                ArrayList<String> bwords = new ArrayList<>();
                ArrayList<Integer> bw = new ArrayList<>();
                for (String w : blue) {
                    if (PhoneticUtil.isNumeric(w)) {
                        bw.add(Integer.valueOf(w) - 1);
                    } else {
                        bwords.add(PhoneticUtil.toWordText(w));
                    }
                }

                int start2 = 0;
                for (int i = 0; i < bwords.size(); i++) {
                    int find = wordOrigin.indexOf(bwords.get(i), start2);
                    if (find != -1) {
                        if (!PhoneticUtil.containsIndex(i, bw)) {
                            builder1.setSpan(new ForegroundColorSpan(blueColor), find, find + bwords.get(i).length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        start2 = find + bwords.get(i).length();
                    }
                }

                holder.englishText.setVisibility(View.VISIBLE);
                holder.chineseText.setVisibility(View.VISIBLE);
                holder.englishText.setText(builder1);
                holder.chineseText.setText(chinese);
            } else {
                holder.englishText.setVisibility(View.VISIBLE);
                holder.chineseText.setVisibility(View.VISIBLE);
                holder.englishText.setText(wordOrigin);
                holder.chineseText.setText(chinese);
            }

            // The recording file is keyed by the plain sentence text, so two lines with the same
            // sentence share one recording.
            final String path = SEYBDuiBiDetailActivity.sessionKey + "/" + folderName + "/duanju/" + wordOrigin + "_record.amr";
            File file = new File(path);
            // The check runs at bind time, so the icon and click action show whether a recording
            // existed when the row was last drawn. This is why the dialog callback below refreshes
            // the adapter.
            if (file.exists()) {
                holder.playRecordButton.setImageResource(R.drawable.seyyybbtn_play_record_kong_listitem_selector);

                // Both branches set a listener, replacing any listener a recycled view still holds
                // from another row.
                holder.playRecordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.setSource(path);
                        player.resumeMusic();
                    }
                });
            } else {
                holder.playRecordButton.setImageResource(R.drawable.seyyybic_play_record_kong_listitem_grey);

                holder.playRecordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast(context, "请先录音");
                    }
                });
            }

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the recording, the reference audio name goes through
                    // PhoneticUtil.toAudioBaseName. Its existence is checked at click time rather
                    // than at bind time.
                    String sourcePath = SEYBDuiBiDetailActivity.sessionKey + "/" + folderName + "/duanju/" + PhoneticUtil.toFileName(wordOrigin) + ".mp3";
                    File file = new File(sourcePath);
                    if (file.exists()) {
                        player.setSource(sourcePath);
                        player.resumeMusic();
                    } else {
                        ToastUtil.showToast(context, "发音文件未找到");
                    }
                }
            });

            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog records into the same path the play-record button checks.
                    // Finishing calls notifyDataSetChanged, so getView runs again and switches
                    // this row to the playable icon.
                    RecordingDialog dialog = new RecordingDialog(context, path) {
                        @Override
                        public void onRecordingFinished(Dialog dialog) {
                            adapter.notifyDataSetChanged();
                        }

                    };
                    dialog.requestRecordPermission();
                }
            });
            return convertView;
        }

        /**
         * ButterKnife.bind fills these fields from the annotated ids once per inflated row. The
         * holder is then kept as the row's tag for reuse.
         */
        class SentenceHolder {

            @BindView(R.id.item_yinbiao_detail_duanyu_tv_english)
            TextView englishText;
            @BindView(R.id.item_yinbiao_detail_duanyu_tv_chinese)
            TextView chineseText;
            @BindView(R.id.view_yinbiao_detail_yin_play)
            ImageView playButton;
            @BindView(R.id.view_yinbiao_detail_yin_record)
            ImageView recordButton;
            @BindView(R.id.view_yinbiao_detail_yin_play_record)
            ImageView playRecordButton;

            SentenceHolder(View view) {
                ButterKnife.bindTarget(this, view);
            }
        }
    }

    private AudioPlayer player;
    /**
     * AudioPlayer receives this handler, but every message falls through to default, so nothing
     * the player sends changes this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }

        ;
    };

}

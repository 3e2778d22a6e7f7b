/*
 * Shows a grid of single words contrasting two phonetic symbols, read from danci/_word.txt in the
 * "<first id>_<second id>" session folder. WordAdapter colors each cell by position parity and
 * wires three buttons: play the word's mp3, record through RecordingDialog, and play that
 * recording back. All audio goes through one shared AudioPlayer. Every file path is rebuilt from
 * the word text, so the word doubles as the file name. A finished recording refreshes the adapter,
 * so the cell's playback button re-checks the recording file.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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

public class WordContrastView {
    private Context context;

    private View view;
    private int textSize;
    private Typeface typeface;

    private ArrayList<String> wordList;
    private GridView gridView;
    private WordAdapter adapter;

    private int redColor;
    private int blueColor;
    private TextView leftTitle;
    private TextView rightTitle;
    private String firstSymbolId;
    private String redSymbol;
    private String secondSymbolId;
    private String blueSymbol;
    private String folderName;

    public WordContrastView(Context context,
                            Typeface typeface,
                            int textSize,
                            String firstSymbol,
                            String firstSymbolId,
                            String secondSymbol,
                            String secondSymbolId) {
        this.context = context;
        this.typeface = typeface;
        this.textSize = textSize;
        view = LayoutInflater.from(context).inflate(R.layout.seyyybview_duibi_word, null);

        leftTitle = (TextView) view.findViewById(R.id.view_yinbiao_detail_word_title_left);
        rightTitle = (TextView) view.findViewById(R.id.view_yinbiao_detail_word_title_right);

        redColor = context.getResources().getColor(R.color.word_red_color);
        blueColor = context.getResources().getColor(R.color.normal_blue_color);

        this.wordList = new ArrayList<>();

        this.firstSymbolId = firstSymbolId;
        this.redSymbol = firstSymbol;
        this.secondSymbolId = secondSymbolId;
        this.blueSymbol = secondSymbol;
        // folderName must be set before the list path below is built from it.
        folderName = firstSymbolId + "_" + secondSymbolId;

        leftTitle.setText("[" + firstSymbol + "]");
        rightTitle.setText("[" + secondSymbol + "]");

        // The list is loaded synchronously before the adapter is attached and is never reloaded.
        wordList.addAll(PhoneticUtil.readWordList(SEYBDuiBiDetailActivity.sessionKey + "/" + folderName + "/danci/" + "_word.txt"));
        adapter = new WordAdapter();
        gridView = (GridView) view.findViewById(R.id.view_yinbiao_detail_word_list);
        gridView.setAdapter(adapter);
        // The player is created after setAdapter. Cells use it only inside click listeners, so it
        // is in place before any click can happen.
        player = new AudioPlayer(context, handler);
    }

    public View getView() {
        return view;
    }

    class WordAdapter extends BaseAdapter {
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
            WordHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_duibi_word, parent, false);
                holder = new WordHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WordHolder) convertView.getTag();
            }

            holder.englishText.setTypeface(typeface);
            holder.englishText.setTextSize(textSize);
            // Strips U+FEFF marks so the shown word, and the file names derived from it, match the
            // word itself.
            final String word = wordList.get(position).replaceAll("\uFEFF", "");
            holder.englishText.setVisibility(View.VISIBLE);
            holder.englishText.setText(word);

            // even rows use the first symbol's color, odd rows the second's
            if (position % 2 == 0) {
                // Entries are read as alternating: positions 0 and 2 are red, 1 and 3 are blue. An
                // extra or missing line in the file shifts the color of every later word.
                holder.englishText.setTextColor(redColor);
            } else {
                holder.englishText.setTextColor(blueColor);
            }

            // Example: the word "ship" in folder "a1_b2" records to
            // <sessionKey>/a1_b2/danci/ship_record.amr.
            final String recordPath = SEYBDuiBiDetailActivity.sessionKey + "/" + folderName + "/danci/" + word + "_record.amr";
            File file = new File(recordPath);
            // Existence is checked when the cell is bound. The dialog callback below redraws the
            // cells so a new recording becomes playable.
            if (file.exists()) {
                holder.playRecordButton.setImageResource(R.drawable.seyyybbtn_play_record_kong_listitem_selector);

                // Both branches set a listener, so a recycled cell never keeps another word's
                // action.
                holder.playRecordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.setSource(recordPath);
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
                    // Unlike SentenceContrastView, the mp3 name is the raw word without
                    // toAudioBaseName. It is checked at click time.
                    String wordPath = SEYBDuiBiDetailActivity.sessionKey + "/" + folderName + "/danci/" + word + ".mp3";
                    File file = new File(wordPath);
                    if (file.exists()) {
                        player.setSource(wordPath);
                        player.resumeMusic();
                    } else {
                        ToastUtil.showToast(context, "发音文件未找到");
                    }
                }
            });

            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records into the same path the playback button checks. notifyDataSetChanged
                    // on finish makes getView pick up the new file.
                    RecordingDialog dialog = new RecordingDialog(context, recordPath) {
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
         * ButterKnife.bind fills these fields from the annotated ids once per inflated cell. The
         * holder is then kept as the cell's tag.
         */
        class WordHolder {

            @BindView(R.id.item_yinbiao_detail_word_tv_english)
            TextView englishText;
            @BindView(R.id.view_yinbiao_detail_yin_play)
            ImageView playButton;
            @BindView(R.id.view_yinbiao_detail_yin_record)
            ImageView recordButton;
            @BindView(R.id.view_yinbiao_detail_yin_play_record)
            ImageView playRecordButton;

            WordHolder(View view) {
                ButterKnife.bindTarget(this, view);
            }
        }
    }

    private AudioPlayer player;
    /**
     * Messages from the player fall through to default and are ignored.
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

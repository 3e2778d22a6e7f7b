/*
 * Fills a grid of square character cells from a list of ShiZhi. The cell side comes from the
 * screen width, and each cell's text colour and state icon come from the item's learn state. Views
 * are recycled through WordViewHolder, so getView resets colour and icon on every bind.
 */
package com.tortator.initiation.studyzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;

import java.util.List;

import screen.ScreenUtil;
import me.grantland.widget.AutofitTextView;

public class SESzWordListAdapter extends BaseAdapter {
    private Context context;
    private List<ShiZhi> words;
    /**
     * Colours are read once in the constructor, so a later theme or resource change is not picked
     * up until a new adapter is built.
     */
    private int learnedColor;
    private int normalColor;
    private int cellSize;

    public SESzWordListAdapter(Context context, List<ShiZhi> words) {
        this.context = context;
        this.words = words;
        this.learnedColor = context.getResources().getColor(R.color.main_word_learned);
        this.normalColor = context.getResources().getColor(R.color.main_word_normal);
        // Must run before the first getView, because cellSize sizes newly inflated cells.
        updateCellSize();
    }

    /**
     * 设置单词列表
     */
    public void setWords(List<ShiZhi> words) {
        // The list is kept by reference, not copied; changing it later without calling this method
        // leaves the view stale.
        this.words = words;
        notifyDataSetChanged();
    }

    /**
     * 更新cell大小
     */
    public void updateCellSize() {
        int maxWidth = ScreenUtil.getScreenWidth(context);
        if (ScreenUtil.isLandscape(context)) {
            // In landscape only 70% of the width is used, e.g. 2000 px becomes 1400 px.
            maxWidth = maxWidth * 70 / 100;
        }
        // A cell takes 11% of the usable width, truncated: 1080 px portrait gives 118 px, 1400 px
        // gives 154 px. Calling this again affects only cells inflated afterwards, because
        // recycled views keep their old layout params.
        this.cellSize = (int) (maxWidth * 0.11);
    }

    @Override
    public int getCount() {
        return (words == null) ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        return (words == null) ? null : words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.renziitem_main_word, parent, false);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellSize, cellSize);
            convertView.setLayoutParams(params);

            holder = new WordViewHolder();
            holder.wordText = convertView.findViewById(R.id.tv_word);
            holder.stateIcon = convertView.findViewById(R.id.iv_state);

            convertView.setTag(holder);
        } else {
            holder = (WordViewHolder) convertView.getTag();
        }

        ShiZhi shiZhi = words.get(position);

        holder.wordText.setText(shiZhi.getZi());
        // Reset to the normal colour first, because a recycled view may still carry the learned
        // colour from another item.
        holder.wordText.setTextColor(normalColor);

        int learnState = shiZhi.getLearnState();
        // State 1 shows the written icon with normal text, and state 2 shows the learned icon with
        // learned-colour text.
        if (learnState == 1) {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.seyyrenziicon_shizi_state_writed);
        } else if (learnState == 2) {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.seyyrenziicon_shizi_state_learned);
            holder.wordText.setTextColor(learnedColor);
        } else {
            // Any other state hides the icon, so a recycled cell does not keep a stale one.
            holder.stateIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class WordViewHolder {
        public AutofitTextView wordText;
        public ImageView stateIcon;
    }
}

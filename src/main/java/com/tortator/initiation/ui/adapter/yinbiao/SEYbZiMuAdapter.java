/*
 * Fills a grid of letters, splitting each entry at its first "/" into a letter label and a
 * phonetic label, with the new tag always hidden. A click reports only the cell's position to the
 * OnLetterClickListener, not the entry. setLetters replaces the entries and redraws the grid.
 * Cells are recycled through LetterViewHolder.
 */
package com.tortator.initiation.ui.adapter.yinbiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;

public class SEYbZiMuAdapter extends BaseAdapter {
    private Context context;
    private String[] letters;
    private OnLetterClickListener listener;

    public interface OnLetterClickListener {
        void onLetterClick(int position);
    }

    public OnLetterClickListener getListener() {
        return listener;
    }

    public void setListener(OnLetterClickListener listener) {
        this.listener = listener;
    }

    public SEYbZiMuAdapter(Context context, String[] letters) {
        this.context = context;
        this.letters = letters;
    }

    /**
     * Passing null empties the grid, because getCount then returns 0.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return letters == null ? 0 : letters.length;
    }

    @Override
    public Object getItem(int position) {
        return letters == null ? null : letters[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LetterViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_grid_zimu, parent, false);
            viewHolder = new LetterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LetterViewHolder) convertView.getTag();
        }

        // the text before "/" is the letter, the rest its phonetic symbol
        final String letter = letters[position];
        // "B/bi:/" gives text "B" and yinbiao "/bi:/", because the second substring starts at the
        // slash and keeps it. Every entry must contain "/": otherwise indexOf returns -1 and
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        String text = letter.substring(0, letter.indexOf("/"));
        String yinbiao = letter.substring(letter.indexOf("/"));
        viewHolder.letterView.setText(text);
        viewHolder.pinyinView.setText(yinbiao);
        // Hidden on every bind, so a recycled cell never shows the tag.
        viewHolder.newTagView.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set.
                if (listener != null) {
                    listener.onLetterClick(position);
                }
            }
        });
        return convertView;
    }

    class LetterViewHolder {
        @BindView(R.id.item_group_gridview_iv_newtag)
        ImageView newTagView;
        @BindView(R.id.item_group_gridview_tv)
        TextView letterView;
        @BindView(R.id.item_group_gridview_tv_yinbiao)
        TextView pinyinView;

        LetterViewHolder(View convertView) {
            ButterKnife.bindTarget(this, convertView);
        }
    }

}

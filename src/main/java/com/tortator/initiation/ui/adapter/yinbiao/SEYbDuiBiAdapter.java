/*
 * Shows pairs of strings side by side, one row for each entry of values. Each pairs entry is split
 * at "_" into a left label and a right label. Both labels turn blue when
 * FileExistenceChecker.isAvailable accepts the row's value and grey otherwise. Clicking a row
 * sends the type, position, raw pair string and value to the OnPairClickListener. The arrays are
 * set only by the constructor, and no method replaces them.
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

import util.FileExistenceChecker;

public class SEYbDuiBiAdapter extends BaseAdapter {
    private Context context;
    private int type;
    /**
     * Uses the same positions as values, so it must hold at least as many entries as values.
     */
    private String[] pairs;
    private String[] values;

    private OnPairClickListener listener;

    public interface OnPairClickListener {
        void onPairClick(int type, int position, String pair, String value);
    }

    public OnPairClickListener getListener() {
        return listener;
    }

    public void setListener(OnPairClickListener listener) {
        this.listener = listener;
    }

    public SEYbDuiBiAdapter(Context context, String[] items, String[] values, int type) {
        this.context = context;
        this.pairs = items;
        this.values = values;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The row count follows values, not pairs.
        return values == null ? 0 : values.length;
    }

    @Override
    public Object getItem(int position) {
        // A null values array gives null. Otherwise the value string is returned, not the pair.
        return values == null ? null : values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PairViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_unit_duibi, parent, false);
            viewHolder = new PairViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PairViewHolder) convertView.getTag();
        }

        // each pair is stored as "left_right"
        String items[] = pairs[position].split("_");
        // "a_b" splits into ["a", "b"], and any text after a second "_" is ignored. The right side
        // must not be empty: split drops trailing empty strings, so "a_" would leave no items[1].
        viewHolder.leftView.setText(items[0]);
        viewHolder.rightView.setText(items[1]);
        // Both labels are coloured on each branch, so a recycled row never keeps the colour of its
        // previous pair.
        if (!FileExistenceChecker.exists(values[position])) {
            viewHolder.leftView.setTextColor(context.getResources().getColor(R.color.about_grey));
            viewHolder.rightView.setTextColor(context.getResources().getColor(R.color.about_grey));
        } else {
            viewHolder.leftView.setTextColor(context.getResources().getColor(R.color.normal_blue_color));
            viewHolder.rightView.setTextColor(context.getResources().getColor(R.color.normal_blue_color));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads both arrays when the click happens rather than when the row is bound.
                    // Because neither array changes after construction, the strings are the same
                    // either way.
                    listener.onPairClick(type, position, pairs[position], values[position]);
                }
            }
        });

        return convertView;
    }

    class PairViewHolder {
        @BindView(R.id.item_unit_textview_left)
        TextView leftView;
        @BindView(R.id.item_unit_textview_right)
        TextView rightView;
        @BindView(R.id.item_unit_line_right)
        ImageView lineView;

        PairViewHolder(View view) {
            ButterKnife.bindTarget(this, view);
        }
    }

}

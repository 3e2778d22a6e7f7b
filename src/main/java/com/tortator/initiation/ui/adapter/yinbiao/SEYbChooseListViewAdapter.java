/*
 * Lists option strings and shows a check icon only on the row whose index equals selected. Rows
 * are recycled through ChooseViewHolder. setData replaces the options and the chosen index in one
 * step and redraws. Clicks are not handled here.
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

public class SEYbChooseListViewAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    /**
     * Index of the checked row. A value outside 0 to count minus 1, such as -1, leaves every row
     * unchecked.
     */
    private int selected;

    public SEYbChooseListViewAdapter(Context context, String[] items, int selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    /**
     * Both values are replaced before the single redraw, so the list is never drawn with the new
     * options and the old index.
     */
    public void setData(String[] items, int selected) {
        this.items = items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array yields an empty list instead of an exception.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_group_pop_choose_list, parent, false);
            viewHolder = new ChooseViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChooseViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(items[position]);

        // With selected 2, row 2 shows the icon and rows 0, 1 and 3 hide it. The GONE branch
        // matters because a recycled row may still have its icon visible from an earlier position.
        if (selected == position) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ChooseViewHolder {
        @BindView(R.id.popup_night_item_tv)
        TextView textView;
        @BindView(R.id.popup_night_select01)
        ImageView checkIcon;

        ChooseViewHolder(View view) {
            ButterKnife.bindTarget(this, view);
        }
    }

}

/*
 * Builds a menu whose rows show a title, an icon chosen by position, and a marker that is always
 * hidden. Clicking a row sends its index and title through onItemClick to the OnMenuClickListener,
 * if one is set. setTitles replaces the list and redraws it.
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

public class SEYbTitleMenuAdapter extends BaseAdapter {
    private Context context;
    private String[] titles;
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onMenuClick(int index, String title);
    }

    public SEYbTitleMenuAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    public OnMenuClickListener getListener() {
        return listener;
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Icons follow position, not title, so a new array keeps the same icon order. A longer array
     * reaches further along the consecutive ids.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives an empty menu.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles == null ? null : titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A click is ignored while no listener is set.
     */
    private void onItemClick(int position, String text, View v) {
        if (listener != null) {
            listener.onMenuClick(position, text);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_group_main_menu, parent, false);
            viewHolder = new MenuViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuViewHolder) convertView.getTag();
        }

        final String text = titles[position];
        // Row 3 shows titles[3] with the icon whose id is the base id plus 3.
        viewHolder.titleView.setText(text);
        // menu icons are consecutive resource ids starting at this one
        viewHolder.iconView.setImageResource(2131165908 + position);
        // The marker is hidden on every bind, so no row ever shows it.
        viewHolder.newPointView.setVisibility(View.GONE);
        // The handler is set again on each bind, so a reused row reports its current index and
        // title.
        convertView.setOnClickListener(v -> onItemClick(position, text, v));
        return convertView;
    }


    class MenuViewHolder {
        @BindView(R.id.item_group_main_menu_iv)
        ImageView iconView;
        @BindView(R.id.item_group_main_menu_tv)
        TextView titleView;
        @BindView(R.id.item_group_main_menu_newpoint)
        ImageView newPointView;

        MenuViewHolder(View convertView) {
            ButterKnife.bindTarget(this, convertView);
        }
    }

}

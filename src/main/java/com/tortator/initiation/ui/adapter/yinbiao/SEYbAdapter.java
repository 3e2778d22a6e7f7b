/*
 * Shows one text row per entry of the parallel items and keys arrays, colouring a row blue when
 * FileExistenceChecker.exists accepts its key and grey otherwise. getView inflates a row or reuses
 * one through its ViewHolder, binds the text and colour, and installs a click handler. That
 * handler passes the type, position, text and key through notifyClick to the registered
 * OnItemClickListener. setData replaces both arrays and the type together and redraws the list.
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

public class SEYbAdapter extends BaseAdapter {
    private Context context;
    /**
     * Caller-chosen value that is never read here; it is handed back unchanged in every click
     * callback, and setData may replace it.
     */
    private int type;
    private String[] items;
    /**
     * Parallel to items, so keys[i] belongs to items[i]. It must be at least as long as items,
     * because getCount looks only at items.
     */
    private String[] keys;

    private OnItemClickListener listener;

    /**
     * Does nothing while no listener is set, so clicks before setListener are lost.
     */
    private void notifyClick(int position, String text, String key, View view) {
        if (listener != null) {
            listener.onItemClick(type, position, text, key);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int type, int position, String text, String key);
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public SEYbAdapter(Context context, String[] items, String[] keys, int type) {
        this.context = context;
        this.items = items;
        this.keys = keys;
        this.type = type;
    }

    public void setData(String[] items, String[] keys, int type) {
        this.items = items;
        this.keys = keys;
        this.type = type;
        // Runs getView again for the visible rows, so their colours and click handlers pick up the
        // new keys and type.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // A null array gives null, but an index past the end still throws.
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_group_main_new, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String text = items[position];
        final String key = keys[position];
        viewHolder.textView.setText(text);
        // The colour is set on both branches because a reused row would otherwise keep the colour
        // of the row it showed before.
        if (!FileExistenceChecker.exists(key)) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.about_grey));
        } else {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.normal_blue_color));
        }
        // The handler is replaced on every bind, so a recycled row reports its current position,
        // text and key, not the ones from its earlier row.
        convertView.setOnClickListener(v -> notifyClick(position, text, key, v));
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_group_main_iv)
        ImageView imageView;
        @BindView(R.id.item_group_main_tv)
        TextView textView;

        ViewHolder(View convertView) {
            ButterKnife.bindTarget(this, convertView);
        }
    }

}

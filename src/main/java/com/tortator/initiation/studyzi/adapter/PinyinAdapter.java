/*
 * Shows each pinyin string in the tvContent text view of renzipinyin_item, with click handling
 * inherited from ClickableListAdapter.
 */
package com.tortator.initiation.studyzi.adapter;

import android.widget.TextView;

import com.tortator.initiation.R;

import java.util.List;

public class PinyinAdapter extends ClickableListAdapter<String> {
    public PinyinAdapter(List<String> items) {
        super(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.renzipinyin_item;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, String item) {
        // The view is looked up on every bind, because the base holder caches no child views.
        TextView content = holder.itemView.findViewById(R.id.tvContent);
        content.setText(item);
    }
}

/*
 * Shows each phrase string in the tvContent text view of renzilist_item_phrase, with click
 * handling inherited from ClickableListAdapter.
 */
package com.tortator.initiation.studyzi.adapter;

import android.widget.TextView;

import com.tortator.initiation.R;

import java.util.List;

public class PhraseAdapter extends ClickableListAdapter<String> {
    public PhraseAdapter(List<String> items) {
        super(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.renzilist_item_phrase;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, String item) {
        // The view is looked up on every bind, because the base holder caches no child views.
        TextView content = holder.itemView.findViewById(R.id.tvContent);
        content.setText(item);
    }
}

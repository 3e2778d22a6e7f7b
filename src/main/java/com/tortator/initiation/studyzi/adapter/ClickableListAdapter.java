/*
 * Base RecyclerView adapter for layouts with a single click target. Subclasses supply the layout
 * and the binding. Each row view stores its bound position as a tag, and the adapter itself is the
 * click listener that reads the tag back and reports the position to an optional
 * OnItemClickListener.
 */
package com.tortator.initiation.studyzi.adapter;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ClickableListAdapter<T> extends RecyclerView.Adapter<ClickableListAdapter.ItemViewHolder> implements View.OnClickListener {
    private List<T> items;
    private OnItemClickListener listener;
    public ClickableListAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract int getLayoutId();
    protected abstract void bindItem(ItemViewHolder holder, T item);

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The tag holds the position from the most recent bind, and onClick relies on it being an
        // Integer.
        holder.itemView.setTag(position);
        bindItem(holder, items.get(position));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        ItemViewHolder result = new ItemViewHolder(view);
        // One listener instance, this adapter, is shared by every row; rows are told apart only by
        // their tag.
        view.setOnClickListener(this);
        return result;
    }

    /**
     * Accepts only ArrayList, unlike the constructor, and refreshes the whole list.
     */
    public void setItems(ArrayList<T> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Without a listener, clicks are ignored; the unboxing cast fails if anything else
            // overwrites the view's tag.
            listener.onItemClick((int)view.getTag());
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

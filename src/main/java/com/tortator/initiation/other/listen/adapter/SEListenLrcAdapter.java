/*
 * Adapts a list of lyric rows to ListenLrcRowView items and marks the row at currentIndex as
 * current. The list passed to setRows is kept by reference, so clearRows empties the caller's list
 * too. Both setters redraw through notifyDataSetChanged.
 */
package com.tortator.initiation.other.listen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tortator.initiation.other.listen.model.SEListenLrcRow;
import com.tortator.initiation.other.listen.view.ListenLrcRowView;

import java.util.List;

import screen.ScreenUtil;

public class SEListenLrcAdapter extends BaseAdapter {

    private List<SEListenLrcRow> rows;
    /**
     * Starts at 0, so the first row is marked current until setCurrentIndex is called.
     */
    private int currentIndex;

    public void clearRows() {
        if (rows != null) {
            rows.clear();
            notifyDataSetChanged();
        }
    }

    public List<SEListenLrcRow> getRows() {
        return rows;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    public void setRows(List<SEListenLrcRow> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows == null?0:rows.size();
    }

    @Override
    public Object getItem(int i) {
        return rows == null?null:rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view1, ViewGroup viewGroup) {
        ListenLrcRowView view;
        if (view1 == null) {   //第一次创建
            Context context = viewGroup.getContext();
            view = new ListenLrcRowView(context);
            // Parent height is set only when a view is first made, as screen height minus 204 dp.
            // For a 1920 px screen where 204 dp is 612 px, it is 1308.
            int screenHeight = ScreenUtil.getScreenHeight(context);
            int diff = ScreenUtil.dpToPx(context,204.0F);
            view.setParentHeight(screenHeight - diff);
        } else {
            view = (ListenLrcRowView) view1;
        }
        // rows is non-null here, since with a null list getCount returns 0 and no view is
        // requested.
        SEListenLrcRow row = rows.get(i);
        view.setText(row.getContent());
        if(i == currentIndex) {
            view.setCurrent(true);
        } else {
            view.setCurrent(false);
        }
        return view;
    }

}

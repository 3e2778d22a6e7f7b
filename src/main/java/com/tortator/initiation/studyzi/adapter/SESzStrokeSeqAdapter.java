/*
 * Backs a list or grid with one cell per stroke of a character, where each cell is a StrokeSeqView
 * showing the strokes drawn so far. setCartoonInfo loads stroke data sized to the cell, and clear
 * empties the list. Both call notifyDataSetChanged so the attached view rebuilds.
 */
package com.tortator.initiation.studyzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiCartoonInfo;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiStrokeCourse;
import com.tortator.initiation.studyzi.view.stroke.StrokeSeqView;

import java.util.ArrayList;
import java.util.List;

public class SESzStrokeSeqAdapter extends BaseAdapter {
    private Context context;
    /**
     * The 64 default is replaced in the constructor by the s36 dimension, so it only matters if
     * that lookup is removed.
     */
    private int cellSize = 64;
    private List<RenZiStrokeCourse> strokeCourses = new ArrayList<>();

    public SESzStrokeSeqAdapter(Context context) {
        this.context = context;
        this.cellSize = (int)context.getResources().getDimension(R.dimen.s36);
    }

    public void clear(){
        strokeCourses = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setCartoonInfo(RenZiCartoonInfo info){
        if(info == null){
            return;
        }
        // Stroke data is requested at cellSize, so it matches the size each StrokeSeqView draws
        // at; a null result is tolerated by getCount.
        strokeCourses = info.getCharData(cellSize);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (strokeCourses == null) ? 0 : strokeCourses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the stroke course, so callers cannot fetch item data
        // through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = new StrokeSeqView(context);
            // Each cell is 4 px larger than cellSize on both sides; the third argument is the view
            // type passed to AbsListView.LayoutParams.
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize + 4, cellSize + 4, 1));
        }

        // each cell shows the strokes up to and including this position
        ((StrokeSeqView)convertView).setStrokes(strokeCourses.subList(0, position + 1), cellSize);

        return convertView;
    }
}

/*
 * A ListView that is never focusable and measures to the full height of its rows.
 */
package com.tortator.initiation.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor clears focusability so the list does not take focus from the views
        // around it.
        setFocusable(false);
    }

    public MyListView(Context context) {
        super(context);
        setFocusable(false);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same unbounded AT_MOST height spec as the other expanding views; the width spec is
        // passed through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

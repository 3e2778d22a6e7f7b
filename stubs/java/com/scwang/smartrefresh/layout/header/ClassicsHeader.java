/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a line of text above the content that says
 * what the refresh gesture is doing.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }

    @Override
    public void onStateChanged(String text) {
        setText(text);
    }
}

package com.tortator.initiation.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The play progress bar of the phonetic detail pages. */
public class MyPlaySeekBar extends SeekBar {
    public MyPlaySeekBar(Context context) {
        super(context);
    }

    public MyPlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPlaySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

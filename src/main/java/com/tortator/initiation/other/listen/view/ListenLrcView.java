/*
 * Lyric list that keeps the line matching the playback time highlighted and scrolled near its
 * vertical middle. setLrc loads rows into the list's own adapter and records whether any row
 * carries a usable timestamp. scrollToTime acts only when that flag and the auto-scroll flag are
 * both set. Touching the list turns auto-scroll off, and resumeHandler turns it back on 2 seconds
 * after the finger lifts.
 */
package com.tortator.initiation.other.listen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.tortator.initiation.other.listen.adapter.SEListenLrcAdapter;
import com.tortator.initiation.other.listen.model.SEListenLrcRow;

import java.util.List;

import screen.ScreenUtil;

public class ListenLrcView extends ListView {
    private static final int AUTO_SCROLL_DELAY = 2000;

    private SEListenLrcAdapter adapter;
    private boolean autoScroll = true;
    private boolean hasTimestamps = false;
    private Context context;

    public ListenLrcView(Context context) {
        super(context);
        initView(context);
    }

    public ListenLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        adapter = new SEListenLrcAdapter();
        setAdapter(adapter);
    }

    public void clear() {
        adapter.clearRows();
    }

    public void enableAutoScroll() {
        autoScroll = true;
    }

    /**
     * Selects the last row whose time is not after the given time: the loop stops at the first
     * later row and takes the one before it. For rows at 0, 5000 and 9000 and a time of 6000, it
     * stops at index 2 and selects 1. A time before every row selects 0, and a time past the last
     * row selects the last row.
     */
    public void scrollToTime(long time) {
        if (autoScroll && hasTimestamps && adapter.getRows() != null) {
            for (int i=0;i<adapter.getCount();i++) {
                if (time < adapter.getRows().get(i).getTime()) {
                    if (i != 0) {
                        adapter.setCurrentIndex(i-1);
                        scrollToRow(i-1);
                    } else {
                        adapter.setCurrentIndex(0);
                        scrollToRow(0);
                    }
                    break;
                }
                if (i == adapter.getCount() - 1) {
                    adapter.setCurrentIndex(i);
                    scrollToRow(i);
                }
            }
        }
    }

    public void scrollToRow(int row) {
        // Places the row's top 15 dp above the list's vertical middle.
        smoothScrollToPositionFromTop(row, getHeight() / 2 - ScreenUtil.dpToPx(context, 15f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        autoScroll = false;
        // Dropping a pending resume makes each new gesture restart the 2-second delay from its own
        // release.
        resumeHandler.removeMessages(0);
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            resumeHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    public void setLrc(List<SEListenLrcRow> rows) {
        hasTimestamps = false;

        for (SEListenLrcRow row : rows) {
            // Rows at 0 or Integer.MAX_VALUE don't count as timed, so a list without other times,
            // or an empty one, never auto-scrolls.
            if (row.getTime() > 0 && row.getTime() != 0x7FFFFFFF) {
                hasTimestamps = true;
            }
        }

        adapter.setRows(rows);
    }

    // Re-enables auto scrolling some time after the user stops touching the list.
    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            autoScroll = true;
        }
    };
}

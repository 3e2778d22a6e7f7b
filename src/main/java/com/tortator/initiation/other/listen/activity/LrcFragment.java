/*
 * Shows the lyric rows of an audio track in a ListenLrcView and toggles an empty-state hint. Rows
 * given through showLrc are sorted and copied into lrcRows, so rows that arrive before the view is
 * bound are still shown: onActivityCreated replays them once the view exists. Every other public
 * method checks for a bound view first and does nothing without one.
 */
package com.tortator.initiation.other.listen.activity;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.other.listen.model.SEListenLrcRow;
import com.tortator.initiation.other.listen.view.ListenLrcView;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LrcFragment extends BaseTabFragment {

    @BindView(R.id.lrcview) ListenLrcView lrcView;
    @BindView(R.id.empty_hint) TextView emptyHint;
    /**
     * Cached copy of the last rows passed to showLrc. pauseLrc clears only the view, not this
     * list.
     */
    private List<SEListenLrcRow> lrcRows = new ArrayList<>();
    private boolean lrcViewCreated;

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no cached rows, the hint keeps whatever visibility the layout gives it.
        if (!lrcRows.isEmpty()) {
            lrcView.setLrc(lrcRows);
            setEmptyHintVisible(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_lrc,null,false);
        ButterKnife.bindTarget(this,view);
        lrcViewCreated = true;
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Auto-scroll is re-enabled on every visibility change, whether shown or hidden. lrcView
        // is null if this runs before onCreateView.
        if (lrcView != null) {
            lrcView.enableAutoScroll();
        }
    }

    /**
     * 清空歌词
     */
    public void pauseLrc() {
        if (lrcView != null) {
            lrcView.clear();
        }
    }

    /**
     * 展示歌词
     */
    public void showLrc(List<SEListenLrcRow> rows) {
        // Sorts the caller's list in place using the rows' own ordering, and that same list object
        // is what the view receives.
        Collections.sort(rows);
        this.lrcRows.clear();
        this.lrcRows.addAll(rows);
        if (lrcView != null) {
            lrcView.setLrc(rows);
        }
    }

    public void updateLrcTime(long time) {
        if (lrcView != null) {
            lrcView.scrollToTime(time);
        }
    }

    public void setEmptyHintVisible(boolean visible) {
        if (emptyHint != null) {
            emptyHint.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }
}

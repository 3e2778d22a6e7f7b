/*
 * Shows the "mine" tab screen. onCreateView inflates frag_mine, binds the annotated views to it,
 * then calls initView and initData in that order, and both of those only log. The tag and activity
 * values used in the logs are inherited from BaseTabFragment. The other lifecycle overrides only
 * forward to the superclass.
 */
package com.tortator.initiation.ui.fragment;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortator.initiation.R;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;

/**
 * 我的界面
 */
public class MineFragment2 extends BaseTabFragment {

    /**
     * Holds the view returned from onCreateView, so it is null until that method has run.
     */
    View rootView;

    /**
     * Filled by ButterKnife.bindTarget in onCreateView, so it is null before the view is created.
     */
    @BindView(R.id.iv_more_line)
    ImageView moreLineView;

    public void initData() {
        Logger.print(tag + "  initView activity=" + activity);
    }

    protected void initView(View rootView) {
        Logger.print(tag + "  initView activity=" + activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.log(tag + " onAttach context   activity=" + this.activity);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log(tag + " onAttach context  activity=" + activity);
    }

    /**
     * Only the iv_more_line view is wired to this handler.
     */
    @OnClick({R.id.iv_more_line})
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because no parent is given, the layout_* attributes on the root element of frag_mine are
        // not applied when inflating.
        rootView = inflater.inflate(R.layout.frag_mine, null, false);
        // Binding must happen before initView and initData so the bound fields are set when they
        // run.
        ButterKnife.bindTarget(this, rootView);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

/*
 * Shows the phonetic-chart tab and switches it between two prebuilt views: SEYinBiaoView when the
 * cached key_yin_biao_version is 0, SEYinBiaoMeiView otherwise. onCreateView binds views, sets the
 * switch icon from the stored version, then builds the handler and both views and posts
 * MSG_REFRESH_VIEW. A tap on the switch writes the flipped version to CacheStore before posting
 * MSG_SWITCH_VERSION. The order matters because the handler reads the version from the cache, not
 * from the message.
 */
package com.tortator.initiation.ui.fragment;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.ui.view.yinbiao.SEYinBiaoMeiView;
import com.tortator.initiation.ui.view.yinbiao.SEYinBiaoView;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;

public class YinBiaoFragment extends BaseTabFragment {
    @BindView(R.id.lay_contant)
    LinearLayout contentLayout;

    @BindView(R.id.main_grid_view_qiehuan)
    ImageView switchImage;
    View rootView;

    /**
     * Both messages swap the shown view; only MSG_SWITCH_VERSION also shows a toast naming the new
     * version.
     */
    private static final int MSG_REFRESH_VIEW = 1;
    private static final int MSG_SWITCH_VERSION = 2;

    private SEYinBiaoView yinBiaoView;
    private SEYinBiaoMeiView yinBiaoMeiView;
    private LocalActivityManager localActivityManager;
    private YinBiaoHandler handler;

    public void initYinBiaoViews() {
        Logger.verbose(tag + "  initView" + " activity=" + activity);
        // The no-argument Handler constructor binds to the calling thread's Looper, which is the
        // main thread when called from onCreateView. This must run before any click, since onClick
        // sends through handler.
        handler = new YinBiaoHandler();
        // Both views are created once and reused on every swap. Both casts require the host
        // activity to be an AppBaseActivity.
        yinBiaoView = new SEYinBiaoView((AppBaseActivity) activity);
        yinBiaoMeiView = new SEYinBiaoMeiView((AppBaseActivity) activity);
        handler.sendEmptyMessage(MSG_REFRESH_VIEW);

    }


    protected void updateSwitchImage(View rootView) {
        Logger.verbose(tag + "  initView" + " activity=" + activity);
        // Only 0 selects the first icon; any other stored value shows the second.
        int version = CacheStore.get(activity, "key_yin_biao_version", Integer.class, 0);
        if (version == 0) {
            switchImage.setImageResource(R.drawable.seyyybic_qiehuan_ying);
        } else {
            switchImage.setImageResource(R.drawable.seyyybic_qiehuan_mei);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.info(tag + " onAttach context " + "  activity=" + activity);
    }


    @OnClick({R.id.main_grid_view_qiehuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_grid_view_qiehuan://英式/美式切换
                // Flips the stored version: 0 becomes 1 and any other value becomes 0, so a stray
                // stored 5 resets to 0.
                int version = CacheStore.get(activity, "key_yin_biao_version", Integer.class, 0);
                if (version == 0) {
                    switchImage.setImageResource(R.drawable.seyyybanim_show_mei);
                    version = 1;
                } else {
                    switchImage.setImageResource(R.drawable.seyyybanim_show_ying);
                    version = 0;
                }
                // The write must come before the message, because the handler reads the version
                // from CacheStore again when it runs.
                CacheStore.put(activity, "key_yin_biao_version", version);
                handler.sendEmptyMessage(MSG_SWITCH_VERSION);
                // The resource just set must be an animation drawable for this cast to succeed;
                // start() then plays it.
                AnimationDrawable ad = (AnimationDrawable) switchImage.getDrawable();
                ad.start();
                break;
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container,
                             @NonNull Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_yinbiao, null, false);
        ButterKnife.bindTarget(this, rootView);
        updateSwitchImage(rootView);
        initYinBiaoViews();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.info(tag + " onAttach context " + " activity=" + activity);
    }

    /**
     * Runs on the Looper it was created on, so a posted message is handled after the current
     * onClick returns.
     */
    class YinBiaoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_VIEW:
                    // Clearing first keeps exactly one of the two views as the child, so the view
                    // being added has no parent when addView runs.
                    contentLayout.removeAllViews();
                    int version = CacheStore.get(activity, "key_yin_biao_version", Integer.class, 0);
                    if (version == 0) {
                        contentLayout.addView(yinBiaoView);
                    } else {
                        contentLayout.addView(yinBiaoMeiView);
                    }
                    break;
                case MSG_SWITCH_VERSION:
                    contentLayout.removeAllViews();
                    int version1 = CacheStore.get(activity, "key_yin_biao_version", Integer.class, 0);
                    if (version1 == 0) {
                        contentLayout.addView(yinBiaoView);
                        ToastUtil.showToast(activity, "已切换为【英式】音标");
                    } else {
                        contentLayout.addView(yinBiaoMeiView);
                        ToastUtil.showToast(activity, "已切换为【美式】音标");
                    }
                    break;
            }
        }
    }
}

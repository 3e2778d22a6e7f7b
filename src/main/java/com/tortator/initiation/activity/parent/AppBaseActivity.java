package com.tortator.initiation.activity.parent;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanrivel.pub.ui.act.BaseActivity;
import com.lanrivel.pub.util.java.ToastUtil;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.teen.util.TeenModeHelper;
import com.tortator.initiation.util.UsageUtils;
import com.tortator.initiation.util.appstore.AppStoreUtils;

import java.util.ArrayList;
import java.util.List;

/** Base of the app's screens: keeps the open activities and dims the screen in night mode. */
public abstract class AppBaseActivity extends BaseActivity {
    public static List<Activity> activityStack = new ArrayList<>();
    private View blockingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
    }

    /** Times each screen for the usage figures and holds teen mode's daily limit. */
    @Override
    protected void onResume() {
        super.onResume();
        updateBlockingView();
        AppStoreUtils.startPageTimer();
        TeenModeHelper.checkUsageLimit(this, UsageUtils.getTodayUseTime());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppStoreUtils.onPagePause(getClass());
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    /** Lays a dark veil over the content while night mode is on, and removes it when it is off. */
    public void updateBlockingView() {
        boolean night = CacheStore.getValue(this, "key_is_night", Boolean.class, false);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content == null) return;
        if (night && blockingView == null) {
            blockingView = new View(this);
            blockingView.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
            content.addView(blockingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!night && blockingView != null) {
            content.removeView(blockingView);
            blockingView = null;
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }
}

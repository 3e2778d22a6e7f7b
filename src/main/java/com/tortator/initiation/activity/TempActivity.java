/*
 * Shows a screen whose top-bar left icon closes it; the empty view and data setup steps run once
 * in onCreate, after the base class has set the activity up.
 */
package com.tortator.initiation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;

public class TempActivity extends AppBaseActivity {
    @BindView(R.id.topbar_text) TextView topbarText;

    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_yinbiao_ying;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {

    }

    private void initData() {

    }

    /**
     * Bound only to the left top-bar icon, so the switch has a single case, and tapping that icon
     * finishes the activity.
     */
    @OnClick(R.id.topbar_left_iv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_iv:
               finish();
                break;

        }
    }

}

/*
 * Standalone host for MineFragment. On create it builds the fragment with the same title and tab
 * icon that MainActivity uses and places it in rl_fragment_container.
 */
package com.tortator.initiation.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.tortator.initiation.ui.fragment.MineFragment;
import com.lanrivel.pub.butterknife.BindView;

public class MineActivity extends AppBaseActivity {

    @BindView(R.id.rl_fragment_container)
    RelativeLayout fragmentContainer;

    @Override
    protected int getLayoutResId() {
        return R.layout.engact_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseTabFragment tabFragment = new MineFragment();
        tabFragment.setTitle("我的");
        tabFragment.setTabIndex(R.drawable.selector_maintab_mine);
        // replace removes any fragment already in the container before adding this one, and commit
        // schedules the change.
        getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, tabFragment).commit();
    }

}

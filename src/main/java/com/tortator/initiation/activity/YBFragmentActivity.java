/*
 * Hosts a single YinBiaoFragment inside the layout's fragment container. In onCreate it sets the
 * fragment's title and tab index, then attaches it with a platform fragment transaction.
 */
package com.tortator.initiation.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.tortator.initiation.ui.fragment.YinBiaoFragment;
import com.lanrivel.pub.butterknife.BindView;

// 音标
public class YBFragmentActivity extends AppBaseActivity {
    @BindView(R.id.rl_fragment_container) RelativeLayout fragmentContainer;

    @Override
    protected int getLayoutResId() {
        return R.layout.engact_yinbiao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseTabFragment fragment = new YinBiaoFragment();
        fragment.setTitle("音标");
        fragment.setTabIndex(R.drawable.selector_maintab_reading);

        // Using replace rather than add leaves only this fragment in the container. The title and
        // tab index are set before the commit, so they are already in place when the fragment
        // attaches.
        getFragmentManager().beginTransaction()
                .replace(R.id.rl_fragment_container, fragment)
                .commit();
    }


}

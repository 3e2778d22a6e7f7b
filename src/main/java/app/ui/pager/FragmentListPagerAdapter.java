/*
 * Pager adapter that serves its pages straight from a list of tab fragments supplied by the
 * caller. The list is kept by reference, so later changes to it show through.
 */
package app.ui.pager;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

import com.tortator.initiation.ui.adapter.BaseFragmentPagerAdapter;
import com.tortator.initiation.ui.fragment.BaseTabFragment;

public class FragmentListPagerAdapter extends BaseFragmentPagerAdapter {
    private List<BaseTabFragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<BaseTabFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount(). A null list makes this return null and makes
        // getCount() return 0.
        return null != fragments ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return null != fragments ? fragments.size() : 0;
    }
}

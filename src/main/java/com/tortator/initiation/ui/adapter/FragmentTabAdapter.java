/*
 * Exposes a fixed list of tab fragments to a pager and its indicator: the page count, fragment,
 * title and icon all come from the fragment at the same position.
 */
package com.tortator.initiation.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends BaseFragmentPagerAdapter implements IconPagerAdapter {

	private List<BaseTabFragment> tabFragments;

	public FragmentTabAdapter(List<BaseTabFragment> tabFragments,
                              FragmentManager fragmentManager) {
		super(fragmentManager);
		this.tabFragments = tabFragments;
	}

	@Override
	public int getIconResId(int position) {
		// The icon resource id is whatever the fragment reports as its tab index, so the indicator
		// draws that value as an icon.
		return tabFragments.get(position).getTabIndex();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabFragments.get(position).getTitle();
	}

	@Override
	public int getCount() {
		return tabFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return tabFragments.get(position);
	}

}

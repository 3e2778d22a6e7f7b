/*
 * Pages through a list of views built elsewhere, adding each view to the pager when it is
 * requested and removing it on destroy; the views themselves are never recreated.
 */
package com.tortator.initiation.ui.adapter;

import androidx.annotation.NonNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	
	public ViewListPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}
	
	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// The same view object is returned for a position every time, so destroyItem must have
		// removed it before it is added again.
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

}

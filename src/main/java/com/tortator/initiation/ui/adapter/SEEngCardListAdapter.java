/*
 * Feeds a list of card categories to a list view, one row per category: each row shows the
 * category's level title and passes the activity, the editable flag and the category's type list
 * to a CardListGridView. Rows are recycled through a holder kept as the view tag, and
 * setCategories replaces the backing list and triggers a redraw.
 */
package com.tortator.initiation.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.model.card.CardCategory;
import com.tortator.initiation.ui.view.CardListGridView;

import java.util.List;

import screen.ScreenUtil;

public class SEEngCardListAdapter extends BaseAdapter {

	private Activity activity;
	private List<CardCategory> categories;
	private int screenWidth, screenHeight;
	/**
	 * Fixed at construction and forwarded unchanged to every row's grid.
	 */
	private boolean editable;

	public SEEngCardListAdapter(Activity activity, boolean editable, List<CardCategory> categories) {
		this.editable = editable;
		this.activity = activity;
		this.categories = categories;
		this.screenWidth = ScreenUtil.getScreenWidth(activity);
		this.screenHeight = ScreenUtil.getScreenHeight(activity);
	}

	public void setCategories(List<CardCategory> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is treated as zero rows.
		if (categories == null)
			return 0;
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		if (categories == null) return null;
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder holder;
		// Inflation happens only when the list offers no recycled row; a reused row gets its
		// holder back from the tag and is rebound to the new category.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.engitem_card_list, parent, false);
			holder = new CardViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		CardCategory category = (CardCategory) getItem(position);
		holder.titleView.setText(category.getLevelTitle());
		holder.gridView.setData(activity, editable, category.getTypeList());
		return convertView;
	}

	static class CardViewHolder {
		@com.lanrivel.pub.butterknife.BindView(R.id.tv_title) TextView titleView;
		@com.lanrivel.pub.butterknife.BindView(R.id.scene_grid_view) CardListGridView gridView;
		CardViewHolder(View view) {
			com.lanrivel.pub.butterknife.ButterKnife.bindTarget(this, view);
		}
	}
	
}

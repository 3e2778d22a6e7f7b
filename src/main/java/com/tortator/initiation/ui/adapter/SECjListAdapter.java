/*
 * Feeds a list of scene categories to a list view, one row per category: each row shows the
 * category title and hands the category's scene list, with the activity, to a SceneListGridView.
 * Rows are recycled through a holder kept as the view tag, and setCategories swaps the backing
 * list and asks the list to redraw.
 */
package com.tortator.initiation.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.model.scene.SceneCategory;
import com.tortator.initiation.ui.view.SceneListGridView;

import java.util.List;

import screen.ScreenUtil;

public class SECjListAdapter extends BaseAdapter {

	private Activity activity;
	private List<SceneCategory> categories;
	private int screenWidth, screenHeight;

	public SECjListAdapter(Activity activity, List<SceneCategory> categories) {
		this.activity = activity;
		this.categories = categories;
		this.screenWidth = ScreenUtil.getScreenWidth(activity);
		this.screenHeight = ScreenUtil.getScreenHeight(activity);
	}

	public void setCategories(List<SceneCategory> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any data arrives.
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
		SceneViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder kept in its tag
		// saves the view lookups each time the row is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.engitem_scene_list, parent, false);
			holder = new SceneViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SceneViewHolder) convertView.getTag();
		}
		SceneCategory category = (SceneCategory) getItem(position);
		holder.titleView.setText(category.getTitle());
		holder.gridView.setData(activity, category.getSceneList());
		return convertView;
	}

	static class SceneViewHolder {
		@com.lanrivel.pub.butterknife.BindView(R.id.tv_title) TextView titleView;
		@com.lanrivel.pub.butterknife.BindView(R.id.scene_grid_view) SceneListGridView gridView;
		SceneViewHolder(View view) {
			com.lanrivel.pub.butterknife.ButterKnife.bindTarget(this, view);
		}
	}
	
}

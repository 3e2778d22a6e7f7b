/*
 * Lists the paintings of one category in a grid and opens the detail activity for the tapped
 * painting. onCreate reads the category from the intent and builds the adapter with a still-null
 * list. It then loads the paintings and hands the list to the adapter, which redraws. The adapter
 * sizes every cell from the screen width and decodes each icon from assets each time a cell is
 * bound. The click listener looks up the painting by position in the activity's own list and
 * passes it serialized under KEY_PAINTING.
 */
package com.tortator.initiation.other.learnpaint.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.other.learnpaint.model.SELearnPaint;
import com.tortator.initiation.other.learnpaint.model.SELearnPaintCategory;
import com.lanrivel.pub.butterknife.BindView;

import app.asset.AssetUtils;
import app.asset.BitmapScaler;
import app.asset.PaintLoader;
import screen.ScreenUtil;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class SELearnPaintSubCatListActivity extends AppBaseActivity {

	private SELearnPaintCategory category;

	@BindView(R.id.grid_view)
	GridView gridView;

	/**
	 * The same list is given to the adapter in loadPaints, so the click position and the shown
	 * cell refer to one painting.
	 */
	List<SELearnPaint> paints;

	public static final String KEY_PAINTING_CATEGORY = "key_paintingcategory";

	private PaintSubCatAdapter adapter;

	public class PaintSubCatAdapter extends BaseAdapter {
		private Context context;
		private List<SELearnPaint> paints;
		private int itemWidth;
		private int itemHeight;

		public PaintSubCatAdapter(Context context, List<SELearnPaint> paints) {
			super();
			this.context = context;
			this.paints = paints;

			int screenWidth = ScreenUtil.getScreenWidth(context);

			// Cells are 27% of the screen width and 1.16 times as tall. A 1080-pixel screen gives
			// 291 by 337.
			itemWidth = (int) (0.27 * screenWidth);
			itemHeight = (int) (1.16 * itemWidth);

		}

		//bind the paint model to the view and view holder
		private void bindItem(SELearnPaint paint, ViewHolder item) {

			// The icon is decoded from its asset stream with a 150 by 150 target on every bind,
			// including for reused views.
			Bitmap iconBitmap = BitmapScaler.decodeScaled(
					AssetUtils.openStream(context, paint.getIcon()), 150, 150);
			item.iconView.setImageBitmap(iconBitmap);
		}

		public void setPaints(List<SELearnPaint> paints) {
			this.paints = paints;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which covers the time between setupGrid and loadPaints.
			return paints == null ? 0 : paints.size();
		}

		@Override
		public Object getItem(int position) {
			return paints == null ? null : paints.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			// Painting Name
			public AutofitTextView nameText;
			// Painting Icon
			public ImageView iconView;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			// A new view is inflated and sized only when none is recycled. Reused views keep their
			// holder in the tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.item_learn_paint_subcategory, parent, false);
				convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
						itemHeight));

				viewHolder = new ViewHolder();
				viewHolder.nameText = (AutofitTextView) convertView
						.findViewById(R.id.tv_name);

				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_icon);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			//alternate the card background every three items
			if (position % 6 <= 2) {
				convertView
						.setBackgroundResource(R.drawable.lp_selector_bg_cardcat1);
			} else {
				convertView
						.setBackgroundResource(R.drawable.lp_selector_bg_cardcat2);
			}

			SELearnPaint paint = paints.get(position);

			bindItem(paint, viewHolder);
			viewHolder.nameText.setText(paint.getName());

			return convertView;

		}
	}
	private void loadPaints() {

		paints = PaintLoader.loadPaintings(activity,category);

		adapter.setPaints(paints);
	}

	private void setupGrid() {

		// The adapter starts with a null list. This must run before loadPaints, which calls
		// setPaints on this adapter.
		adapter = new PaintSubCatAdapter(activity, paints);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Indexes the activity's paints, the same list the adapter shows.
				SELearnPaint painting = paints.get(position);

				Intent intent = new Intent(activity,
						SELearnPaintDetailActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable(SELearnPaintDetailActivity.KEY_PAINTING,
						painting);
				intent.putExtras(bundle);

				startActivity(intent);
			}

		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_learn_paint_subcategory;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		category = (SELearnPaintCategory) getIntent()
				.getSerializableExtra(KEY_PAINTING_CATEGORY);

		// Grid setup comes before loading because loadPaints needs the adapter to exist.
		setupGrid();

		loadPaints();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}

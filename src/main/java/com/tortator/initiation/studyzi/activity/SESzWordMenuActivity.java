/*
 * Shows every character from ShiZiDao in a grid, and tapping a cell opens the detail screen with
 * the whole list and the tapped position. onCreate must call setupGrid before loadWords, because
 * loadWords pushes the list into the adapter that setupGrid creates. The adapter starts with a
 * null list and shows nothing until setItems supplies one. Cells are squares sized from the screen
 * width, with colour and icon chosen by each word's learn state.
 */
package com.tortator.initiation.studyzi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.dao.ShiZiDao;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.activity.szdetail.SESzWordDetailActivity;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.lanrivel.pub.butterknife.BindView;

import java.io.Serializable;
import java.util.List;

import screen.ScreenUtil;
import me.grantland.widget.AutofitTextView;

public class SESzWordMenuActivity extends AppBaseActivity {

	private ShiZhiListAdapter adapter;
	@BindView(R.id.gv_wordlist_1)
	GridView wordGrid;

	/**
	 * Shared by the adapter and the click listener. The listener reads the field at click time, so
	 * it sees the list loaded after setup.
	 */
	private List<ShiZhi> words;

	private void loadWords() {
		words = ShiZiDao.getInstance(activity).getAllWords();
		adapter.setItems(words);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.renziactivity_word_menu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupGrid();
		loadWords();
	}

	private void setupGrid() {
		// words is still null here, so getCount returns 0 until loadWords calls setItems.
		adapter = new ShiZhiListAdapter(activity, words);
		wordGrid.setAdapter(adapter);
		wordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, SESzWordDetailActivity.class);
				// The position matches the list index because the adapter holds this same list.
				intent.putExtra("shiZhiList", (Serializable) words);
				intent.putExtra("defultindex", position);
				startActivity(intent);
			}
		});
	}

	public class ShiZhiListAdapter extends BaseAdapter {
		private List<ShiZhi> items;
		private Context context;
		private int normalColor, learnedColor;
		private int itemSize;

		public ShiZhiListAdapter(Context context, List<ShiZhi> items) {
			this.context = context;
			this.items = items;
			// Each cell is a square 11% of the screen width. For example, a width of 1080 px gives
			// 118.8, truncated to 118.
			itemSize = (int) (ScreenUtil.getScreenWidth(context) * 0.11);
			learnedColor = context.getResources().getColor(R.color.main_word_learned);
			normalColor = context.getResources().getColor(R.color.main_word_normal);
		}


		public void setItems(List<ShiZhi> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (items == null) ? 0 : items.size();
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public Object getItem(int i) {
			// A null list yields null rather than throwing. A list with too few items still throws
			// on a bad index.
			return (items == null) ? null : items.get(i);
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.renziitem_main_word, arg2, false);
				// Replaces the layout params from inflation with the square size; a GridView child
				// needs the AbsListView params type.
				view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
				holder = new ViewHolder();
				holder.text = (AutofitTextView) view.findViewById(R.id.tv_word);
				holder.stateIcon = (ImageView) view.findViewById(R.id.iv_state);
				// The holder is kept on the view so recycled cells skip the findViewById lookups.
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ShiZhi word = items.get(position);
			holder.text.setText(word.getZi());
			// The colour is reset on every bind because a recycled cell may still carry the
			// learned colour from an earlier word.
			holder.text.setTextColor(normalColor);
			// State 1 shows the written icon. State 2 shows the learned icon and the learned
			// colour. Any other state hides the icon, which a recycled cell needs.
			int state = word.getLearnState();
			if (state == 1) {
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateIcon.setImageResource(R.drawable.seyyrenziicon_shizi_state_writed);
			} else if (state == 2) {
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateIcon.setImageResource(R.drawable.seyyrenziicon_shizi_state_learned);
				holder.text.setTextColor(learnedColor);
			} else {
				holder.stateIcon.setVisibility(View.GONE);
			}

			return view;
		}

		class ViewHolder {
			public AutofitTextView text;
			public ImageView stateIcon;
		}

	}
}

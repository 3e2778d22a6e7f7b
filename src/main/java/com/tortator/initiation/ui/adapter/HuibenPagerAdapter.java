/*
 * Shows the pages of one picture book in a ViewPager, one image per page. Each page object gets a
 * single inflated view kept in viewCache until destroyItem, so instantiateItem reuses it while it
 * is cached and only reloads its image through ImageLoader, from a URL that BookCache builds
 * from bookId and the page's image path. setBook swaps the book and its pages, while
 * refreshNeighbors reloads just the images around the current position.
 */
package com.tortator.initiation.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.tortator.initiation.R;
import com.tortator.initiation.control.datautil.BookCache;
import com.tortator.initiation.model.huiben.HuibenPage;
import com.lanrivel.pub.util.java.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import image.DisplayOptions;

/**
 * 绘本观看的pager
 */
public class HuibenPagerAdapter extends PagerAdapter {

	private static final String TAG = "b";

	private Activity activity;
	private String bookId;
	private List<HuibenPage> pages;
	/**
	 * Keyed by page object through HashMap, so pages that are equal share one view; destroyItem
	 * removes the destroyed view's entry.
	 */
	private Map<HuibenPage, View> viewCache;

	public HuibenPagerAdapter(Activity activity, String bookId, List<HuibenPage> pages) {
		this.bookId = bookId;
		this.activity = activity;
		this.pages = pages;
		viewCache = new HashMap<>();
	}

	private void loadPageImage(View view, HuibenPage page) {
		HuibenPageHolder cardHolder = (HuibenPageHolder) view.getTag();
		if (page == null || cardHolder == null) return;
		String imageUrl = page.getImg();
		String imgUrl = BookCache.getRemoteUrl(bookId, imageUrl);
		ImageLoader.getInstance().displayImage(imgUrl, cardHolder.image, DisplayOptions.build(true,
				true, 0, 0, Bitmap.Config.ARGB_8888));
	}

	public void setBook(String bookId, List<HuibenPage> pages) {
		this.bookId = bookId;
		this.pages = pages;
		notifyDataSetChanged();
	}

	/**
	 * Only indexes curPosition-1 to curPosition+1 are reloaded; for example, curPosition 3 reloads
	 * pages 2, 3 and 4, and curPosition 0 reloads 0 and 1. The inherited getItemPosition keeps
	 * existing pages in place on notifyDataSetChanged, which is why images are reloaded directly
	 * on the cached views.
	 */
	public void refreshNeighbors(int curPosition, List<HuibenPage> pages) {
		this.pages = pages;
		if (pages == null) return;
		for (int i = 0; i < pages.size(); i ++) {
			if (i == curPosition || i == curPosition - 1 || i == curPosition + 1) {
				// 只刷新当前位置或者相邻的两个
				HuibenPage card = pages.get(i);
				View cardView = viewCache.get(card);
				if (cardView != null) loadPageImage(cardView, card);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		viewCache.values().remove(object);
	}

	@Override
	public int getCount() {
		if (pages == null) return 0;
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.log(TAG + " instantiateItem  position=" + position);
		HuibenPage card = pages.get(position);
		View view = viewCache.get(card);
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.engitem_book_data, null);
			HuibenPageHolder cardHolder = new HuibenPageHolder();
			cardHolder.image = (ImageView) view.findViewById(R.id.iv_card);
			view.setTag(cardHolder);
			viewCache.put(card, view);
		} else {
			HuibenPageHolder cardHolder = (HuibenPageHolder) view.getTag();
		}
		loadPageImage(view, card);
		// A cached view may still sit in the container; it is added only when its parent is some
		// other view or none, so the same child is never added to this container twice.
		if (view.getParent() != container) {
			container.addView(view);
			Logger.log(TAG + " instantiateItem  addView=" + position);
		}
		return view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	class HuibenPageHolder {
		public ImageView image;
	}

}

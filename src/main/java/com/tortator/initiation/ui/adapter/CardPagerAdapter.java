/*
 * Shows a list of cards in a ViewPager, one image per card. Each card object gets one inflated
 * view kept in viewCache, and instantiateItem reuses it and reloads only its image through
 * ImageLoader, from a URL built by CardCache. setCards replaces the list, while refreshNeighbors
 * reloads the images of the current card and its two neighbours.
 */
package com.tortator.initiation.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.tortator.initiation.R;
import com.tortator.initiation.control.datautil.CardCache;
import com.tortator.initiation.model.card.CardData;
import com.lanrivel.pub.util.java.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import image.DisplayOptions;

/**
 * 卡片数据viewpager
 */
public class CardPagerAdapter extends PagerAdapter {

	private static final String TAG = "c";

	private Activity activity;
	private List<CardData> cards;
	private Map<CardData, View> viewCache;

	public CardPagerAdapter(Activity activity, List<CardData> cards) {
		this.activity = activity;
		this.cards = cards;
		viewCache = new HashMap<>();
	}

	private void loadCardImage(View view, CardData card) {
		CardImageHolder cardHolder = (CardImageHolder) view.getTag();
		if (card == null || cardHolder == null) return;
		// The full image path is preferred, and a null or empty one falls back to the small image,
		// so a card that has only a small image still shows it.
		String imageUrl = TextUtils.isEmpty(card.getImgUrl()) ? card.getSmallImgUrl() : card.getImgUrl();
		String imgUrl = CardCache.getRemoteUrl(imageUrl);
		ImageLoader.getInstance().displayImage(imgUrl, cardHolder.image, DisplayOptions.build(true,
				true, 0, 0, Bitmap.Config.ARGB_8888));
	}

	public void setCards(List<CardData> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	/**
	 * Uses the same neighbour window: curPosition 5 reloads cards 4, 5 and 6 only. The reload
	 * acts on the cached views directly.
	 */
	public void refreshNeighbors(int curPosition, List<CardData> cards) {
		this.cards = cards;
		if (cards == null) return;
		for (int i = 0; i < cards.size(); i ++) {
			if (i == curPosition || i == curPosition - 1 || i == curPosition + 1) {
				// 只刷新当前位置或者相邻的两个
				CardData card = cards.get(i);
				View cardView = viewCache.get(card);
				if (cardView != null) loadCardImage(cardView, card);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view leaves the container and viewCache, and is inflated again when its card
		// comes back.
		container.removeView((View) object);
		viewCache.values().remove(object);
	}

	@Override
	public int getCount() {
		if (cards == null) return 0;
		return cards.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.log(TAG + " instantiateItem  position=" + position);
		CardData card = cards.get(position);
		View view = viewCache.get(card);
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.engitem_card_data, null);
			CardImageHolder cardHolder = new CardImageHolder();
			cardHolder.image = (ImageView) view.findViewById(R.id.iv_card);
			view.setTag(cardHolder);
			viewCache.put(card, view);
		} else {
			CardImageHolder cardHolder = (CardImageHolder) view.getTag();
		}
		loadCardImage(view, card);
		// Guards against adding a cached view that is still a child of this container.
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

	class CardImageHolder {
		public ImageView image;
	}

}

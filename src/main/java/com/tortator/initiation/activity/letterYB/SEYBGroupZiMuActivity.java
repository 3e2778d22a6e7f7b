/*
 * Shows the 26 English letters with their phonetic spellings in a grid and plays each letter's
 * sound when it is tapped. onCreate builds the grid, picking one of two label tables from a cached
 * setting, and creates the audio player that the click listener uses. onResume shows a native ad
 * in the ad slot, or hides the slot if there is none, and onPause removes it again. onDestroy
 * stops any sound still playing.
 */
package com.tortator.initiation.activity.letterYB;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.second.AudioPlayer;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbZiMuAdapter;
import com.tortator.initiation.ui.view.widget.ExpandGridView;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;

import qiu.niorgai.StatusBarCompat;

/**
 * 音标索引页
 */
public class SEYBGroupZiMuActivity extends AppBaseActivity {

	@BindView(R.id.topbar_text)
	TextView titleText;

	// 字母网格
	@BindView(R.id.group_exam_gridview01)
	ExpandGridView gridView;

	@BindView(R.id.rl_ad)
	RelativeLayout adLayout;
	// grid view adapter
	private SEYbZiMuAdapter adapter;

	/**
	 * Both tables hold 26 entries in A–Z order, so a grid position is also the letter's offset
	 * from the first letter's sound.
	 */
	private String[] letterTableSimple = { "A a /e/", "B b /bi/", "C c /si/", "D d /di/", "E e /i/", "F f /ɛf/", //
			"G g /dʒi/", "H h /etʃ/", "I i /aɪ/", "J j /dʒe/", "K k /ke/", "L l /ɛl/", //
			"M m /ɛm/", "N n /ɛn/", "O o /oʊ/", "P p /pi/", "Q q /kju/", "R r /ɑr/", //
			"S s /ɛs/", "T t /ti/", "U u /ju/", "V v /vi/", "W w /'dʌblju/", "X x /ɛks/", //
			"Y y /waɪ/", "Z z /zi/" };

	private String[] letterTableIpa = { "A a /eɪ/", "B b /biː/", "C c /siː/", "D d /diː/", "E e /iː/", "F f /ef/", //
			"G g /dʒiː/", "H h /eɪtʃ/", "I i /aɪ/", "J j /dʒeɪ/", "K k /keɪ/", "L l /el/", //
			"M m /em/", "N n /en/", "O o /əʊ/", "P p /piː/", "Q q /kjuː/", "R r /ɑː/", //
			"S s /es/", "T t /tiː/", "U u /juː/", "V v /viː/", "W w /'dʌbljuː/", "X x /eks/", //
			"Y y /waɪ/", "Z z /ziː/" };

	/**
	 * Set in setupGrid to one of the two tables above; the adapter shows whichever one it points
	 * to.
	 */
	private String[] letterTable;

	// 播放音效辅助类
	private AudioPlayer audioHelper;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.seyyybact_group_speak;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// audioHelper is only created in setupGrid, so the check guards against it not having been
		// set.
		if (audioHelper != null) {
			audioHelper.stopEffect();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.getInstance().removeActivityAd(activity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        //状态栏颜色修改
        StatusBarCompat.setStatusBarColor(activity,
                getResources().getColor(R.color.color_titlebg));
		// The slot collapses to GONE when no ad is shown, so it takes no space.
		boolean showAd = AdManager.getInstance().showNativeExpressView(activity, adLayout);
		adLayout.setVisibility(showAd ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareData();
		// 初始化gridView
		setupGrid();
	}

	private void prepareData() {
	}

	private void setupGrid() {
		titleText.setText("【字母音标表】");

		// The cached value defaults to 0 when unset, which selects the IPA table; any other value
		// selects the simple table.
		int selIndex = CacheStore.get(activity, "key_yin_biao_version", Integer.class, 0);
		if (selIndex == 0) {
			letterTable = letterTableIpa;
		} else {
			letterTable = letterTableSimple;
		}

		adapter = new SEYbZiMuAdapter(activity, letterTable);
		adapter.setListener(itemClickListener);

		gridView.setAdapter(adapter);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		// 去除系统默认的点击效果
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		audioHelper = new AudioPlayer(activity, new Handler());
	}

	private SEYbZiMuAdapter.OnLetterClickListener itemClickListener = new SEYbZiMuAdapter.OnLetterClickListener() {

		@Override
		public void onLetterClick(int position) {
			// 播放发音
			audioHelper.playEffect(position + R.raw.a, false);
			audioHelper.resumeEffect();
		}
	};

	/**
	 * 点击事件处理
	 * 
	 * @param view
	 */
	@OnClick({ R.id.topbar_left_iv })
	public void onClick(View view) {
		// Only the top bar's back icon is bound here, and it closes the screen.
		if (view.getId() == R.id.topbar_left_iv) {
			finish();
		}
	}
}

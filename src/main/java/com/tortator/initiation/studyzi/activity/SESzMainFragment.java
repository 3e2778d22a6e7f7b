/*
 * Home tab of the character section. It shows a paged grid of words, 15 per lesson, with previous
 * and next buttons, and tiles that open the card, pinyin, story, poem, search, mistake-book and
 * word-menu screens. onCreateView binds the views and builds the adapter. Each onResume then calls
 * refreshPage, which restores the saved page from SharedPrefs, recomputes the page count from
 * ShiZiDao and calls showPage to clamp and load. The page is saved only when a word is tapped.
 */
package com.tortator.initiation.studyzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.dao.ShiZiDao;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.activity.szcard.SESzCardCatActivity;
import com.tortator.initiation.studyzi.activity.szdetail.SESzShengZiListActivity;
import com.tortator.initiation.studyzi.activity.szdetail.SESzWordDetailActivity;
import com.tortator.initiation.studyzi.activity.szpinyin.SESzPinYinListActivity;
import com.tortator.initiation.studyzi.activity.szpoem.SESzPoemListActivity;
import com.tortator.initiation.studyzi.activity.szstory.SESzStoryListActivity;
import com.tortator.initiation.studyzi.adapter.SESzWordListAdapter;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.tortator.initiation.studyzi.util.SharedPrefs;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.tortator.initiation.util.sign.EncryptedBitmapUtil;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class SESzMainFragment extends BaseTabFragment {


	@BindView(R.id.tv_course_name)
	TextView courseNameView;
	@BindView(R.id.gv_new_word)
	GridView newWordGrid;
	@BindView(R.id.btn_pre)
	Button prevButton;

	@BindView(R.id.btn_next)
	Button nextButton;

	@BindView(R.id.tv_lianxi)
	TextView practiceText;

	@BindView(R.id.btn_lianxi)
	Button practiceButton;

	@BindView(R.id.ic_item1)
	ImageView item1Image;

	@BindView(R.id.tv_item_name_1)
	TextView item1Name;
	@BindView(R.id.tv_item_namepy_1)
	TextView item1Pinyin;

	@BindView(R.id.rl_item1)
	RelativeLayout item1Layout;


	@BindView(R.id.ic_item2)
	ImageView item2Image;

	@BindView(R.id.tv_item_name_2)
	TextView item2Name;
	@BindView(R.id.tv_item_namepy_2)
	TextView item2Pinyin;

	@BindView(R.id.rl_item2)
	RelativeLayout item2Layout;

	@BindView(R.id.ic_item3)
	ImageView item3Image;

	@BindView(R.id.tv_item_name_3)
	TextView item3Name;
	@BindView(R.id.tv_item_namepy_3)
	TextView item3Pinyin;

	@BindView(R.id.rl_item3)
	RelativeLayout item3Layout;

	@BindView(R.id.ic_item4)
	ImageView item4Image;

	@BindView(R.id.tv_item_name_4)
	TextView item4NameView;
	@BindView(R.id.tv_item_namepy_4)
	TextView item4PinyinView;

	@BindView(R.id.rl_item4)
	RelativeLayout item4Layout;

	@BindView(R.id.tv_hot_rcommend)
	TextView hotRecommendView;

	@BindView(R.id.ic_recomitem_1)
	ImageView recom1Image;
	@BindView(R.id.tv_recomitem_name1)
	TextView recom1Name;
	@BindView(R.id.rl_recom_item1)
	PercentRelativeLayout recom1Layout;

	@BindView(R.id.ic_recomitem_2)
	ImageView recom2Image;
	@BindView(R.id.tv_recomitem_name2)
	TextView recom2Name;
	@BindView(R.id.rl_recom_item2)
	PercentRelativeLayout recom2Layout;


	@BindView(R.id.ic_recomitem_3)
	ImageView recom3Image;
	@BindView(R.id.tv_recomitem_name3)
	TextView recom3Name;
	@BindView(R.id.rl_recom_item3)
	PercentRelativeLayout recom3Layout;


	@BindView(R.id.ic_recomitem_4)
	ImageView recom4Image;
	@BindView(R.id.tv_recomitem_name4)
	TextView recom4Name;
	@BindView(R.id.rl_recom_item4)
	PercentRelativeLayout recom4Layout;

	@BindView(R.id.ic_recomitem_5)
	ImageView recom5Image;
	@BindView(R.id.tv_recomitem_name5)
	TextView recom5Name;
	@BindView(R.id.rl_recom_item5)
	PercentRelativeLayout recom5Layout;

	@BindView(R.id.rl_search)
	RelativeLayout searchLayout;

	@BindView(R.id.rl_cuotiben)
	RelativeLayout mistakeBookLayout;

	@BindView(R.id.rl_hot_items)
	PercentRelativeLayout hotItemsLayout;
	View rootView;

	/**
	 * Built in initViews with a null list, and filled by showPage on each resume or page change.
	 */
	private SESzWordListAdapter adapter;

	/**
	 * Words of the current page. The grid click listener reads this field at click time and sends
	 * the same list, so the tapped position indexes it directly.
	 */
	private List<ShiZhi> words;
	/**
	 * Page number, counted from 1. showPage clamps it into the range 1 to totalPage.
	 */
	private int curPage = 1;
	private int totalPage = 1;

	private void showPage() {
		// Clamps a stale or out-of-range page. For example, a saved page 9 with 7 pages loads page
		// 7, and 0 loads page 1.
		if (curPage <= 1) {
			curPage = 1;
		} else if (curPage > totalPage) {
			curPage = totalPage;
		}
		words = ShiZiDao.getInstance(getActivity()).getWordsByPage(curPage);
		adapter.setWords(words);
		// The page number is shown as the lesson number.
		courseNameView.setText("第" + curPage + "课");
	}

	private int getSavedPage() {
		// Defaults to page 1 when nothing has been saved yet.
		return SharedPrefs.getIntPref("key_shizi_page", 1);
	}

	public void refreshPage() {
		curPage = getSavedPage();
		// The highest id is taken as the word count for the page math.
		int totalCount = ShiZiDao.getInstance(activity).getMaxId();
		// 15 words per page
		if (totalCount % 15 == 0) {
			// Rounds the page count up. For example, 100 words gives 100 / 15 = 6 with a remainder
			// of 10, so 7 pages, while 90 words gives exactly 6.
			totalPage = totalCount / 15;
		} else {
			totalPage = totalCount / 15 + 1;
		}

		Logger.log(tag + "  initView curPage=" + curPage + "  totalPage=" + totalPage + "  totalCount=" + totalCount);
		showPage();
	}

	protected void initViews(View rootView) {
		Logger.log(tag + "  initView activity=" + activity);

		EncryptedBitmapUtil.setStateBackgroundFromResources(item1Layout, R.drawable.itembg_main_1_normal, R.drawable.itembg_main_1_press);
		EncryptedBitmapUtil.setStateBackgroundFromResources(item2Layout, R.drawable.itembg_main_2_normal, R.drawable.itembg_main_2_press);
		EncryptedBitmapUtil.setStateBackgroundFromResources(item3Layout, R.drawable.itembg_main_3_normal, R.drawable.itembg_main_3_press);
		EncryptedBitmapUtil.setStateBackgroundFromResources(item4Layout, R.drawable.itembg_main_4_normal, R.drawable.itembg_main_4_press);


		EncryptedBitmapUtil.setImageFromResource(item1Image, R.drawable.icon_fun_shizi_normal);
		item1Name.setText("卡片识字");
		item1Pinyin.setText("KAPIANSHIZI");


		EncryptedBitmapUtil.setImageFromResource(item2Image, R.drawable.icon_fun_pinyin_normal);
		item2Name.setText("拼音学习");
		item2Pinyin.setText("PINYINXUEXI");

		EncryptedBitmapUtil.setImageFromResource(item3Image, R.drawable.icon_fun_gushi_normal);
		item3Name.setText("宝宝故事");
		item3Pinyin.setText("BAOBAOGUSHI");

		EncryptedBitmapUtil.setImageFromResource(item4Image, R.drawable.icon_fun_chengyu_normal);
		item4NameView.setText("古诗学习");
		item4PinyinView.setText("GUSHIXUEXI");

		EncryptedBitmapUtil.setImageFromResource(recom1Image, R.drawable.icon_fun_paint_normal);
		recom1Name.setText("画画");

		EncryptedBitmapUtil.setImageFromResource(recom2Image, R.drawable.icon_fun_tuse_normal);
		recom2Name.setText("涂色");

		EncryptedBitmapUtil.setImageFromResource(recom3Image, R.drawable.icon_fun_erge_normal);
		recom3Name.setText("儿歌");

		// words is still null here because refreshPage first runs in onResume, after the view
		// exists.
		adapter = new SESzWordListAdapter(getActivity(), words);
		newWordGrid.setAdapter(adapter);
		newWordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), SESzWordDetailActivity.class);
				intent.putExtra("shiZhiList", (Serializable) words);
				intent.putExtra("defultindex", position);
				startActivity(intent);

				// Only this tap saves the page. Paging without tapping a word is lost, since the
				// next onResume reloads the last saved page.
				SharedPrefs.putPref(activity, "key_shizi_page", curPage);
			}
		});

	}


	/**
	 * Each navigation button and its text label share one case below, so either one pages.
	 */
	@OnClick({R.id.rl_item1, R.id.btn_pre, R.id.tv_name_btnpre, R.id.btn_next, R.id.tv_name_btnnext,
			R.id.rl_search, R.id.rl_recom_item1, R.id.rl_recom_item2, R.id.rl_recom_item3, R.id.rl_recom_item4, R.id.rl_recom_item5,
			R.id.rl_item2, R.id.rl_item3, R.id.rl_item4, R.id.rl_cuotiben, R.id.rl_word_menu, R.id.btn_lianxi, R.id.tv_lianxi,
	})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_item1:
				Intent intent = new Intent(getActivity(), SESzCardCatActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_next:
			case R.id.tv_name_btnnext:
				// Stops at the last page with a toast instead of letting showPage clamp silently.
				if (curPage >= totalPage) {
					ToastUtil.show(getActivity(), "当前已经是最后一页了");
					return;
				}
				curPage++;
				showPage();
				break;

			case R.id.btn_pre:
			case R.id.tv_name_btnpre:
				// Stops at page 1 with a toast, mirroring the next-page guard.
				if (curPage <= 1) {
					ToastUtil.show(getActivity(), "当前已经是第一页了");
					return;
				}
				curPage--;
				showPage();
				break;
			case R.id.rl_cuotiben:
				startActivity(new Intent(getActivity(), SESzShengZiListActivity.class));
				break;
			case R.id.rl_search:
				startActivity(new Intent(getActivity(), SESzSearchActivity.class));
				break;
			case R.id.rl_word_menu:
				startActivity(new Intent(getActivity(), SESzWordMenuActivity.class));
				break;
			case R.id.rl_item2:
				startActivity(new Intent(getActivity(), SESzPinYinListActivity.class));
				break;
			case R.id.rl_item3:
				startActivity(new Intent(getActivity(), SESzStoryListActivity.class));
				break;
			case R.id.rl_item4:
				startActivity(new Intent(getActivity(), SESzPoemListActivity.class));
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Binding must come before initViews, which uses the bound views and the grid.
		rootView = inflater.inflate(R.layout.fragment_main_shizi, null, false);
		ButterKnife.bindTarget(this, rootView);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the detail screen reloads the saved page and a
		// fresh word count. The null check guards updateCellSize in case the adapter has not been
		// built.
		refreshPage();
		if (adapter != null) {
			adapter.updateCellSize();
		}
	}

}

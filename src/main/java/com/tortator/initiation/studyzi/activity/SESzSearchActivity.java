/*
 * A lookup screen for a single character. Each edit runs the text watcher, which strips percent
 * signs and outer whitespace into query and shows or hides the clear button and divider. Pressing
 * search hides the keyboard and asks ShiZiDao for a match; a match fills and shows the result
 * panel, and a miss hides it and shows a toast. Tapping the panel opens the detail screen with the
 * match as a one-item list. query and currentWord are the state shared between the watcher, the
 * search and the click handler.
 */
package com.tortator.initiation.studyzi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dao.ShiZiDao;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.activity.szdetail.SESzWordDetailActivity;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SESzSearchActivity extends AppBaseActivity {

	@BindView(R.id.edit_search_input)
	EditText searchInput;

	@BindView(R.id.tv_pinyin_word)
	TextView pinyinView;
	@BindView(R.id.tv_word)
	TextView wordView;
	@BindView(R.id.tv_bihua)
	TextView strokeCountView;
	@BindView(R.id.tv_bushou)
	TextView radicalView;


	@BindView(R.id.rl_search_result)
	RelativeLayout resultLayout;

	@BindView(R.id.button_do_search)
	ImageView searchButton;
	@BindView(R.id.button_clear_input)
	ImageView clearButton;

	@BindView(R.id.button_divider)
	ImageView dividerButton;

	@BindView(R.id.rl_ad)
	RelativeLayout adLayout;

	/**
	 * Cleaned search text. Only the text watcher and the clear button write it, so it may differ
	 * from what the field shows, for example when the field holds a percent sign.
	 */
	private String query;
	/**
	 * Result of the last search. It is null before any search, after a miss and after a clear, and
	 * the result-panel click checks it before opening details.
	 */
	private ShiZhi currentWord;

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	private void searchWord() {
		// The result is always assigned, even when it is null, so a failed search drops the
		// previous match.
		currentWord = ShiZiDao.getInstance(activity).searchWordByZi(query);
		if (currentWord != null) {
			resultLayout.setVisibility(View.VISIBLE);
			wordView.setText(currentWord.getZi());
			pinyinView.setText(currentWord.getZiPinYin());
			// The concatenation hands setText text rather than a number, so the value is shown as
			// written and not looked up as a resource id.
			strokeCountView.setText("" + currentWord.getStrokeNum());
			radicalView.setText("" + currentWord.getRadical());
		} else {
			resultLayout.setVisibility(View.GONE);
			showLongToast("未找到您搜寻的汉字，若有不足之处可在意见反馈页面联系我们添加");
		}
	}

	private void registerTextWatcher() {
		searchInput.addTextChangedListener(textWatcher);
	}

	private void hideResult() {
		resultLayout.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.renziactivity_word_search;
	}

	@OnClick({R.id.button_do_search, R.id.rl_search_result, R.id.button_clear_input})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_do_search:
				hideKeyboard();
				searchWord();
				break;
			case R.id.rl_search_result:
				if (currentWord == null) {
					showShortToast("当前没有查询的汉字");
				} else {
					// The detail screen takes a list plus a start index, so the single match is
					// wrapped as a list with index 0, the same extras the grid screens send.
					List<ShiZhi> list = new ArrayList<>();
					list.add(currentWord);
					Intent intent = new Intent(activity, SESzWordDetailActivity.class);
					intent.putExtra("shiZhiList", (Serializable) list);
					intent.putExtra("defultindex", 0);
					startActivity(intent);
				}

				break;
			case R.id.button_clear_input:
				// Setting empty text fires afterTextChanged, which hides the clear button and
				// divider, so only the state fields need resetting here.
				searchInput.setText("");
				hideKeyboard();
				query = "";
				currentWord = null;
				resultLayout.setVisibility(View.GONE);
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result panel stays hidden until the first successful search.
		hideResult();
		registerTextWatcher();
	}


	@Override
	protected void onPause() {
		super.onPause();
		AdManager.getInstance().removeActivityAd(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.getInstance().showNativeExpressView(activity, adLayout);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			query = s.toString();
			if (TextUtils.isEmpty(query)) {
				clearButton.setVisibility(View.INVISIBLE);
				dividerButton.setVisibility(View.INVISIBLE);
			} else {
				// Example: input " 人% " loses the percent sign, then trim leaves "人".
				if (query != null && query.contains("%")) {
					query = query.replaceAll("%", "");
				}
				query = query.trim();
				// If the input was only spaces or percent signs, the field is emptied. That
				// re-enters this watcher with empty text, which then hides the buttons.
				if (TextUtils.isEmpty(query)) {
					searchInput.setText("");
				} else {
					clearButton.setVisibility(View.VISIBLE);
					dividerButton.setVisibility(View.VISIBLE);
				}
			}
		}
	};


}

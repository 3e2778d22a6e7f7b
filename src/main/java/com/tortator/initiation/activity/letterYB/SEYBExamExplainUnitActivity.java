/*
 * Shows a list of unit names passed in by the caller and opens an explanation page for the tapped
 * unit. onCreate loads the theme values first and builds the list second, because the adapter
 * takes those values when it is created. The tapped position is stored in CacheStore under a key
 * made from the term index plus the term add value. onResume reads that position back, so the list
 * marks the last chosen unit whenever the screen returns.
 */
package com.tortator.initiation.activity.letterYB;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.ui.adapter.yinbiao.SEYbUnitListAdapter;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import qiu.niorgai.StatusBarCompat;

public class SEYBExamExplainUnitActivity extends AppBaseActivity {
	
	public static final String EXTRA_TERM_INDEX = "term_index";
	private int termIndex;
	private String[] unitNames;
	
	public static final String EXTRA_GRID_INDEX = "grid_index";
	public static final String EXTRA_FIRST_RAW_ID = "first_raw_id";
	public static final String EXTRA_UNIT_NAME_ARRAY = "unit_name_array";
	public static final String EXTRA_TERM_ADD_VALUE = "term_add_value";
	
	/**
	 * termIndex + termAddValue forms the suffix of the cache key. For example, term index 1 with
	 * add value 10 gives key_unit_click_position_11.
	 */
	private int termAddValue;
	/**
	 * Raw resource id of unit 0; the id for each other unit is this value plus the unit's index.
	 */
	private int firstRawId;
	
	@BindView(R.id.unit_listview)
	ListView unitListView;

	private int clickPosition;
	
	//主题
	private int backgroundRes = 0;
	private boolean nightMode;
	private int textColor;
	
	private SEYbUnitListAdapter adapter;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.seyyybact_unit;
	}

	@OnClick({R.id.topbar_left_iv})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	@BindView(R.id.topbar_text)
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before initUnitList, because it fills backgroundRes, nightMode and textColor,
		// which the adapter receives when it is constructed.
		initTitle();
		
		initUnitList();
	}
	/**
	 * 进行ListView的初始化
	 */
	private void initUnitList() {
		termIndex = getIntent().getIntExtra(EXTRA_TERM_INDEX, 0);
		termAddValue = getIntent().getIntExtra(EXTRA_TERM_ADD_VALUE, 0);
		firstRawId = getIntent().getIntExtra(EXTRA_FIRST_RAW_ID, 0);
		unitNames = getIntent().getStringArrayExtra(EXTRA_UNIT_NAME_ARRAY);
		// Defaults to 0 when nothing has been stored yet, so the first unit is marked on a first
		// visit.
		clickPosition = CacheStore.get(activity, "key_unit_click_position_"+(termIndex + termAddValue), Integer.class, 0);
		adapter = new SEYbUnitListAdapter(activity, unitNames, clickPosition, backgroundRes, nightMode, textColor);
		unitListView.setAdapter(adapter);
		unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				clickPosition = position;
				CacheStore.put(activity, "key_unit_click_position_"+(termIndex + termAddValue), clickPosition);

				// Row 3 opens SEYBSheWeiTuActivity instead of an explanation page; its position
				// has still been stored above.
				if(position == 3) {
					startActivity(new Intent(activity, SEYBSheWeiTuActivity.class));
				}else {
					openExplain(termIndex, position);
				}
				
			}
		});
	}
	
	private void initTitle() {
		titleText.setText("基础知识");
		loadThemeColors();
	}

	private int getExplainRawId(int unitIndex) {
		// For example, with firstRawId R, unit 2 maps to R + 2.
		return firstRawId+unitIndex;
	}
	/**
	 * 跳转到英标说明的Raw网页
	 * @param termIndex
	 * @param unitIndex
	 */
	public void openExplain(int termIndex, int unitIndex) {
	    final Bundle bundle = new Bundle();
		bundle.putInt(SEYBExplainTabActivity.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt(SEYBExplainTabActivity.EXTRA_UNIT_INDEX, unitIndex);
		// unitIndex must be a valid index into unitNames, which comes from the intent extra.
		bundle.putString(SEYBExplainTabActivity.EXTRA_UNIT_NAME, unitNames[unitIndex]);
		bundle.putInt(SEYBExplainTabActivity.EXTRA_EXPLAIN_RAW_ID, getExplainRawId(unitIndex));
		Intent intent = new Intent(activity, SEYBExplainTabActivity.class);
		intent.putExtras(bundle);
    	startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Re-reads the stored position each time the screen comes back, so the highlight matches
		// the last tapped row.
		clickPosition = CacheStore.get(activity, "key_unit_click_position_"+(termIndex + termAddValue), Integer.class, 0);
		if (adapter != null){
			adapter.setSelected(clickPosition);
		}
		StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
	}



	/**
	 * 加载主题样式
	 */
	private void loadThemeColors(){
		nightMode = CacheStore.get(activity, "key_is_night", Boolean.class, false);
		if (nightMode){
			backgroundRes = R.drawable.line_dark;
			textColor = getResources().getColor(R.color.dark_select_text_color);
		}else{
			backgroundRes = R.drawable.bg_line;
			textColor = getResources().getColor(R.color.dialog_title_txt_color);
		}
	}
}

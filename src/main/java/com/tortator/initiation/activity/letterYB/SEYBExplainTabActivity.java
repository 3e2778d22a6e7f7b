/*
 * Shows one unit's explanation as a row of tabs above a ViewPager of WebViews. The intent supplies
 * the title and a raw resource. loadExplainContent passes a Runnable to ThreadHelper.execute that splits the
 * resource into a tab-title line and content sections, wraps each section in a day or night HTML
 * template with adjusted font sizes, then posts message 0 to explainHandler. handleMessage builds
 * one tab per title and one WebView per section and attaches them to the pager, so tab i and page
 * i stay paired through switchTab and PageChangeListener. Theme colors are read once from the
 * cached night flag before any tab is styled, and a native ad is shown on resume and removed on
 * pause.
 */
package com.tortator.initiation.activity.letterYB;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.ui.adapter.yinbiao.ViewListPagerAdapter;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.Logger;
import com.geek.thread.ThreadHelper;
import privacy.PrivacyPolicyText;
import qiu.niorgai.StatusBarCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SEYBExplainTabActivity extends AppBaseActivity {

	public static final String EXTRA_TERM_INDEX =  "term_index";
	private int termIndex;
	public static final String EXTRA_UNIT_INDEX = "unit_index";
	private int unitIndex;
	public static final String EXTRA_UNIT_NAME = "unit_name";
	private String unitName;
	public static final String EXTRA_EXPLAIN_RAW_ID = "explain_raw_id";
	@BindView(R.id.rl_ad)
	protected RelativeLayout adContainer;
	private int explainRawId;
	/**
	 * One entry per section of the raw resource, filled by readRawFirstLine and then replaced in
	 * place with the template-wrapped HTML.
	 */
	private ArrayList<String> contentList;
	private ArrayList<View>webViews;
	/**
	 * Tab views in title order; index i pairs with page i of the pager.
	 */
	private ArrayList<TextView> tabViews;
	/**
	 * Titles split from the first line of the raw resource on '_'; their count decides whether the
	 * tab bar is shown.
	 */
	private String[] tabTitles;
	//是否夜间模式
	private boolean nightMode;
    //夜间模式颜色值
    private int normalTextColor;
    private int selectedTextColor;
	private int selectedBgColor;
	private int tabBarColor;
	//tab背景和选中背景
	private Drawable normalTabDrawable;
	private Drawable selectedTabDrawable;
	private int whiteColor;
	//夜间模式颜色值结束
	@BindView(R.id.topbar_text)
	TextView titleText;
	@BindView(R.id.explain_tab_topmenu_layout)
	LinearLayout tabBar; 
	
	@BindView(R.id.explain_tab_top_twoline)
	ImageView twoLineImage; 
	
	@BindView(R.id.explain_tab_layout)
	View explainTabLayout;
    private int tabBackgroundRes;
    private int tabNormalTextColor;
    private int tabSelectedTextColor;
	//主题色结束
	private int currentTab;
	@BindView(R.id.play_viewpager)
	ViewPager viewPager;
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, and handleMessage runs there, where views can be changed.
	 */
	private ExplainHandler explainHandler = new ExplainHandler();
	private PageChangeListener pageChangeListener;
	private ViewListPagerAdapter  pagerAdapter;
	private int fontSize;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.seyyybact_explain_tab;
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initPlaceholder();
		initFromIntent();	//头部文字，以及View等
	}

	private void initPlaceholder() {
	}
	
	private void initFromIntent() {
		termIndex = getIntent().getIntExtra(EXTRA_TERM_INDEX, 0);
		unitIndex = getIntent().getIntExtra(EXTRA_UNIT_INDEX, 0);
		unitName = getIntent().getStringExtra(EXTRA_UNIT_NAME);
		explainRawId = getIntent().getIntExtra(EXTRA_EXPLAIN_RAW_ID, 0);
		contentList = new ArrayList<>();
		webViews = new ArrayList<>();
		tabViews = new ArrayList<>();
		currentTab = 0;
		titleText.setText(unitName);
		// Must run before any tab is styled, because styleActiveTab and styleInactiveTab read the
		// colors and drawables set here.
		applyThemeColors();
		selectTab(0);
		loadExplainContent();
	}
	

	private void loadExplainContent() {


		ThreadHelper.execute(new Runnable() {

			@Override
			public void run() {
						
			    
        		// The font size is read once at load time; later changes to
        		// PrivacyPolicyText.fontSize do not reach pages already built.
        		fontSize = PrivacyPolicyText.fontSize;
        		// Fills tabTitles and contentList, both of which handleMessage needs once the
        		// message below is handled.
        		readRawFirstLine(explainRawId);

				String htmlContent = (nightMode) ? readRawTemplate(R.raw.template_night) : readRawTemplate(R.raw.template_day);
				// With fontSize 16, template 12px becomes 15px and 13px becomes 17px. The 12px sizes
				// are held under a marker until 13px is replaced, so no new size is rewritten.
				htmlContent = htmlContent
						.replace("12px", "\u0000")
						.replace("13px", fontSize + 1 + "px")
						.replace("\u0000", fontSize - 1 + "px"); 	// 字体大小

				for (int i=0; i<contentList.size(); i++) {
					// Each section takes the place of the template's content_value placeholder.
					// Inside the section, 16px becomes fontSize + 3, which is 19px for size 16.
					contentList.set(i, htmlContent
							.replace("content_value", contentList.get(i)
									.replace("16px", fontSize + 3 + "px") // 字体大小
									.replaceAll("#337FE5", "#5091d2")));	//将原网页CSS样式的#337FE5替换成#5091d2
				}

				// Sent only after every section is wrapped, so the handler never sees half-built
				// content.
				explainHandler.obtainMessage(0).sendToTarget();
			}
		});
		
	}
	
	/**
	 * 底部栏选择
	 * @param position
	 */
	private void selectTab(int position) {
		// Exactly one tab, the one at position, gets the active style; an out-of-range position
		// leaves every tab inactive.
		for (int i=0; i<tabViews.size(); i++) {
			if (i == position) {
				styleActiveTab(tabViews.get(i));
			} else {
				styleInactiveTab(tabViews.get(i));
			}
		}
	}
	

	/**
	 * The first line is split on '_' into tabTitles; if it has no '_', it is kept as the start of
	 * the first section instead. Later lines are trimmed and joined without separators, and a line
	 * starting with '*' closes the current section. For example, the lines A_B, x, y, *, z give
	 * titles [A, B] and sections [xy, z].
	 */
	private String readRawFirstLine(int explainRawId) {
		StringBuffer sb = new StringBuffer();
	    Reader reader = null;
	    try {
	        reader = new InputStreamReader(getResources().openRawResource(explainRawId), "utf-8");
	    } catch (Exception e1) {
	        e1.printStackTrace();
	    }
	    BufferedReader br = new BufferedReader(reader);
	    String strLine;
		try {
			strLine = br.readLine();//读取第一行作为标题内容
			// The resource must have at least one line, since a null first line makes split throw
			// a NullPointerException.
			tabTitles = strLine.split("_");
			if(tabTitles.length < 2){
				sb.append(strLine);
			}
		} catch (IOException e1) {
	        e1.printStackTrace();
	    }
	    while (true) {
	        try {
	            if (!((strLine = br.readLine()) != null)) break;
	            if(strLine.trim().startsWith("*")){
					contentList.add(sb.toString());
					sb = new StringBuffer();
					continue;
				}
	            sb.append(strLine.trim());
	        } catch (IOException e) {
	             e.printStackTrace();
	        }
	    }
		// Adds the last section, which has no closing '*'; it is added even if empty.
		contentList.add(sb.toString());
	    try {
	        br.close();
	        reader.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return sb.toString();
	}

	class ExplainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only the first tab starts active, matching page 0 set on the pager below.
			for (int tabIndex=0; tabIndex<tabTitles.length; tabIndex++) {
				TextView tabView = new TextView(activity);
				tabView.setText(tabTitles[tabIndex]);
				tabView.setGravity(Gravity.CENTER);
				tabView.setTextSize(16);

				if (tabIndex == 0) {
					styleActiveTab(tabView);
				} else {
					styleInactiveTab(tabView);
				}
				Logger.log(TAG,"tab = "+tabTitles[tabIndex]);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// Weight 1 on every tab splits the bar's width evenly among them.
				params.weight = 1;
				tabBar.addView(tabView, params);
				tabViews.add(tabView);
				// Copied to a final local so each click listener keeps its own tab index.
				final int index = tabIndex;
				tabView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						switchTab(index, false);
					}
				});
			}

			// A single title means there is nothing to switch between, so the bar is hidden.
			if(tabTitles.length < 2){
				tabBar.setVisibility(View.GONE);
			}

			//创建WebView
			for (int i=0; i<contentList.size(); i++) {
				WebView content = new WebView(activity);
				content.setVerticalScrollBarEnabled(false);
				content.setBackgroundColor(Color.TRANSPARENT);   //透明背景
				webViews.add(content);
				// No base URL is given, so the HTML is loaded as the string itself, with no base
				// for relative links.
				content.loadDataWithBaseURL(null, contentList.get(i), "text/html", "utf-8", null );
			}
			//关联控件
			pagerAdapter = new ViewListPagerAdapter(webViews);
			// Created here, in the same pass that attaches the tab click listeners, so switchTab
			// already has it before any tab can be clicked.
			pageChangeListener = new PageChangeListener();
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(pageChangeListener);
		}
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		private boolean silent;
		
        public boolean isSilent() {
			return silent;
		}

		public void setSilent(boolean silent) {
			this.silent = silent;
		}

		@Override
		public void onPageSelected(int pageIndex) {
			// Swiping re-styles the tabs so the highlighted tab follows the visible page.
			selectTab(pageIndex);
			currentTab = pageIndex;
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	
	/**
	 * 读模板文件
	 * @param templateRawId
	 * @return
	 */
	public String readRawTemplate(int templateRawId) {
		// Reads the whole template, trimming each line and joining lines with no separator, so
		// whitespace between lines is dropped.
		StringBuffer sb = new StringBuffer();
	    Reader reader = null;
	    try {
	        reader = new InputStreamReader(getResources().openRawResource(templateRawId), "utf-8");
	    } catch (UnsupportedEncodingException e1) {
	        e1.printStackTrace();
	    }
	    BufferedReader br = new BufferedReader(reader);
	    String strLine;
	    while (true) {
	        try {
	            if (!((strLine = br.readLine()) != null)) break;
	            sb.append(strLine.trim());
	        } catch (IOException e) {
	             e.printStackTrace();
	        }
	    }
	    try {
	        br.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    if (reader != null) {
	    	try {
	    		reader.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
	    return sb.toString();
	}

	/**
	 * 选择底部标签，刷新当前位置
	 * @param index
	 */
	public void switchTab(int index, boolean silent) {
		// Clicking the tab that is already current does nothing; otherwise the tab styling,
		// currentTab and the pager page all move to index.
		if (currentTab == index) {
			return;
		}
		selectTab(index);
		currentTab = index;
		pageChangeListener.setSilent(silent);
		viewPager.setCurrentItem(currentTab);
	}
	/**
	 * 应用主题颜色
	 */
	private void applyThemeColors(){

		// The cached night flag decides every color and drawable chosen below.
		nightMode = CacheStore.get(activity, "key_is_night", Boolean.class, false);
		tabSelectedTextColor = nightMode ? getResources().getColor(R.color.dark_normal_text_color) : getResources().getColor(R.color.dialog_title_txt_color);
		if (nightMode){
			explainTabLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color)); // 夜间色
		}else{
			explainTabLayout.setBackgroundColor(getResources().getColor(R.color.white)); //设置顶部白色
		}
		//主题
		if (nightMode){
			tabBackgroundRes = R.drawable.line_dark;
			tabNormalTextColor = getResources().getColor(R.color.tab_normal_tv_color_night);
			tabSelectedTextColor = getResources().getColor(R.color.tab_select_tv_color_night);
			explainTabLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color)); // 夜间色
			normalTextColor = getResources().getColor(R.color.tab_normal_tv_color_night);
			selectedTextColor = getResources().getColor(R.color.tab_select_tv_color_night);
			selectedBgColor = getResources().getColor(R.color.dark_bg_color);
			tabBarColor = getResources().getColor(R.color.tab_normal_color_night);
			selectedBgColor = getResources().getColor(R.color.tab_select_color_night);
			normalTabDrawable = getResources().getDrawable(R.drawable.tab_row_night);
			selectedTabDrawable = getResources().getDrawable(R.drawable.tab_select_line_night);

			twoLineImage.setBackgroundResource(R.drawable.two_line_night);
		}else{
			tabBackgroundRes = R.drawable.bg_line;
			tabNormalTextColor = getResources().getColor(R.color.tab_normal_tv_color_day);
			tabSelectedTextColor = getResources().getColor(R.color.tab_select_tv_color_day);

			explainTabLayout.setBackgroundColor(getResources().getColor(R.color.commonbg_color));
			normalTextColor = getResources().getColor(R.color.tab_normal_tv_color_day);
			selectedTextColor = getResources().getColor(R.color.tab_select_tv_color_day);
			selectedBgColor = getResources().getColor(R.color.commonbg_color);
			whiteColor = getResources().getColor(R.color.white);
			tabBarColor =  getResources().getColor(R.color.tab_normal_color_day);
			selectedBgColor = getResources().getColor(R.color.tab_select_color_day);
			normalTabDrawable = getResources().getDrawable(R.drawable.tab_row);
			selectedTabDrawable = getResources().getDrawable(R.drawable.tab_select_line);

			twoLineImage.setBackgroundResource(R.drawable.two_line);
		}

		// setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to the
		// minimum size here or the tab drawables would not show.
		normalTabDrawable.setBounds(0, 0, normalTabDrawable.getMinimumWidth(), normalTabDrawable.getMinimumHeight());
		selectedTabDrawable.setBounds(0, 0, selectedTabDrawable.getMinimumWidth(), selectedTabDrawable.getMinimumHeight());

		tabBar.setBackgroundColor(tabBarColor);
	}
	private void styleInactiveTab(TextView tabView) {
		tabView.setBackgroundColor(getResources().getColor(R.color.transparent));      		//不选中背景和下划线
		tabView.setTextColor(normalTextColor);
		tabView.setCompoundDrawables(normalTabDrawable, null, null, null);
	}

	private void styleActiveTab(TextView tabView) {
		tabView.setBackgroundColor(selectedBgColor);										//选中时背景色
		// The left drawable is the same one inactive tabs use, so tabs differ only in background,
		// text color and the underline drawn below the text.
		tabView.setCompoundDrawables(normalTabDrawable, null, null, selectedTabDrawable);	//选中时绘制下划线
		tabView.setTextColor(selectedTextColor);
	}


	@Override
	protected void onResume() {
		super.onResume();
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
		// The ad container is hidden when AdManager reports that no ad was shown, so no empty area
		// is left on screen.
		boolean success = AdManager.getInstance().showNativeExpressView(activity, adContainer);
		adContainer.setVisibility(success ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with showNativeExpressView in onResume, so the ad is removed every time the screen
		// is left.
		AdManager.getInstance().removeActivityAd(activity);
	}
}

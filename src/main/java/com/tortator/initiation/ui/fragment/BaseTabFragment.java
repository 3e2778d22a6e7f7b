/*
 * Base class for the tab pages. It keeps the host activity, and a tab title and index that the
 * owner sets. It also pairs Umeng page start and end events as the tab's visibility hint changes.
 * Both onAttach overloads set activity and replace tag with the subclass's simple name, so logs
 * and analytics page names come from the concrete class. onDetach clears activity.
 */
package com.tortator.initiation.ui.fragment;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrivel.pub.util.java.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 各标签主页的基类
 */
public abstract class BaseTabFragment extends Fragment {

	/**
	 * Holds the concrete class name from construction on, and onAttach sets the same value; it is
	 * the page name sent to Umeng.
	 */
	protected String tag = this.getClass().getSimpleName();

	/** 宿主 */
	protected Activity activity;


	private String title;

	/** 标签序列 */
	private int tabIndex;

	public int getTabIndex() {
		return tabIndex;
	}

	public String getTitle() {
		return title;
	}


	public void onTabSelected() {
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
		tag = this.getClass().getSimpleName();
		Logger.info(tag + " onAttach context " + " activity=" + activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
		Logger.debug(tag + " onDetach Fragment" + " activity=" + activity );
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.debug(tag + " setUserVisibleHint isVisibleToUser=" + isVisibleToUser +"  TAG="+tag+"  preTag="+preTag);
		/**需要配合友盟进行来统计每个tab的显示推移*/
		if (isVisibleToUser) {
			// Each visible hint starts a page and records it in preTag, so a later hidden hint
			// ends exactly the page this instance started.
			MobclickAgent.onPageStart(tag);
			Logger.debug(" setUserVisibleHint****************onPageStart TAG="+tag);
			preTag=tag;
		}else{
			// An end is sent only while this instance's last start is still open. True then false
			// gives one start and one end; a second false finds preTag reset and sends nothing.
			if(tag.equals(preTag)){
				MobclickAgent.onPageEnd(tag);
				Logger.debug(" setUserVisibleHint****************onPageEnd TAG="+tag);
				preTag="emptyFragment";
			}
		}
	}

	/**
	 * Marks an open Umeng page for this instance; any value other than tag means no page is open.
	 */
	String preTag="emptyFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = getActivity();
		tag = this.getClass().getSimpleName();
		Logger.info(tag + " onAttach Fragment" + " activity=" + activity );
	}

	/**
	 * 加载view
	 */
	@Override
	public abstract View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container,
                                      @NonNull Bundle savedInstanceState);



}

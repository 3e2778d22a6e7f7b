/*
 * A ViewPager whose D-pad left and right keys can be switched off, so the current page stays put
 * while other keys dispatch as usual.
 */
package com.tortator.initiation.other.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollConsoleViewPager extends ViewPager {

	public ScrollConsoleViewPager(Context context) {
		super(context);
	}

	public ScrollConsoleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts true, so key paging works until setTriggerKeyScroll(false) is called.
	 */
	private boolean triggerKeyScroll = true;

	public boolean isTriggerKeyScroll() {
		return triggerKeyScroll;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Left/right keys do not page when key scrolling is disabled
		if (!triggerKeyScroll) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Returning false reports the key as unhandled and skips the ViewPager's own
				// arrow-key paging.
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void setTriggerKeyScroll(boolean triggerKeyScroll) {
		this.triggerKeyScroll = triggerKeyScroll;
	}

}

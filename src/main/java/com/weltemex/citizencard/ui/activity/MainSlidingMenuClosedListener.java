package com.weltemex.citizencard.ui.activity;

import com.slidingmenu.lib.SlidingMenu;

/**
 * 类名: MainSlidingMenuClosedListener.
 * 功能: Themed menu closed Listener.
 */
class MainSlidingMenuClosedListener implements SlidingMenu.OnClosedListener {
	
	/** 所属Activity */
	final MainActivity activity;

	/**
	 * 创建Themed menu closed Listener.
	 * @param activity 所属Activity.
	 */
	MainSlidingMenuClosedListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		// The library's closed callback; the work is left to the menu fragment.
		activity.menuFragment.resetMenuBackgrounds();
	}
}

/*
 * Records the page the user lands on in the activity's selectedPage, which GuideTouchListener
 * compares with the last page index to decide when a left drag leaves the guide; scroll events are
 * ignored.
 */
package com.weltemex.citizencard.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * 类名: GuidePageChangeListener.
 * 功能: 引导页面监听器.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	
	/** 所属Activity */
	final GuideActivity activity;

	/**
	 * 创建新的引导页面监听器.
	 * @param activity 所属Activity.
	 */
	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		activity.selectedPage = position;
	}
}

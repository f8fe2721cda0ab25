/*
 * Reacts to a left navigation menu selection by making that entry's code the activity's current
 * column and then showing that column's articles.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.ui.adapter.MenuPagerAdapter;

/**
 * 类名: AnsuranceItemClickListener.
 * 功能: 左边导航栏监听器.
 */
class AnsuranceItemClickListener implements MenuPagerAdapter.AdapterItemListener {
	
	/** 所属Activity */
	final AnsuranceActivity activity;

	/**
	 * 创建新的左边导航栏监听器.
	 * @param activity 所属Activity.
	 */
	AnsuranceItemClickListener(AnsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {		
		activity.currentColumnCode = activity.menuList.get(position).getCode();	
		// A null cache entry sends requestArticles for the column; otherwise updateCoverFlow
		// redraws from what articleCache already holds.
		if (activity.articleCache.get(activity.currentColumnCode) == null) {
			AnsuranceActivity.requestArticles(activity, activity.currentColumnCode);
		} else {
			activity.updateCoverFlow();
		}
	}
}

/*
 * Forwards taps on one page of the home menu grid to the owning HomeMenuPagerAdapter, and drops
 * taps that land past the end of the article list.
 */
package com.weltemex.citizencard.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击圆形菜单的监听事件
 *
 */
class GridItemClickListener implements android.widget.AdapterView.OnItemClickListener{

	final HomeMenuPagerAdapter owner;

	/** 当前页 **/
	private final int pageIndex;
	
	GridItemClickListener(HomeMenuPagerAdapter owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		
		// With 13 articles, page 2 position 0 maps to index 12 and is passed on, while position 1
		// maps to 13 and is ignored.
		if(owner.articles.size()>pageIndex * 6 + position){//最后一页元素个数不一定是6个
			owner.handleMenuClick(pageIndex, position);
		}
	}
	
}

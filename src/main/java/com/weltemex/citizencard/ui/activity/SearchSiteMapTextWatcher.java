/*
 * Shows the search box's clear button while the box holds any text and hides it once the text is
 * empty. The check runs after every change, so deletions and pastes are covered too.
 */
package com.weltemex.citizencard.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 类名: SearchSiteMapTextWatcher.
 * 功能: 搜索框文字更改监听器.
 */
class SearchSiteMapTextWatcher implements TextWatcher { 
    
	/** 所属Activity */
	final SearchSiteMap activity;

	/**
	 * 创建新的搜索框文字更改监听器.
	 * @param activity 所属Activity.
	 */
	SearchSiteMapTextWatcher(SearchSiteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0){
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}    			
	}
}

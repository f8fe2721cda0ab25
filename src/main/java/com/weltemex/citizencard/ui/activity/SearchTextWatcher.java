/*
 * Keeps the search page's clear button in step with the input: visible while the text is non-empty
 * and gone when it is empty. Only afterTextChanged acts, because it sees the final text of each
 * edit.
 */
package com.weltemex.citizencard.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 类名: SearchTextWatcher.
 * 功能: 搜索输入监听器.
 */
class SearchTextWatcher implements TextWatcher {
	
	/** 所属Activity */
	final SearchActivity activity;
	
	/**
	 * 创建新的文字监听器.
	 * @param activity 所属Activity.
	 */
	SearchTextWatcher(SearchActivity activity) {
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

/*
 * Drives the search field in RedPacketSelectActivity. After each edit it shows the clear button
 * and filters results while text is present, and it hides the button when the field is empty.
 */
package com.weltemex.citizencard.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RedPacketSelectTextWatcher implements TextWatcher {
	final RedPacketSelectActivity activity;
	
	RedPacketSelectTextWatcher( RedPacketSelectActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field only hides the clear button; filterResults is never called with empty
		// text.
		if( s.length() > 0 )
		{
			// 显示清除按钮
			activity.clearButton.setVisibility(View.VISIBLE);
			
			// 查询是否有符合的结果
			activity.filterResults(s.toString(), false);
		}
		else
		{
			// 隐藏清除按钮
			activity.clearButton.setVisibility(View.GONE);
		}

	}
}

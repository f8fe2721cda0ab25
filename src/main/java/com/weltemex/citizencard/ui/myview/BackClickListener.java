/*
 * Finishes the activity that hosts the given title bar and swaps in the back transition
 * animations. The bar's context must be an Activity, or the cast throws.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Activity;
import android.view.View;

import com.weltemex.citizencard.R;

/**返回按钮单击事件监听*/
class BackClickListener implements android.view.View.OnClickListener {

	final NewProductTopTitle titleBar;

	BackClickListener(NewProductTopTitle titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		((Activity) titleBar.getContext()).finish();
		((Activity) titleBar.getContext()).overridePendingTransition(
				R.anim.activity_back, R.anim.activity_finish);
	}
}

/*
 * Click handler for the red-bag hint's continue button; it just dismisses the dialog.
 */
package com.obrinor.sdk.widget;

import android.view.View;

class RedBagContinueListener implements View.OnClickListener {

	final RedBagHintDialog dialog;
	
	RedBagContinueListener(RedBagHintDialog dialog) {
	
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}

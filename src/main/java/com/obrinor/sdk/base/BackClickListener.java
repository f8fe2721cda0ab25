/*
 * Finishes the activity held by a BaseActivity2 when the clicked view, its back button, is
 * pressed.
 */
package com.obrinor.sdk.base;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final BaseActivity2 activity;

	BackClickListener(BaseActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.context.finish();
	}

}

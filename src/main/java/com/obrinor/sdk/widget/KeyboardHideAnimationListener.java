/*
 * Animation listener that hides the keyboard held by a KeyboardToggleClickListener once its
 * animation ends; the start and repeat callbacks do nothing.
 */
package com.obrinor.sdk.widget;

import android.view.View;
import android.view.animation.Animation;

/** 键盘滑出后隐藏 */
class KeyboardHideAnimationListener implements Animation.AnimationListener
{
	final KeyboardToggleClickListener listener;

	KeyboardHideAnimationListener(KeyboardToggleClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// GONE also frees the keyboard's layout space.
		listener.keyboard.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}

/*
 * Animation listener kept with a YTSafeKeyboard for its slide-in; all three callbacks are empty,
 * so it changes nothing at start, end or repeat.
 */
package com.obrinor.sdk.widget;

import android.view.animation.Animation;

/** 键盘滑入: nothing to do at its ends. */
class SlideAnimationListener implements Animation.AnimationListener
{
	final YTSafeKeyboard keyboard;

	SlideAnimationListener(YTSafeKeyboard keyboard)
	{
		this.keyboard = keyboard;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}

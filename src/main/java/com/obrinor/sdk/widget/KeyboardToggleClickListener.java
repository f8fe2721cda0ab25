package com.obrinor.sdk.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 
 * 收起键盘按钮的点击事件
 *
 */
class KeyboardToggleClickListener implements View.OnClickListener{
	
	final YTSafeKeyboard keyboard;

	KeyboardToggleClickListener(YTSafeKeyboard keyboard){
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View v) {
		
		// This acts only while showing is true. The flag is cleared first, so a second tap during
		// the animation does nothing.
		if(keyboard.showing){
			keyboard.showing = false;
			/* 开始向下滑出的动画 */
			TranslateAnimation am = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 
				0.0f, Animation.RELATIVE_TO_SELF, 
				0.0f, Animation.RELATIVE_TO_SELF, 
				0f, Animation.RELATIVE_TO_SELF, 
				1f);
			am.setDuration(600);
			am.setAnimationListener(new KeyboardHideAnimationListener(this));
			keyboard.startAnimation(am);
		}
	}
}

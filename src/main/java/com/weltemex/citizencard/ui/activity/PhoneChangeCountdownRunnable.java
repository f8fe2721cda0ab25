/*
 * Drives the resend countdown on the phone change screen by re-posting itself through the
 * activity's handler every second until countdownTotal seconds have passed since lastSendTime.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.R;

import java.util.Date;

/**
 * 类名: PhoneChangeCountdownRunnable.
 * 功能: 倒计时线程.
 */
class PhoneChangeCountdownRunnable implements Runnable {
	
	/** 所属Activity */
	final Phone_change_Activity activity;

	/**
	 * 创建倒计时线程.
	 * @param activity 所属Activity.
	 */
	PhoneChangeCountdownRunnable(Phone_change_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Date currentTime = new Date(System.currentTimeMillis());		
		// Whole seconds since the last send: with countdownTotal 60 and 15 seconds elapsed,
		// countdownRemaining becomes 45 and the button shows 45秒 in red.
		long countdown = (currentTime.getTime() - activity.lastSendTime.getTime())/1000;		
		activity.countdownRemaining = activity.countdownTotal - countdown;		
		if (activity.countdownRemaining > 0) {
			activity.sendCodeButton.setText(String.valueOf(activity.countdownRemaining) + "秒");
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.red));
			activity.handler.postDelayed(this, 1000);		
		} else {
			activity.sendCodeButton.setText("重发验证码");
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
			// Not re-posting ends the loop; removeCallbacks also drops any other pending post of
			// this runnable.
			activity.handler.removeCallbacks(this);
		} 							
	}	
}

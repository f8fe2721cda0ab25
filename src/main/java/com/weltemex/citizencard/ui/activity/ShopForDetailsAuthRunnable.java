package com.weltemex.citizencard.ui.activity;

/**
 * Posted on the UI thread once the key check sets authResultText.
 */
class ShopForDetailsAuthRunnable implements Runnable {
	
	/** 所属Listener */
	final ShopForDetailsNaviInitListener listener;

	/**
	 * 创建密钥校验线程.
	 * @param listener 所属Listener.
	 */
	ShopForDetailsAuthRunnable(ShopForDetailsNaviInitListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
	}
	
}

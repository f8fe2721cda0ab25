package com.weltemex.citizencard.ui.myview;

/**
 * 可对数据进行输入验证的组件.
 *
 */
public interface Validatable {

	/**
	 * 返回数据是否有效.
	 *
	 */
	public boolean isValid();

	/**
	 * 返回数据是否就绪.
	 *
	 */
	public boolean isReady();
}

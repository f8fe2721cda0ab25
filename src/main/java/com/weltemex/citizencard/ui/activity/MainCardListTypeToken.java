package com.weltemex.citizencard.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.entity.YTCardInfo;

import java.util.ArrayList;

/**
 * 类名: MainCardListTypeToken.
 * 功能: 卡片信息列表类型.
 */
class MainCardListTypeToken extends TypeToken<ArrayList<YTCardInfo>> {
	
	/** 所属Activity */
	final MainActivity activity;

	/**
	 * 创建卡片信息列表类型.
	 * @param activity 所属Activity.
	 */
	MainCardListTypeToken(MainActivity activity) {
		// Gson reads the type argument from this subclass, so the full ArrayList of YTCardInfo
		// type survives erasure.
		this.activity = activity;
	}
	
}

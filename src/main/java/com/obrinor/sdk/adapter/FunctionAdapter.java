package com.obrinor.sdk.adapter;

import android.content.Context;

import com.obrinor.sdk.entity.YTItem;

/** 功能列表: the same rows as MineItemAdapter (0 divider, -2 title). */
public class FunctionAdapter extends MineItemAdapter {

	public FunctionAdapter(Context context, YTItem[] items) {
		super(context, items);
	}
}

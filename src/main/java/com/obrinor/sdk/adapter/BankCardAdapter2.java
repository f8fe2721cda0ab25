/*
 * Binds bank card rows that BaseListAdapter inflates from the layout id passed in; the base class
 * keeps the card list and the selection callback. bindView looks up the name, type, card-ending
 * and image views of each row by resource name.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.callback.BankSelectCallback;
import com.obrinor.sdk.entity.YTBankCardInfo;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

import java.util.List;

public  class BankCardAdapter2 extends BaseListAdapter<YTBankCardInfo> {

	public BankCardAdapter2(List<YTBankCardInfo> items, Context context,
			int layoutId, BankSelectCallback callback) {
		super(items, context, layoutId, callback);

	}

	@Override
	public int getCount() {
		// The row count ignores items: the list always asks for three rows, whatever size the list
		// has.
		return 3;
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		TextView tv_name = ((TextView) ViewFinder.findView(
				convertView, ResourceUtils.getViewId(context, "yt_card_name")));
		TextView tv_type = ((TextView) ViewFinder.findView(
				convertView, ResourceUtils.getViewId(context, "yt_card_type")));
		TextView tv_endNo = ((TextView) ViewFinder.findView(
				convertView, ResourceUtils.getViewId(context, "yt_card_endNo")));
		ImageView iv_img = ((ImageView) ViewFinder.findView(
				convertView, ResourceUtils.getViewId(context, "yt_card_image")));
	}

}

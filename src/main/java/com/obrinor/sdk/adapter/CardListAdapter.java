/*
 * Lists YTCardInfo entries, writing the ALIASCODE of each card into the card text view of a row
 * that BaseListAdapter inflates. The user-name view is looked up but keeps whatever the layout or
 * an earlier bind put there.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

import java.util.List;

public class CardListAdapter extends BaseListAdapter<YTCardInfo> {

	public CardListAdapter(List<YTCardInfo> items, Context context, int layoutId) {
		super(items, context, layoutId);

	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		YTCardInfo ytCardInfo = items.get(position);
		// 通行卡
		TextView aliascode = ((TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_tv_card")));
		// 姓名
		TextView mTextView_userName = ((TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_tv_user_name")));
		aliascode.setText(ytCardInfo.getALIASCODE());
	}

}

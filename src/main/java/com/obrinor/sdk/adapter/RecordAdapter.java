/*
 * Lists YTCardInfo entries, putting the ALIASCODE of each card in the number view. The card, the
 * icon view and the context go to YTFileUtil.setUpCardImage to fill the icon. BaseListAdapter
 * inflates the rows from the given layout id.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTFileUtil;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

import java.util.List;

public class RecordAdapter extends BaseListAdapter<YTCardInfo> {

	public RecordAdapter(List<YTCardInfo> items, Context context, int layoutId) {
		super(items, context, layoutId);

	}
	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		YTCardInfo info = items.get(position);
		ImageView iv_icon = (ImageView)ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_iv_icon"));
		TextView tv_num = (TextView)ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_tv_num"));
		tv_num.setText(info.getALIASCODE());
		 YTFileUtil.setUpCardImage(info, iv_icon, context);
	}

}

/*
 * Fills each row with the name of the BillQuery and an image looked up by the drawable name it
 * carries. BaseListAdapter inflates the rows from the layout id given at construction.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.entity.BillQuery;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

import java.util.List;

public class BillQueryAdapter extends BaseListAdapter<BillQuery> {

	public BillQueryAdapter(List<BillQuery> items, Context context,
			int layoutId) {
		super(items, context, layoutId);

	}
	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		BillQuery billQuery = items.get(position);
		ImageView iv_drawable = (ImageView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_iv_drawable"));
		TextView tv_name = (TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_tv_name"));
		// The drawable id is resolved from the drawable name of the item on every bind.
		iv_drawable.setImageResource(ResourceUtils.getDrawableId(context,billQuery.getDrawableName()));
		tv_name.setText(billQuery.getName());
	}

}

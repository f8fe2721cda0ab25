/*
 * Lays out a fixed array of function items as a three-column grid, each cell showing the item's
 * icon and title. The padding of each cell leaves a one-pixel gap on its bottom, and on its right
 * unless it is in the last column, so that the gaps form lines between cells.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

public class WisdomAdapter extends BaseListAdapter<YTItem>
{
	private int rowCount;
	private final int columnCount = 3; // 最多三列
	private final int lastRowIndex;

	public WisdomAdapter(YTItem[] items, Context context, int layoutId)
	{
		super(items, context, layoutId);
		// Integer division counts only full rows; lastRowIndex then points at the final row: 7
		// items give rowCount 2 and lastRowIndex 2, 6 items give 2 and 1, and 0 items give 0 and
		// 0.
		rowCount = items.length / columnCount;
		// 最后一行的索引
		lastRowIndex = items.length % columnCount == 0 && rowCount > 0 ? rowCount - 1 : rowCount;
	}

	@Override
	protected void bindView(int position, View view, ViewGroup parent)
	{
		// 获取item
		YTItem item = items.get(position);
		// 获取相应的View，不需要强制转换类型
		ImageView yt_wisdom_main_item_image = ViewFinder.find(view, ResourceUtils.getViewId(context, "wisdom_main_item_image"));
		TextView wisdom_main_functionName = ViewFinder.find(view, ResourceUtils.getViewId(context, "wisdom_main_functionName"));
		int rownum = position / columnCount;

		// A remainder of 2 means the third column, which gets no right-hand gap.
		if (position % columnCount != 2)
		{
			view.setPadding(0, 0, 1, 1);
		}
		else
		{
			view.setPadding(0, 0, 0, 1);
		}
		yt_wisdom_main_item_image.setImageResource(item.getIcon());
		wisdom_main_functionName.setText(item.getTitle());
	}

}

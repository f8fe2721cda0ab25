/*
 * Builds a menu list from a YTItem array in which the icon value of each item also picks its row
 * kind. An icon of 0 gives a divider, -2 gives a section title, and any other value is used as a
 * drawable id for a normal row. Titles are built in code as a new TextView on each call. Normal
 * rows and dividers are inflated from named layouts when no view is passed in.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.utils.DensityUtils;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

public class MineItemAdapter extends BaseAdapter {
	/**
	 * -1 is the type ListView ignores, and AbsListView keeps only non-negative types for reuse, so
	 * item and title rows arrive with a null convertView.
	 */
	public static final int VIEW_TYPE_ITEM = -1;
	public static final int VIEW_TYPE_TITLE = -2;
	public static final int VIEW_TYPE_DIVIDER= 0;

	private LayoutInflater inflater;
	private YTItem[] items;
	private Context context;

	public MineItemAdapter(Context context, YTItem[] items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getItemViewType(int position) {
		int icon = items[position].getIcon();
		if (icon == VIEW_TYPE_DIVIDER) {
			return VIEW_TYPE_DIVIDER;
		} else if (icon == VIEW_TYPE_TITLE) {
			return VIEW_TYPE_TITLE;
		} else {
			return VIEW_TYPE_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Three kinds, item, title and divider, matching the three values getItemViewType can
		// return.
		return 3;
	}

	/**
	 * Null is ignored and the current array is kept. The new array is stored without copying.
	 */
	public void setItems(YTItem[] items) {
		if (items != null) {
			this.items = items;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv_item;//条目图片
		TextView tv_name;//条目文本
		TextView tv_name_add;
		int type = getItemViewType(position);
		switch (type) {
		case VIEW_TYPE_TITLE:
			// A new TextView on every call, so any convertView passed in is dropped.
			TextView title = new TextView(context);
			convertView = title;
			//设置水平铺满
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 45));
			title.setLayoutParams(lp);
			title.setText(items[position].getTitle());
			title.setTextColor(Color.parseColor("#555555"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			title.setGravity(Gravity.CENTER);
			title.setBackgroundResource(ResourceUtils.getDrawableId(context,"yingtong_wisdom_item_bg"));
			break;
		case VIEW_TYPE_ITEM:
			// 样式
			if (convertView == null) {
				convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "yingtong_mine_item"), null);
			}
			YTItem item = items[position];
			iv_item = (ImageView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_mine_item_image"));
			tv_name = (TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_mine_item_name"));
			tv_name_add = (TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_mine_item_name_add"));
			// The icon is used as a drawable id here, since only values other than 0 and -2 reach
			// this case.
			iv_item.setImageResource(item.getIcon());
			tv_name.setText(item.getTitle());
			break;
		default:
			// 分界条
			if (convertView == null) {
				convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "yingtong_item_divider"), null);
			}
			break;
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int positon) {
		// Returns the position boxed as an Integer, not the YTItem.
		return positon;
	}

	@Override
	public int getCount() {
		return items.length;
	}
}

/*
 * Lists store type names in the same row layout as the district list, keeping a ViewHolder in each
 * row's tag so recycled rows skip the view lookups. An outside caller can set the selected
 * position, which makes the list rebind its rows.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.StoreTypeList;

import java.util.List;

/**
 * 店铺类型adapter
 * 
 */

public class StoreTypeAdapter extends BaseAdapter {
	private boolean selectable;
	/**
	 * -1 until a position is chosen.
	 */
	private int selectedPosition = -1;
	private final Context context;
	private final List<StoreTypeList> types;

	public StoreTypeAdapter(Context context, List<StoreTypeList> types) {
		this.context = context;
		this.types = types;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * Saves the chosen index and notifies the adapter so the visible rows are rebound.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.type_item_layout, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.type_txt);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.right_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the type name is bound on each call.
		holder.nameView.setText(types.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		private TextView nameView;
		private ImageView arrowView;
	}
}

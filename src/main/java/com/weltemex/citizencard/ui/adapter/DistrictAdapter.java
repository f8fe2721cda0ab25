/*
 * Lists district names, one row per entry of the supplied list, and keeps a ViewHolder in each
 * row's tag so recycled rows skip the view lookups. Selection state can be set from outside, and
 * changing the selected position makes the attached list rebind its visible rows.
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
import com.weltemex.citizencard.bean.DistrictAppList;

import java.util.List;

/**
 * 区县列表数据适配
 * 
 */
public class DistrictAdapter extends BaseAdapter {
	private boolean selectable;
	/**
	 * -1 marks that no row has been chosen yet.
	 */
	private int selectedPosition = -1;
	private final Context context;
	private final List<DistrictAppList> districts;

	public DistrictAdapter(Context context, List<DistrictAppList> districts) {
		this.context = context;
		this.districts = districts;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * Stores the index and calls notifyDataSetChanged so the attached list redraws its rows.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return districts.size();
	}

	@Override
	public Object getItem(int position) {
		return districts.get(position);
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
			// The row is inflated with no parent, so the layout attributes on the row's root are
			// not applied.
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
		// Only the district name is written on each bind.
		holder.nameView.setText(districts.get(position).getDistrictName());
		return convertView;
	}

	static class ViewHolder {
		private TextView nameView;
		private ImageView arrowView;
	}
}

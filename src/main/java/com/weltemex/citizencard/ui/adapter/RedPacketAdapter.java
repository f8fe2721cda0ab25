/*
 * Lists red packet rows, one per entry of the string list, each with a name, a time and a select
 * button. The row text comes from fixed strings for positions 0 and 1 rather than from the list.
 * Every bind attaches a new click listener that opens the give-out screen.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weltemex.citizencard.R;

import java.util.List;

/**
 * 接受列表的适配器
 * 
 */
public class RedPacketAdapter extends BaseAdapter {

	Context context;
	private List<String> items;

	public RedPacketAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
					R.layout.result_redpacket_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.red_packet_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.red_packet_time);
			holder.selectButton = (Button) convertView.findViewById(R.id.red_packet_select_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first two positions receive text here; later positions get none from this
		// method.
		if(position == 0){
			holder.nameView.setText("ARRNON");
			holder.timeView.setText("2015年8月16日 12:00");
		}

		if(position == 1){
			holder.nameView.setText("南京大排档新街口店");
			holder.timeView.setText("2015年8月16日 12:00");
		}

		// A new listener is created on each bind, and it needs the adapter's context to be a
		// RedPacketSelectActivity.
		holder.selectButton.setOnClickListener(new RedPacketClickListener(this));
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView timeView;
		Button selectButton;
	}
	
}

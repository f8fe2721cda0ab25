/*
 * Lists send-detail entries, one row per string in the given list. The row name comes from fixed
 * texts chosen by position 0 to 5, while the list decides only how many rows there are and what
 * getItem returns.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.citizencard.R;

import java.util.List;

public class RedPacketSendDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Used only for the row count and getItem.
	 */
	private List<String> items;
	
	public RedPacketSendDetailAdapter(Context context, List<String> items){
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
		RedPacketSendDetailViewHolder holder;
		// New rows inflate the detail item layout against the parent without attaching it and keep
		// their name, time and select views in a holder tag; recycled rows reuse that holder.
		if (convertView == null){
			holder = new RedPacketSendDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.red_packet_send_detail_item, parent, false);
			holder.name = (TextView)convertView.findViewById(R.id.red_packet_name);
			holder.time = (TextView)convertView.findViewById(R.id.red_packet_time);
			holder.selectText = (TextView)convertView.findViewById(R.id.red_packet_select_text);
			
			convertView.setTag(holder);
		}else{
			holder = (RedPacketSendDetailViewHolder)convertView.getTag();
		}
		
		// Only the name view is set, with one fixed text for each position from 0 to 5.
		if(position == 0){
			holder.name.setText("ARRNON");
		}
		
		if(position == 1){
			holder.name.setText("南京大排档新街口店");
		}
		
		if(position == 2){
			holder.name.setText("水精灵");
		}
		
		if(position == 3){
			holder.name.setText("一天过的比一天好");
		}
		
		if(position == 4){
			holder.name.setText("三国传");
		}
		
		if(position == 5){
			holder.name.setText("米卢");
		}
		
		return convertView;
	}
	
	class RedPacketSendDetailViewHolder{
		TextView name;
		TextView time;
		TextView selectText;
	}

}

/*
 * Shows one row per string in the given list, but the names displayed do not come from that list:
 * positions 0 to 5 each set a fixed text. The list sets only the row count and what getItem
 * returns.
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

public class RedPacketGetAdapter extends BaseAdapter {

	private Context context;
	private List<String> names;
	
	public RedPacketGetAdapter(Context context, List<String> names){
		this.context = context;
		this.names = names;
	}
	
	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPacketGetViewHolder holder;
		
		// A new row is inflated with the parent for its layout params but not attached, and three
		// of its views are kept in a holder tag.
		if (convertView == null){
			holder = new RedPacketGetViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.red_packet_get_item, parent, false);
			holder.name = (TextView)convertView.findViewById(R.id.red_packet_name);
			holder.time = (TextView)convertView.findViewById(R.id.red_packet_time);
			holder.selectText = (TextView)convertView.findViewById(R.id.red_packet_select_text);
			convertView.setTag(holder);
		}else{
			holder = (RedPacketGetViewHolder)convertView.getTag();
		}
		
		// Each check sets the name text for one position from 0 to 5; the time and select views
		// are not written here.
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
	
	class RedPacketGetViewHolder{
		TextView name;
		TextView time;
		TextView selectText;
	}

}

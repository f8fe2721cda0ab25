/*
 * Lists red packet entries, one row per string in the given list, with a holder of ten views per
 * row. Positions 0 and 1 get a fixed name and icon, and the list itself sets only the count and
 * what getItem returns. Each row's select area gets a RedPacketShareClickListener, which reads
 * this adapter's context to open the send detail screen.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;

import java.util.List;

public class RedPacketShareAdapter extends BaseAdapter {

	/**
	 * Package-visible rather than private, because RedPacketShareClickListener reads it to build
	 * its intent and casts it to RedPacketSendActivity.
	 */
	Context context;
	private List<String> items;
	
	public RedPacketShareAdapter(Context context, List<String> items){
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
		RedPacketShareViewHolder holder;
		
		// New rows inflate the item layout and find all ten views once; recycled rows get the
		// views back from the tag.
		if (convertView == null){
			holder = new RedPacketShareViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.redpacket_share_item, parent, false);
			holder.image = (ImageView)convertView.findViewById(R.id.red_packet_image);
			holder.name = (TextView)convertView.findViewById(R.id.red_packet_name);
			holder.time = (TextView)convertView.findViewById(R.id.red_packet_time);
			holder.selectLayout = (RelativeLayout)convertView.findViewById(R.id.red_packet_select_layout);
			holder.expectedToIssue = (TextView)convertView.findViewById(R.id.red_packet_expected_to_issue);
			holder.expectedToIssueText = (TextView)convertView.findViewById(R.id.red_packet_expected_to_issue_text);
			holder.hasBeenIssued = (TextView)convertView.findViewById(R.id.red_packet_has_been_issued);
			holder.hasBeenIssuedText = (TextView)convertView.findViewById(R.id.red_packet_has_been_issued_text);
			holder.surplus = (TextView)convertView.findViewById(R.id.red_packet_surplus);
			holder.surplusText = (TextView)convertView.findViewById(R.id.red_packet_surplus_text);
			
			convertView.setTag(holder);
		}else{
			holder = (RedPacketShareViewHolder)convertView.getTag();
		}
		
		// Only positions 0 and 1 get a name and an icon set here.
		if (position == 0){
			holder.name.setText("春节现金红包");
			holder.image.setImageResource(R.drawable.hongbao_hongbaofafangchaxun_icon_03);
		}
		
		if (position == 1){
			holder.name.setText("元旦家宴专用优惠券");
			holder.image.setImageResource(R.drawable.hongbao_hongbaofafangchaxun_icon_04_33);
		}
		
		// A new listener is attached on each bind. It takes only the adapter and no position, so
		// every row's select area opens the same screen with the same extra.
		holder.selectLayout.setOnClickListener(new RedPacketShareClickListener(this));
		
		return convertView;
	}
	
	class RedPacketShareViewHolder{
		ImageView image;
		TextView name;
		TextView time;
		RelativeLayout selectLayout;
		TextView expectedToIssue;
		TextView expectedToIssueText;
		TextView hasBeenIssued;
		TextView hasBeenIssuedText;
		TextView surplus;
		TextView surplusText;
	}

}

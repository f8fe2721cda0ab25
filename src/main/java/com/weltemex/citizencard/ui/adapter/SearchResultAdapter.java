/*
 * Lists search results by name, one row per SerachSpaceList entry in the given list, with getItem
 * returning the entry itself.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.SerachSpaceList;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private Context context;
	private List<SerachSpaceList> spaces;
	
	public SearchResultAdapter(Context context, List<SerachSpaceList> spaces){
		this.context = context;
		this.spaces = spaces;
	}
	
	@Override
	public int getCount() {
		return spaces.size();
	}

	@Override
	public Object getItem(int position) {
		return spaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder holder;
		
		// result_item is inflated against the parent without attaching it, and its single text
		// view is cached in a holder tag.
		if (convertView == null){
			holder = new SearchResultViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.result_item, parent, false);
			holder.resultText = (TextView)convertView.findViewById(R.id.result_item);
			
			convertView.setTag(holder);
		}else{
			holder = (SearchResultViewHolder)convertView.getTag();
		}

		// The name is set on every bind, so a recycled row always shows its current entry.
		holder.resultText.setText(spaces.get(position).getName());
		
		return convertView;
	}
	
	class SearchResultViewHolder{
		TextView resultText;
	}

}

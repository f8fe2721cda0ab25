/*
 * Lists functions from two parallel resource arrays: the name array sets the item count, and the
 * icon at the same index becomes the item's background.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.citizencard.R;

public class FunctionAdapterOld extends BaseAdapter {

	private String[] functionNames;
	/**
	 * Read by position, so it needs an entry for each name; an undefined entry gives the default
	 * -1.
	 */
	private TypedArray functionIcons;
	private Context context;
	
	public FunctionAdapterOld(Context context) {
		this.context = context;
		this.functionNames = context.getResources().getStringArray(R.array.function_name_items);
		this.functionIcons = context.getResources().obtainTypedArray(R.array.function_icon_items);
	}

	@Override
	public int getCount() {
		return functionNames.length;
	}

	@Override
	public Object getItem(int position) {
		return functionNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// Views are inflated only when there is nothing to reuse, but the name and the background
		// are set on every call, so a recycled item shows its new position.
		if(convertView == null)
			convertView = inflater.inflate(R.layout.function_item, null);
		
		((TextView)convertView.findViewById(R.id.func_name)).setText(functionNames[position]);
		((ImageView)convertView.findViewById(R.id.func_icon)).setBackgroundResource(functionIcons.getResourceId(position, -1));
		
		return convertView;
	}

}

package com.weltemex.citizencard.ui.myview.myviewgroup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Adapter of a FancyCoverFlow: subclasses build each card in getCoverFlowItem. */
public abstract class BaseCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	public abstract View getCoverFlowItem(int position, View convertView, ViewGroup parent);
}

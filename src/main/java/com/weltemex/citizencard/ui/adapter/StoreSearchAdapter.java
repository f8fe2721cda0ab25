/*
 * Binds store search results to list rows that show a logo loaded by ImageLoader and the store's
 * name, address and phone. Rows are inflated against the parent without being attached, and each
 * keeps its ViewHolder in the view tag for reuse.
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
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.bean.StoreAppList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺  列表展示
 * 
 */
public class StoreSearchAdapter extends BaseAdapter {
	private final Context context;
	private final List<StoreAppList> stores;

	public StoreSearchAdapter(List<StoreAppList> stores, Context context) {
		this.stores = stores;
		this.context = context;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the StoreAppList entry, so callers get an Integer from
		// getItem.
		return position;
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
					R.layout.item_search_site, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.infohead_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.infohead_itemtitle);
			holder.distanceView = (TextView) convertView.findViewById(R.id.infohead_itemdistance);
			
			holder.addressView = (TextView) convertView.findViewById(R.id.infohead_address);
			holder.phoneView = (TextView) convertView.findViewById(R.id.infohead_phone);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Concatenating with an empty string makes the value a String; a null image field becomes
		// the text "null".
		String image = stores.get(position).getImageL() + "";
		ImageLoader.getInstance().displayImage(image, holder.imageView, DisplayOptions.withDefaultImage(R.drawable.default_image1));
			
		// Name, address and phone are rewritten on each bind, so a recycled row never keeps
		// another store's text in these fields.
		holder.titleView.setText(stores.get(position).getName());
		holder.addressView.setText(stores.get(position).getAddress());
		holder.phoneView.setText(stores.get(position).getPhone());

		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView titleView,distanceView,phoneView,addressView;
	}
}

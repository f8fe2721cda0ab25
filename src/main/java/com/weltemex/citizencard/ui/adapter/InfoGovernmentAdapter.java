/*
 * Binds articles to list rows that show a cover, a title and a publish-date line, loading covers
 * through Universal Image Loader with default_image1 as the default drawable. Recycled rows reuse
 * a ViewHolder kept in the view tag, so the three child views are looked up only once per inflated
 * row.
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
import com.weltemex.citizencard.bean.ArticleList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能：信息管家政务页面的适配器
 */
public class InfoGovernmentAdapter extends BaseAdapter {
	private final List<ArticleList> articles;
	private final Context context;

	public InfoGovernmentAdapter(List<ArticleList> articles, Context context) {
		this.articles = articles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position itself rather than the article, so a click handler must read the
		// list by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView image;
		TextView titleText;
		TextView contentText;
	}
	/**
	 * 显示封面图片、标题和发布日期
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 优化listview
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_info_government, parent, false);
			// These IDs are the same ones the head and people row layouts use.
			holder.image = (ImageView) convertView.findViewById(R.id.infohead_image);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.infohead_itemtitle);
			holder.contentText = (TextView) convertView.findViewById(R.id.infohead_itemcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			ImageLoader.getInstance().displayImage(articles.get(position).getCOVER(), holder.image,DisplayOptions.withDefaultImage(R.drawable.default_image1));
			// Appending "" turns a null title into the text "null" instead of passing null to
			// setText.
			holder.titleText.setText(articles.get(position).getTITLE() + "");
			// The date from getOnTime is shown as-is after the label, with no formatting.
			holder.contentText.setText("发布日期："+ articles.get(position).getOnTime());
		return convertView;
	}

}

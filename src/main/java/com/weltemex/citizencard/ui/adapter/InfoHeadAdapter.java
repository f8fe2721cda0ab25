/*
 * Binds articles to list rows that show a cover, a title and a description, loading covers through
 * Universal Image Loader with default_image1 as the default drawable. Rows are recycled through a
 * ViewHolder in the view tag, so each bind only sets content.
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
 * 功能：信息管家头条页面的适配器
 */
public class InfoHeadAdapter extends BaseAdapter {
	private final List<ArticleList> articles;
	private final Context context;

	public InfoHeadAdapter(List<ArticleList> articles, Context context) {
		this.articles = articles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the article, so click handlers must index the list
		// themselves.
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
	 * 显示封面图片、标题和描述
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 优化listview
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent and false gives the row list layout params without
			// attaching it twice.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_info_head, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.infohead_image);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.infohead_itemtitle);
			holder.contentText = (TextView) convertView.findViewById(R.id.infohead_itemcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// The image is requested on every bind, so a recycled row swaps to the new article's
			// cover.
			ImageLoader.getInstance().displayImage(articles.get(position).getCOVER(), holder.image,DisplayOptions.withDefaultImage(R.drawable.default_image1));
			holder.titleText.setText(articles.get(position).getTITLE());
			// Unlike the title in the government and people adapters, the title and description
			// are passed straight through with no null-to-text conversion.
			holder.contentText.setText(articles.get(position).getDESCRIPTION());
		return convertView;
	}

}

/*
 * Binds articles to feedback list rows that show a cover image and a text line, loading covers
 * through Universal Image Loader with default_image1 as the default drawable. Rows are recycled
 * through a ViewHolder in the view tag, so each bind only reloads the image and sets the text.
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
 * 功能：信息管家“反馈”页面的适配器
 */
public class InfoQuestionAdapter extends BaseAdapter {

	private final List<ArticleList> articles;
    private final Context context;

	public InfoQuestionAdapter(List<ArticleList> articles, Context context) {
		this.articles = articles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the article; callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView image;
		TextView titleText;
	}
	/**
	 * 显示信息管家反馈页面反馈问题界面
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 优化listview
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_info_question, parent, false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.infoquestion_image);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.infoquestion_itemtitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating "" turns a null cover into the text "null" before it reaches the image
		// loader.
		String cover=articles.get(position).getCOVER()+"";
		ImageLoader.getInstance().displayImage(cover, holder.image,DisplayOptions.withDefaultImage(R.drawable.default_image1));
		// The row's title text comes from getOther, not getTITLE as in the other information
		// adapters.
		holder.titleText.setText(articles.get(position).getOther());

		return convertView;
	}

}

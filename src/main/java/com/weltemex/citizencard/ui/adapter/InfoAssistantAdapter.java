/*
 * Binds a list of articles to rows that show a cover image and a title, with covers loaded through
 * Universal Image Loader and the assistant drawable passed as the default. Rows are recycled with
 * a ViewHolder kept in the view's tag, so the child views are looked up only once per inflated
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
 * 功能：信息管家助手页面的适配器
 */
public class InfoAssistantAdapter extends BaseAdapter {

    private final List<ArticleList> articles;
    private final Context context;

	public InfoAssistantAdapter(List<ArticleList> articles, Context context) {
		this.articles = articles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the article; callers that need data must index
		// the list themselves.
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
	 * 显示封面图片和标题
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 优化listview
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with false takes layout params from the list without attaching
			// the row twice.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_info_assistant, parent, false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.infoassistent_image);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.infoassistent_itemcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image request is made on every bind, so a recycled row asks for the new cover
		// instead of keeping the old one.
		ImageLoader.getInstance().displayImage(articles.get(position).getCOVER(), holder.image,DisplayOptions.withDefaultImage(R.drawable.assistant));
		holder.titleText.setText(articles.get(position).getTITLE());

		return convertView;
	}

}

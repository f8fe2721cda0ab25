/*
 * Binds articles to list rows with a cover and title. Each row also has one of two detail layouts:
 * the subtitle alone, or an identity line and a function line built from the creator and the
 * description. Rows are recycled through a ViewHolder in the view tag, and the branch chosen sets
 * every detail view's visibility each time, so a reused row never keeps the other layout.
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
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.bean.ArticleList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能：信息管家列表页面的适配器，有副标题时显示副标题，否则显示身份信息和功能
 */
public class InfoNewAdapter extends BaseAdapter {
	private final List<ArticleList> articles;
	private final Context context;

	public InfoNewAdapter(List<ArticleList> articles, Context context) {
		this.articles = articles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the article; callers index the list themselves.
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
		TextView identityText;
		TextView functionText;
	}
	/**
	 * 显示封面图片、标题以及副标题或身份信息
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 优化listview
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_info_new, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.infonew_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.infonew_itemtitle);
			holder.contentText = (TextView) convertView.findViewById(R.id.infonew_itemcontent);
			holder.identityText = (TextView) convertView.findViewById(R.id.infonew_itemidentityInfo);
			holder.functionText = (TextView) convertView.findViewById(R.id.infonew_itemfunction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// Concatenating "" turns a null cover into the text "null" before it reaches the image
			// loader.
			String cover=articles.get(position).getCOVER()+"";
			ImageLoader.getInstance().displayImage(cover, holder.image,DisplayOptions.withDefaultImage(R.drawable.default_image1));
			holder.titleText.setText(articles.get(position).getTITLE());
			// StringUtils2.isEmpty on the subtitle picks the layout: an article with subtitle "A"
			// shows only "A", while one without a subtitle shows the creator and the description
			// lines.
			if(!StringUtils2.isEmpty(articles.get(position).getSUBTITLE())){
				holder.contentText.setText(articles.get(position).getSUBTITLE());
				holder.contentText.setVisibility(View.VISIBLE);
				// Hiding both identity views is needed because a recycled row may have shown them
				// for an earlier article without a subtitle.
				holder.identityText.setVisibility(View.GONE);
				holder.functionText.setVisibility(View.GONE);
			}else{
				holder.identityText.setText("身份信息："+articles.get(position).getCREATE_USER());
				holder.functionText.setText("功能："+articles.get(position).getDESCRIPTION());
				// The subtitle view is hidden for the same reason, since a reused row may still
				// hold an earlier article's subtitle.
				holder.contentText.setVisibility(View.GONE);
				holder.identityText.setVisibility(View.VISIBLE);
				holder.functionText.setVisibility(View.VISIBLE);
			}
		return convertView;
	}

}

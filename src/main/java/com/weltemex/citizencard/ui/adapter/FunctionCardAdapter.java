/*
 * Feeds one six-cell page of function cards from a flat article list, where page p covers articles
 * p*6 to p*6+5. Every page reports six cells. Cells past the last article on the final page are
 * bound blank, with empty text and a transparent image, so the grid keeps its shape.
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

import java.util.ArrayList;

public class FunctionCardAdapter extends BaseAdapter {

	private Context context;
    ArrayList<ArticleList> articles;
	private int count = 0,page = 0;

	public FunctionCardAdapter(Context context, int page, ArrayList<ArticleList> articles) {
		this.context = context;
		// count is the number of real articles on this page: with 14 articles, page 0 gets 6
		// because 14 is more than 6, and page 2 gets 14 - 12 = 2.
		this.count = (articles.size() - (page * 6)) <= 6 ? articles.size() - page * 6 : 6;
		this.page = page;
        this.articles = articles;
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat list by the page offset plus the cell position.
		return articles.get((page*6+ position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.function_card_item, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.func_name);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.func_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Views are recycled, so blank cells have to clear both the text and the icon, or they
		// would keep showing an earlier article.
		if (position < count) {
			viewHolder.nameView.setText(articles.get(page*6 + position).getTitle());
			ImageLoader.getInstance().displayImage(articles.get(page*6 + position).getImage(), viewHolder.iconView, DisplayOptions.withDefaultImage(R.drawable.logo));
		} else {
			viewHolder.nameView.setText("");
			viewHolder.iconView.setImageResource(R.color.transparent);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iconView;
		TextView nameView;
	}

}

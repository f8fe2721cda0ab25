/*
 * Binds one six-cell page of the home screen's function grid. HomePagerAdapter creates one per
 * page and passes the page index, and the cells show the title and icon of articles page*6 to
 * page*6+5. getCount is fixed at six: only the first count cells are filled, and the rest are
 * cleared.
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

public class FunctionGridAdapter extends BaseAdapter {

	private Context context;
    ArrayList<ArticleList> articles;
	private int count = 0,page = 0;

	public FunctionGridAdapter(Context context, int page, ArrayList<ArticleList> articles) {
		this.context = context;
		// With 8 articles, page 0 gets 6 because 8 is more than 6, and page 1 gets 8 - 6 = 2.
		this.count = articles.size() - page * 6 <= 6 ? articles.size()
				- page * 6 : 6;
		this.page = page;
        this.articles = articles;
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// Returns the article at page*6 + position of the shared list.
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
					R.layout.function_item, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.func_name);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.func_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The else branch resets recycled cells, so padding cells never keep an old title or icon.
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

/*
 * Lists question articles by TITLE, one row per entry in the given list, with getItem returning
 * the article itself.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ArticleList;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Held by reference and read on every count and bind, so changes to it show on the next
	 * refresh.
	 */
	private final List<ArticleList> questions;

	public QuestionAdapter(Context context, List<ArticleList> questionList) {
		this.context = context;
		this.questions = questionList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextViewHolder holder;
		// Only a new row inflates and looks up the text view; the holder tag lets recycled rows
		// skip that work.
		if (convertView == null) {
			holder = new TextViewHolder();
			convertView = inflater.inflate(R.layout.questions_list_item, null);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.question_content);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		// The text is rewritten on every bind, so a recycled row never keeps an earlier title.
		holder.subtitleView.setText(questions.get(position).getTITLE());
		return convertView;
	}

}

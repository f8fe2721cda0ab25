/*
 * Does the same tag-to-index forwarding as the info-card listener, but calls openDetails; a tag
 * that is not an Integer is caught and ignored.
 */
package com.weltemex.citizencard.ui.adapter;

import android.view.View;

class ChildTagClickListener implements View.OnClickListener {
	final ArticleListAdapter adapter;

	ChildTagClickListener(ArticleListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			adapter.openDetails(((Integer) v.getTag()));
		} catch (ClassCastException ex) {
			// ignore
		}
	}
}

/*
 * Click callback that opens details for the clicked position on the list adapter and swallows a
 * ClassCastException.
 */
package com.weltemex.citizencard.ui.adapter;

import android.view.View;

class PositionCallback extends ArticleListAdapter.PositionClickListener {
	final ArticleListAdapter adapter;

	PositionCallback(ArticleListAdapter outer, ArticleListAdapter adapter, int pos) {
		// The superclass is an inner class of ArticleListAdapter, so it needs an enclosing
		// instance, supplied here through the qualified super call on outer.
		outer.super(pos);
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(View v, int position) {
		try {
			adapter.openDetails(position);
		} catch (ClassCastException ex) {
			// ignore
		}
	}
}

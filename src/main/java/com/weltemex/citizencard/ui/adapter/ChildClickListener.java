/*
 * Turns a click on a child view into a call to openInfoCard on the list adapter, using the Integer
 * stored in the view's tag as the index.
 */
package com.weltemex.citizencard.ui.adapter;

import android.view.View;

class ChildClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;

    ChildClickListener(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // A tag that is not an Integer raises ClassCastException, which is caught, so the
            // click does nothing.
            adapter.openInfoCard(((Integer) v.getTag()));
        } catch (ClassCastException ex) {
            // ignore
        }
    }
}

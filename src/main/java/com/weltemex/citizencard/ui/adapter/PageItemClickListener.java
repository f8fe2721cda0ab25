/*
 * Forwards grid taps on one home page to HomePagerAdapter.handleItemClick, with the page index
 * fixed when the listener is made.
 */
package com.weltemex.citizencard.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements AdapterView.OnItemClickListener {
    final HomePagerAdapter adapter;
    private final int page;

    PageItemClickListener(HomePagerAdapter adapter, int page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 忽略最后一页空白功能图标的点击，避免越界
        if (adapter.articles.size() > (this.page * 6 + position)) {
            // With 14 articles, page 2 and position 3 give index 15, which is not below 14, so
            // that tap is dropped.
            adapter.handleItemClick(this.page, position);
        }
    }
}

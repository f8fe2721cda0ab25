/*
 * GridView that reports to PullToRefreshLayout whether it is scrolled to its top or, with
 * pull-load enabled, to its bottom.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Validatable {
	private boolean pullLoadEnabled = false;

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isValid() {
		// An empty grid counts as at its top; otherwise the first item must be visible with its
		// top not above the view.
		return getCount() == 0 || (getChildAt(0) != null && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
	}

	@Override
	public boolean isReady() {
		// The last item must be visible with its bottom within the measured height. Its child
		// index is its position minus the first visible position.
		return pullLoadEnabled && getCount() != 0 && getLastVisiblePosition() == getCount() - 1 && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight();
	}

}

/*
 * A ScrollView that reports through Validatable whether it sits at its top with refresh enabled
 * (isValid), or has scrolled to the end of its content with load-more enabled (isReady); both
 * flags are set only through their setters.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载更多的ScrollView
 * 
 */
public class PullableScrollView extends ScrollView implements Validatable {
    /**
     * Both flags start false, so neither answer is true until the matching setter enables it.
     */
    private boolean mRefreshEnable;
    private boolean mLoadMoreEnable;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isValid() {
        // 滚动到顶部时可下拉刷新
        return mRefreshEnable && getScrollY() == 0;
    }

    @Override
    public boolean isReady() {
        if (!mLoadMoreEnable) {
            return false;
        }
        // Assumes one content child at index 0. With a child 1500 high in an 800-high view the end
        // is reached at scrollY 700; a child shorter than the view gives a negative limit, so it
        // is ready at once.
        return this.getScrollY() >= (this.getChildAt(0).getHeight() - this.getMeasuredHeight());
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }
}

/*
 * A ListView that answers two questions through Validatable: isValid says whether the list sits at
 * its very top or is empty, and isReady whether its last item is fully shown or it is empty,
 * provided loading more is enabled. Each call reads the current layout afresh, and the load-more
 * flag is the only state kept.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView implements Validatable {
    /**
     * Starts true; while it is false, isReady answers false wherever the list is scrolled.
     */
    private boolean loadMoreAble = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The null check covers a list that has items but has not laid out any child yet; a first
     * child whose top is even one pixel above the list's top edge gives false.
     */
    @Override
    public boolean isValid() {
        // 第一个item完全出现在屏幕上表示可下拉刷新
        if (this.getCount() == 0) {
            // 没有item表示只能下拉刷新
            return true;
        } else if (this.getFirstVisiblePosition() == 0 && this.getChildAt(0) != null
                && this.getChildAt(0).getTop() >= 0) {
            // 刷新
            return true;
        }
        return false;
    }

    /**
     * getChildAt counts only visible children, so the last item's view is at lastVisible minus
     * firstVisible: with positions 7 to 12 on screen it is child 5. Its bottom is compared with
     * the full measured height, padding included.
     */
    @Override
    public boolean isReady() {
        if (!loadMoreAble) {
            return false;
        }

        // 最后一个item完全出现在屏幕上表示可上拉加载
        if (this.getCount() == 0) {
            // 没有item表示只能上拉加载
            return true;
        } else if (this.getLastVisiblePosition() == this.getCount() - 1
                && this.getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition()) != null
                && this.getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition()).getBottom() <= this
                        .getMeasuredHeight()) {
            // 上拉加载
            return true;
        }
        return false;

    }

    public void setPullLoadEnable(boolean enable) {
        loadMoreAble = enable;
    }
}

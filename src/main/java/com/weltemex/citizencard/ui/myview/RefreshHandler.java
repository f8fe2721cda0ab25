/*
 * Advances one step of the pull-to-refresh layout's spring-back. Each message shrinks the pull
 * offset and requests a layout. The layout's refreshTimer is cancelled when the offset reaches
 * zero or a hover position.
 */
package com.weltemex.citizencard.ui.myview;

import android.os.Handler;
import android.os.Message;

/** 回弹动画的每一步 */
class RefreshHandler extends Handler {
	final PullToRefreshLayout layout;

	RefreshHandler(PullToRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		// The step grows with the pull. At zero offset it is 8 + 5·tan(0) = 8 px, and at half the
		// height it is 8 + 5·tan(PI/4) = 13 px.
		layout.moveStep = (float) (8.0 + 5.0 * Math.tan(Math.PI / 2 / layout.getMeasuredHeight()
				* (layout.pullDownY + Math.abs(layout.pullUpY))));
		// The hover check is skipped while the finger is down.
		if (!layout.isTouching) {
			// 刷新或加载中且未越过悬停距离时停在悬停位置
			if (layout.state == PullToRefreshLayout.STATE_REFRESHING
					&& layout.pullDownY <= layout.refreshDistance) {
				// After this pin the step below still runs once. That leaves the offset moveStep
				// short of refreshDistance.
				layout.pullDownY = layout.refreshDistance;
				layout.refreshTimer.cancel();
			} else if (layout.state == PullToRefreshLayout.STATE_LOADING
					&& -layout.pullUpY <= layout.loadDistance) {
				layout.pullUpY = -layout.loadDistance;
				layout.refreshTimer.cancel();
			}
		}
		// Pull-down is handled before pull-up, so only one direction moves in each message.
		if (layout.pullDownY > 0)
			layout.pullDownY -= layout.moveStep;
		else if (layout.pullUpY < 0)
			layout.pullUpY += layout.moveStep;
		// Passing zero snaps the offset back to 0. The state resets to INIT unless it is still
		// REFRESHING or LOADING, and the timer stops.
		if (layout.pullDownY < 0) {
			// Overshooting past zero is clamped back to exactly 0.
			layout.pullDownY = 0;
			layout.pullIcon.clearAnimation();
			if (layout.state != PullToRefreshLayout.STATE_REFRESHING && layout.state != PullToRefreshLayout.STATE_LOADING)
				layout.changeState(PullToRefreshLayout.STATE_INIT);
			layout.refreshTimer.cancel();
			layout.requestLayout();
		}
		if (layout.pullUpY > 0) {
			layout.pullUpY = 0;
			layout.canLoad=true;
			if (layout.state != PullToRefreshLayout.STATE_REFRESHING && layout.state != PullToRefreshLayout.STATE_LOADING)
				layout.changeState(PullToRefreshLayout.STATE_INIT);
			layout.refreshTimer.cancel();
			layout.requestLayout();
		}
		layout.requestLayout();
		// The sum is zero only when both offsets are exactly zero, which the clamps above produce.
		if (layout.pullDownY + Math.abs(layout.pullUpY) == 0)
			layout.refreshTimer.cancel();
	}

}

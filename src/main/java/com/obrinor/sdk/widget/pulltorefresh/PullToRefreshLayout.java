/*
 * Container that lets its content be dragged down to refresh or up to load more. It expects three
 * children in order: a header, a Pullable content view and a footer. dispatchTouchEvent turns
 * finger movement into pullDownOffset or pullUpOffset with growing resistance, steps the state
 * through INIT, RELEASE_TO_*, REFRESHING or LOADING, and DONE, and calls the OnRefreshListener on
 * release. onLayout shifts all three children by the current offset. After a release a Timer posts
 * messages to handler every 5 ms, and callers report results through refreshFinished and
 * loadFinished.
 */
package com.obrinor.sdk.widget.pulltorefresh;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.Pullable;

import java.util.Timer;
import java.util.TimerTask;

public class PullToRefreshLayout extends RelativeLayout
{
	public static final String TAG = "PullToRefreshLayout";
	// 初始状态
	public static final int INIT = 0;
	// 释放刷新
	public static final int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	public static final int REFRESHING = 2;
	// 释放加载
	public static final int RELEASE_TO_LOAD = 3;
	// 正在加载
	public static final int LOADING = 4;
	// 操作完毕
	public static final int DONE = 5;
	// 当前状态
	int state = INIT;
	// 刷新回调接口
	private OnRefreshListener refreshListener;

	// 刷新和加载图标的旋转动画
	private RotateAnimation rotateAnim;
	// 箭头的转180°动画
	private RotateAnimation reverseAnim;

	// 正在刷新的图标
	private View refreshingIcon;
	// 刷新结果图标
	private View stateIcon;
	// 刷新结果：成功或失败
	private TextView stateText;

	// 下拉的箭头
	View pullIcon;
	// 上拉的箭头
	View pullupIcon;
	// 正在加载的图标
	private View loadingIcon;
	// 加载完成的图标
	private View loadStateIcon;
	// 加载状态显示
	private TextView loadStateText;

	// 实现了Pullable接口的View
	private View contentView;
	// 按下Y坐标，上一个事件点Y坐标
	private float downY, lastY;
	// 下拉的距离
	public float pullDownOffset = 0;
	// 上拉的距离
	float pullUpOffset = 0;
	// 释放刷新的距离，释放加载的距离
	float refreshHeight = 200, loadHeight = 200;
	// 回滚速度
	public float moveSpeed = 8;
	// 阻尼系数
	private float damping = 2;
	// 过滤多点触碰
	private int pointerState;
	/**
	 * A flag is cleared when a drag crosses back past zero, so the same gesture cannot re-enter
	 * that direction until the other direction or a new touch resets it.
	 */
	private boolean canPullDown = true, canPullUp = true;

	// 执行自动回滚的handler
	Handler handler = new RefreshHandler(this);
	/**
	 * The timer only posts empty messages to handler; ACTION_DOWN cancels it so the finger takes
	 * over.
	 */
	RefreshTimer refreshTimer;
	// 是否已取得子控件
	private boolean initialized = false;
	// 正在刷新或加载时是否发生了拖动
	boolean hasMoved = false;

	private Context context;

	public PullToRefreshLayout(Context context)
	{
		super(context);
		initAnimation(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAnimation(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAnimation(context);
	}

	/**
	 * 刷新加载回调接口
	 * 
	 */
	public interface OnRefreshListener
	{
		/**
		 * 刷新操作
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 加载操作
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		this.refreshListener = listener;
	}

	/**
	 * Every constructor runs this. It builds the timer around handler and loads the two rotate
	 * animations, giving both a linear interpolator so they turn at an even speed.
	 */
	private void initAnimation(Context context)
	{
		this.context = context;
		refreshTimer = new RefreshTimer(handler);
		reverseAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, ResourceUtils.getAnimId(context, "yt_reverse_anim"));
		rotateAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, ResourceUtils.getAnimId(context, "yt_rotating"));
		LinearInterpolator lir = new LinearInterpolator();
		reverseAnim.setInterpolator(lir);
		rotateAnim.setInterpolator(lir);
	}

	final void startScrollTimer()
	{
		refreshTimer.schedule(5);
	}

	public void refreshFinished(int refreshResult)
	{
		// refreshingIcon stays null until the first onLayout runs initViews, so a call before then
		// is ignored.
		if (refreshingIcon != null)
		{
			refreshingIcon.clearAnimation();
			refreshingIcon.setVisibility(View.GONE);
			// Any value other than SUCCEED, not only FAIL, shows the failure text and icon.
			switch (refreshResult)
			{
				case SUCCEED:
					stateIcon.setVisibility(View.VISIBLE);
					stateText.setText(ResourceUtils.getStringId(context, "yt_refresh_succeed"));
					stateIcon.setBackgroundResource(ResourceUtils.getDrawableId(context, "yt_refresh_succeed"));
					break;
				case FAIL:
				default:
					stateIcon.setVisibility(View.VISIBLE);
					stateText.setText(ResourceUtils.getStringId(context, "yt_refresh_fail"));
					stateIcon.setBackgroundResource(ResourceUtils.getDrawableId(context, "yt_refresh_failed"));
					break;
			}
			// While the header is still pulled out, a message to RefreshDoneHandler is delayed by
			// 1000 ms; otherwise the state becomes DONE at once and the timer starts.
			if (pullDownOffset > 0)
			{
				// 刷新结果停留1秒
				new RefreshDoneHandler(this).sendEmptyMessageDelayed(0, 1000);
			} else
			{
				setState(DONE);
				startScrollTimer();
			}
		}
	}

	public void loadFinished(int result)
	{
		// This needs the footer views found by the first onLayout.
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		switch (result)
		{
			case SUCCEED:
				loadStateIcon.setVisibility(View.VISIBLE);
				loadStateText.setText(ResourceUtils.getStringId(context, "yt_load_succeed"));
				loadStateIcon.setBackgroundResource(ResourceUtils.getDrawableId(context, "yingtong_load_succeed"));
				break;
			case FAIL:
			default:
				loadStateIcon.setVisibility(View.VISIBLE);
				loadStateText.setText(ResourceUtils.getStringId(context, "yt_load_fail"));
				loadStateIcon.setBackgroundResource(ResourceUtils.getDrawableId(context, "yt_refresh_failed"));
				break;
		}
		// pullUpOffset is negative only while the footer is pulled out, so the 1000 ms delay
		// applies only then.
		if (pullUpOffset < 0)
		{
			// 加载结果停留1秒
			new LoadDoneHandler(this).sendEmptyMessageDelayed(0, 1000);
		} else
		{
			setState(DONE);
			startScrollTimer();
		}
	}

	final void setState(int state)
	{
		this.state = state;
		// INIT resets both the header and the footer; DONE and unknown values only store the state
		// and leave every view unchanged.
		switch (this.state)
		{
			case INIT:
				// 下拉布局初始状态
				stateIcon.setVisibility(View.GONE);
				stateText.setText(ResourceUtils.getStringId(context, "yt_pull_to_refresh"));
				pullIcon.clearAnimation();
				pullIcon.setVisibility(View.VISIBLE);
				// 上拉布局初始状态
				loadStateIcon.setVisibility(View.GONE);
				loadStateText.setText(ResourceUtils.getStringId(context, "yt_pullup_to_load"));
				pullupIcon.clearAnimation();
				pullupIcon.setVisibility(View.VISIBLE);
				break;
			// 释放刷新
			case RELEASE_TO_REFRESH:
				stateText.setText(ResourceUtils.getStringId(context, "yt_release_to_refresh"));
				pullIcon.startAnimation(reverseAnim);
				break;
			// 正在刷新
			case REFRESHING:
				pullIcon.clearAnimation();
				refreshingIcon.setVisibility(View.VISIBLE);
				pullIcon.setVisibility(View.INVISIBLE);
				refreshingIcon.startAnimation(rotateAnim);
				stateText.setText(ResourceUtils.getStringId(context, "yt_refreshing"));
				break;
			case RELEASE_TO_LOAD:
				loadStateText.setText(ResourceUtils.getStringId(context, "yt_release_to_load"));
				pullupIcon.startAnimation(reverseAnim);
				break;
			case LOADING:
				pullupIcon.clearAnimation();
				loadingIcon.setVisibility(View.VISIBLE);
				pullupIcon.setVisibility(View.INVISIBLE);
				loadingIcon.startAnimation(rotateAnim);
				loadStateText.setText(ResourceUtils.getStringId(context, "yt_loading"));
				break;
			default:
		}
	}

	/**
	 * 不限制上拉或下拉
	 */
	private void resetFlags()
	{
		canPullDown = true;
		canPullUp = true;
	}

	/**
	 * 自动刷新
	 */
	public void autoRefresh()
	{
		// Slides the header down on a background thread by moveSpeed every 20 ms, then enters
		// REFRESHING; starting from 0 with refreshHeight 200 and moveSpeed 8, that takes 25 steps,
		// about 500 ms.
		AutoRefreshTask autoRefreshTask = new AutoRefreshTask();
		autoRefreshTask.execute(new Integer[]{20});
	}

	private class AutoRefreshTask extends AsyncTask
	{

		@Override
		protected void onPostExecute(Object result)
		{
			finishAutoRefresh((String) result);
		}

		@Override
		protected void onProgressUpdate(Object... values)
		{
			onScrollProgress((Float[]) values);
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return scrollToRefreshHeight((Integer[]) params);
		}

		/**
		 * This runs off the main thread and writes pullDownOffset directly; the loop stops once
		 * the offset reaches refreshHeight and returns null, so finishAutoRefresh receives null.
		 */
		protected String scrollToRefreshHeight(Integer... ints)
		{
			while (pullDownOffset < 1 * refreshHeight)
			{
				pullDownOffset += moveSpeed;
				publishProgress(new Float[]{pullDownOffset});
				try
				{
					Thread.sleep(ints[0]);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void finishAutoRefresh(String result)
		{
			setState(REFRESHING);
			if (refreshListener != null)
			{
				refreshListener.onRefresh(PullToRefreshLayout.this);
			}
			startScrollTimer();
		}

		protected void onScrollProgress(Float... values)
		{
			// This runs on the main thread for each step. RELEASE_TO_REFRESH is set only once the
			// offset exceeds refreshHeight, so when the offset lands on exactly 200 this is
			// skipped and finishAutoRefresh goes straight to REFRESHING.
			if (pullDownOffset > refreshHeight)
			{
				setState(RELEASE_TO_REFRESH);
			}
			requestLayout();
		}
	}

	public void startLoadMore()
	{
		// Shows the whole footer by setting the offset to minus its content height, then enters
		// LOADING and calls onLoadMore without any drag.
		pullUpOffset = -loadHeight;
		requestLayout();
		setState(LOADING);
		if (refreshListener != null)
		{
			refreshListener.onLoadMore(PullToRefreshLayout.this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Every event is handled here before the children see it, and the method always returns
		// true, so this layout consumes the whole gesture.
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// A new touch stops the timer so the finger takes over from any automatic
				// movement, and it clears the multi-touch and direction flags.
				downY = event.getY();
				lastY = downY;
				refreshTimer.cancelSchedule();
				pointerState = 0;
				resetFlags();
				break;
			// 释放手指
			case MotionEvent.ACTION_UP:
				if (pullDownOffset > refreshHeight || -pullUpOffset > loadHeight)
				{
					// 正在刷新时往下拉或正在加载时往上拉，释放后下拉头/上拉头不隐藏
					hasMoved = false;
				}
				// Only a release from RELEASE_TO_REFRESH or RELEASE_TO_LOAD starts work; the timer
				// starts in every case.
				if (state == RELEASE_TO_REFRESH)
				{
					setState(REFRESHING);
					if (refreshListener != null)
					{
						refreshListener.onRefresh(this);
					}
				} else if (state == RELEASE_TO_LOAD)
				{
					setState(LOADING);
					if (refreshListener != null)
					{
						refreshListener.onLoadMore(this);
					}
				}
				startScrollTimer();
				break;
			case MotionEvent.ACTION_MOVE:
				// After a second pointer goes down or up, the next move is skipped, but lastY is
				// still updated below, so the jump between fingers is never added to the offset.
				if (pointerState != 0)
				{
					pointerState = 0;
				}
				// 可以下拉，正在加载时不能上拉
				else if ((pullDownOffset > 0 || (((Pullable) contentView).isTop() && canPullDown && state != LOADING)))
				{
					// Finger travel is divided by damping; at the start damping is 2, so a 40 px
					// move adds 20 px.
					pullDownOffset += (event.getY() - lastY) / damping;
					// 防止手指迅速移动出现的用ScrollY计算不准的问题
					if (pullDownOffset < 0)
					{
						// Crossing back past zero clamps the offset at 0 and blocks pull-down
						// until a reset, so the same drag can continue as a pull-up.
						pullDownOffset = 0;
						canPullDown = false;
						canPullUp = true;
					}
					if (pullDownOffset > getMeasuredHeight())
					{
						pullDownOffset = getMeasuredHeight();
					}
					if (state == REFRESHING)
					{
						// 正在刷新的时候触摸移动
						hasMoved = true;
					}
				}
				// 可以上拉，正在刷新时不能下拉
				else if ((pullUpOffset < 0 || (((Pullable) contentView).isBottom() && canPullUp && state != REFRESHING)))
				{
					// This mirrors the branch above with negative values: an upward finger move
					// makes pullUpOffset more negative.
					pullUpOffset += (event.getY() - lastY) / damping;
					// 防止手指迅速移动出现的用ScrollY计算不准的问题
					if (pullUpOffset > 0)
					{
						pullUpOffset = 0;
						canPullDown = true;
						canPullUp = false;
					}
					if (pullUpOffset < -getMeasuredHeight())
					{
						pullUpOffset = -getMeasuredHeight();
					}
					if (state == LOADING)
					{
						// 正在加载的时候触摸移动
						hasMoved = true;
					}
				} else
				{
					resetFlags();
				}
				// lastY is updated on every move, including a skipped one. damping then grows with
				// the total offset as 2 + 2·tan(π/2 · offset / height): it is 2 at 0 and 4 at half
				// the height, and it grows without bound near the full height.
				lastY = event.getY();
				// 根据下拉距离改变比例
				damping = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownOffset + Math.abs(pullUpOffset))));
				// Layout is requested only while something is pulled out, since onLayout places
				// the children by the offsets.
				if (pullDownOffset > 0 || pullUpOffset < 0)
				{
					requestLayout();
				}
				if (pullDownOffset > 0)
				{
					// At exactly refreshHeight both checks can fire in turn, ending in
					// RELEASE_TO_REFRESH.
					if (pullDownOffset <= refreshHeight && (state == RELEASE_TO_REFRESH || state == DONE))
					{
						// 如果下拉距离没达到刷新的距离且当前状态是释放刷新，改变状态为下拉刷新
						setState(INIT);
					}
					if (pullDownOffset >= refreshHeight && state == INIT)
					{
						// 如果下拉距离达到刷新的距离且当前状态是初始状态刷新，改变状态为释放刷新
						setState(RELEASE_TO_REFRESH);
					}
				} else if (pullUpOffset < 0)
				{
					// 下面是判断上拉加载的，同上，注意pullUpOffset是负值
					if (-pullUpOffset <= loadHeight && (state == RELEASE_TO_LOAD || state == DONE))
					{
						setState(INIT);
					}
					if (-pullUpOffset >= loadHeight && state == INIT)
					{
						setState(RELEASE_TO_LOAD);
					}
				}
				// 因为刷新和加载操作不能同时进行，所以pullDownOffset和pullUpOffset不会同时不为0，因此这里用(pullDownOffset +
				// Math.abs(pullUpOffset))就可以不对当前状态作区分了
				if ((pullDownOffset + Math.abs(pullUpOffset)) > 8)
				{
					// 防止下拉过程中误触发长按事件和点击事件
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				pointerState = -1;
				break;
		}
		// The children still receive the event, rewritten to ACTION_CANCEL once the total offset
		// exceeds 8 px.
		super.dispatchTouchEvent(event);
		return true;
	}

	// 刷新和加载的结果：成功、失败
	public static final int SUCCEED = 0, FAIL = 1;

	/**
	 * Wraps one java.util.Timer and at most one task; schedule and cancelSchedule both cancel the
	 * current task first, so tasks never stack.
	 */
	class RefreshTimer
	{
		private Timer timer;
		private Handler handler;
		private HandlerTask timerTask;

		public RefreshTimer(Handler handler)
		{
			this.handler = handler;
			timer = new Timer();
		}

		public void schedule(long period)
		{
			if (timerTask != null)
			{
				timerTask.cancel();
				timerTask = null;
			}
			timerTask = new HandlerTask(handler);
			// The task starts immediately and repeats with a fixed delay of period ms, every 5 ms
			// when started from startScrollTimer.
			timer.schedule(timerTask, 0, period);
		}

		public void cancelSchedule()
		{
			if (timerTask != null)
			{
				timerTask.cancel();
				timerTask = null;
			}
		}

		class HandlerTask extends TimerTask
		{
			private Handler handler;

			public HandlerTask(Handler handler)
			{
				this.handler = handler;
			}

			@Override
			public void run()
			{
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Finds the header's arrow, text, spinner and result icon, and the same four views in the
	 * footer; it runs once, from the first onLayout.
	 */
	private void initViews()
	{
		pullIcon = headerView.findViewById(ResourceUtils.getViewId(context, "yt_pull_icon"));
		stateText = (TextView) headerView.findViewById(ResourceUtils.getViewId(context, "yt_state_tv"));
		refreshingIcon = headerView.findViewById(ResourceUtils.getViewId(context, "yt_refreshing_icon"));
		stateIcon = headerView.findViewById(ResourceUtils.getViewId(context, "yt_state_iv"));

		pullupIcon = footerView.findViewById(ResourceUtils.getViewId(context, "yt_pullup_icon"));
		loadStateText = (TextView) footerView.findViewById(ResourceUtils.getViewId(context, "yt_loadstate_tv"));
		loadingIcon = footerView.findViewById(ResourceUtils.getViewId(context, "yt_loading_icon"));
		loadStateIcon = footerView.findViewById(ResourceUtils.getViewId(context, "yt_loadstate_iv"));
	}

	private View headerView;
	private View footerView;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		Log.d("Test", "Test");
		// The first layout takes children 0, 1 and 2 as header, content and footer, and the
		// content must implement Pullable because dispatchTouchEvent casts it. The trigger
		// distances then become the measured heights of the first child of the header and of the
		// footer, replacing the 200 defaults.
		if (!initialized)
		{
			headerView = getChildAt(0);
			contentView = getChildAt(1);
			footerView = getChildAt(2);
			initialized = true;
			initViews();
			refreshHeight = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight();
			loadHeight = ((ViewGroup) footerView).getChildAt(0).getMeasuredHeight();
		}
		// 改变子控件的布局，这里直接用(pullDownOffset + pullUpOffset)就可以改变控件的Y坐标
		headerView.layout(0, (int) (pullDownOffset + pullUpOffset) - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) (pullDownOffset + pullUpOffset));
		// With offset = pullDownOffset + pullUpOffset (one of them is 0), the header above ends at
		// the content's top and the footer starts at its bottom; for example, an offset of 120
		// with a header 300 high puts the header at -180..120 and the content top at 120.
		contentView.layout(0, (int) (pullDownOffset + pullUpOffset), contentView.getMeasuredWidth(), (int) (pullDownOffset + pullUpOffset) + contentView.getMeasuredHeight());
		footerView.layout(0, (int) (pullDownOffset + pullUpOffset) + contentView.getMeasuredHeight(), footerView.getMeasuredWidth(), (int) (pullDownOffset + pullUpOffset) + contentView.getMeasuredHeight() + footerView.getMeasuredHeight());
	}
}

/*
 * Pull-to-refresh container whose child 0 is a header, child 1 the scrollable content, which must
 * implement Validatable, and child 2 a footer. dispatchTouchEvent turns vertical drags into
 * pullDownY (positive) or pullUpY (negative), damped more the further they go, and onLayout shifts
 * all three children by their sum. A state machine driven by those distances shows hint texts and,
 * on a release past the threshold, calls OnRefreshListener. The caller must then call
 * refreshFinished or loadFinished. From the release until the next touch-down, RefreshTimer posts
 * a message to RefreshHandler every 5 ms.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;

import java.util.Timer;
import java.util.TimerTask;

public class PullToRefreshLayout extends RelativeLayout {
	public static final String LOG_TAG = "PullToRefreshLayout";

	public static final int STATE_INIT = 0;
	public static final int STATE_RELEASE_TO_REFRESH = 1;
	public static final int STATE_REFRESHING = 2;
	public static final int STATE_RELEASE_TO_LOAD = 3;
	public static final int STATE_LOADING = 4;
	public static final int STATE_DONE = 5;

	/**
	 * Current phase, set through changeState, which also updates the header and footer views.
	 */
	int state = STATE_INIT;

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	/**
	 * Header drag distance in pixels; touch handling keeps it between 0 and the layout height.
	 * pullUpY is the footer counterpart, kept between -height and 0.
	 */
	public float pullDownY = 0f;

	float pullUpY = 0f;
	/**
	 * Both thresholds are 200 px until the first layout, which replaces them with the measured
	 * heights of the header's and footer's first children.
	 */
	float refreshDistance = 200;
	float loadDistance = 200;
	View pullIcon;
	private View refreshingIcon;
	private View refreshStateIcon;
	private View loadingIcon;
	private View footerView;

	private View loadStateIcon;
	/**
	 * 0 while a single finger drags. A second pointer going down or up sets it to -1 so the next
	 * move is not applied, and that move sets it back to 0.
	 */
	private int pointerState;

	private View pullableContent;

	private TextView refreshStateText;
	private TextView loadStateText;

	private RotateAnimation reverseAnimation;

	private RotateAnimation rotatingAnimation;

	private View headView;

	/**
	 * Pixels added per step by autoRefresh.
	 */
	public float moveStep = 8f;

	private Context context;

	RefreshTimer refreshTimer;

	private OnRefreshListener refreshListener;

	private boolean initialized = false;

	private float downY;

	private float lastY;

	boolean isTouching = false;
	/**
	 * Divisor applied to finger movement, recomputed after every move from the current offset.
	 */
	private float damping = 2f;

	/**
	 * Cleared when a pull is pushed back past zero, so the same gesture can switch direction.
	 * resetFlags restores both flags on touch-down.
	 */
	private boolean canPullDown = true;

	private boolean canPullUp = true;

	/**
	 * Cleared by loadFinished; while it is false, a release past loadDistance does not start
	 * loading.
	 */
	boolean canLoad = true;

	Handler handler = new RefreshHandler(this);

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public interface OnRefreshListener {
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	private void init(Context context) {
		this.context = context;
		// The timer is created once and reused, and each schedule call replaces its previous task.
		refreshTimer = new RefreshTimer(handler);
		reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.reverse_anim);
		rotatingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator();
		reverseAnimation.setInterpolator(lir);
		rotatingAnimation.setInterpolator(lir);
	}

	final void startTimer() {
		refreshTimer.schedule(5);
	}

	/**
	 * The state views come from onLayout, so this needs at least one layout first. Any result
	 * other than SUCCEED shows the failure text. If the header is still pulled out,
	 * RefreshFinishHandler gets a message after 1000 ms; otherwise the state becomes DONE and the
	 * timer starts at once.
	 */
	public void refreshFinished(int refreshResult) {
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		switch (refreshResult) {
		case SUCCEED:
			refreshStateIcon.setVisibility(View.VISIBLE);
			refreshStateText.setText(R.string.refresh_succeed);
			refreshStateIcon
					.setBackgroundResource(R.drawable.refresh_succeed);
			break;
		case FAIL:
		default:
			refreshStateIcon.setVisibility(View.VISIBLE);
			refreshStateText.setText(R.string.refresh_fail);
			refreshStateIcon.setBackgroundResource(R.drawable.refresh_failed);
			break;
		}
		if (pullDownY > 0) {
			// 刷新结果停留1秒
			new RefreshFinishHandler(this).sendEmptyMessageDelayed(
					0, 1000);
		} else {
			changeState(STATE_DONE);
			startTimer();
		}
	}

	public void loadFinished(int refreshResult) {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		switch (refreshResult) {
		case SUCCEED:
			loadStateIcon.setVisibility(View.VISIBLE);
			loadStateText.setText(R.string.load_succeed);
			loadStateIcon.setBackgroundResource(R.drawable.load_succeed);
			break;
		case FAIL:
		default:
			loadStateIcon.setVisibility(View.VISIBLE);
			loadStateText.setText(R.string.load_fail);
			loadStateIcon.setBackgroundResource(R.drawable.load_failed);
			break;
		}
		// Set before the branch, so a later release past loadDistance cannot start another load
		// until canLoad is set true again.
		canLoad = false;
		if (pullUpY < 0) {
			// 加载结果停留1秒
			new RefreshEndHandler(this).sendEmptyMessageDelayed(
					0, 1000);
		} else {
			changeState(STATE_DONE);
			startTimer();
		}
	}

	/**
	 * Only the view updates differ between states, and STATE_DONE changes nothing visible. The
	 * views are null before the first layout.
	 */
	final void changeState(int to) {
		state = to;
		switch (state) {
		case STATE_INIT:
			refreshStateIcon.setVisibility(View.GONE);
			refreshStateText.setText(R.string.pull_to_refresh);
			pullIcon.clearAnimation();
			pullIcon.setVisibility(View.VISIBLE);
			loadStateIcon.setVisibility(View.GONE);
			loadStateText.setText(R.string.pullup_to_load);
			break;
		case STATE_RELEASE_TO_REFRESH:
			refreshStateText.setText(R.string.release_to_refresh);
			pullIcon.startAnimation(reverseAnimation);
			break;
		case STATE_REFRESHING:
			pullIcon.clearAnimation();
			refreshingIcon.setVisibility(View.VISIBLE);
			pullIcon.setVisibility(View.INVISIBLE);
			refreshingIcon.startAnimation(rotatingAnimation);
			refreshStateText.setText(R.string.refreshing);
			break;
		case STATE_RELEASE_TO_LOAD:
			loadStateText.setText(R.string.release_to_load);
			break;
		case STATE_LOADING:
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIcon.startAnimation(rotatingAnimation);
			loadStateText.setText(R.string.loading);
			break;
		default:
		}
	}

	private void resetFlags() {
		canPullDown = true;
		canPullUp = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Touch-down cancels the timer, so the finger takes over any offset still on screen,
			// and restores both direction flags.
			downY = ev.getY();
			lastY = downY;
			refreshTimer.cancel();
			pointerState = 0;
			resetFlags();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 过滤多点触碰
			pointerState = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pointerState == 0) {
				// A header pull continues while the header is already out. It starts only when the
				// content is at its top, pulling down is allowed and no load is running.
				if (pullDownY > 0 || (((Validatable) pullableContent).isValid() && canPullDown && this.state != STATE_LOADING)) {
					// Finger travel is divided by damping, so a 20 px move at damping 2 adds 10
					// px.
					pullDownY = pullDownY + (ev.getY() - lastY) / damping;
					// Pushing back past zero ends the header pull and allows an upward pull within
					// the same gesture.
					if (pullDownY < 0) {
						pullDownY = 0;
						canPullDown = false;
						canPullUp = true;
					}
					if (pullDownY > getMeasuredHeight())
						pullDownY = getMeasuredHeight();
					// Dragging during a refresh sets isTouching; ACTION_UP clears it only after a
					// release beyond a threshold.
					if (this.state == STATE_REFRESHING) {
						isTouching = true;
					}
				} else if (pullUpY < 0 || (((Validatable) pullableContent).isReady() && canPullUp && this.state != STATE_REFRESHING)) {
					pullUpY = pullUpY + (ev.getY() - lastY) / damping;
					if (pullUpY > 0) {
						pullUpY = 0;
						canPullDown = true;
						canPullUp = false;
					}
					if (pullUpY < -getMeasuredHeight())
						pullUpY = -getMeasuredHeight();
					if (this.state == STATE_LOADING) {
						isTouching = true;
					}
				} else
					resetFlags();
			} else {
				// A move right after a pointer change is skipped once, so the coordinate jump from
				// the other finger is not applied.
				pointerState = 0;
			}
			// lastY updates on every move, even when the move was not applied. Damping then grows
			// with the total offset: with height 1000 it is 2 at 0 and 2+2*tan(π/4)=4 at 500,
			// rising without bound as the offset nears the height.
			lastY = ev.getY();
			// 根据下拉距离改变比例
			damping = (float) (2 + 2 * Math.tan(Math.PI / 2
					/ getMeasuredHeight() * (pullDownY + Math.abs(pullUpY))));
			if (pullDownY > 0 || pullUpY < 0)
				requestLayout();

			if (pullDownY > 0) {
				// Falling back below refreshDistance while in release-to-refresh or after a
				// finished refresh returns the header to the pull hint. Crossing refreshDistance
				// from INIT shows release-to-refresh.
				if (pullDownY <= refreshDistance
						&& (this.state == STATE_RELEASE_TO_REFRESH || this.state == STATE_DONE)) {
					changeState(STATE_INIT);

				}
				if (pullDownY >= refreshDistance && this.state == STATE_INIT) {
					// 释放刷新
					changeState(STATE_RELEASE_TO_REFRESH);
				}
			} else if (pullUpY < 0) {
				// 下面是判断上拉加载的，同上，注意pullUpY是负值
				if (-pullUpY <= loadDistance
						&& (this.state == STATE_RELEASE_TO_LOAD || this.state == STATE_DONE)) {
					changeState(STATE_INIT);

				}
				if (-pullUpY >= loadDistance && this.state == STATE_INIT) {
					// 释放加载
					changeState(STATE_RELEASE_TO_LOAD);
				}

			}

			// 因为刷新和加载操作不能同时进行，所以pullDownY和pullUpY不会同时不为0，因此这里用(pullDownY +
			// Math.abs(pullUpY))就可以不对当前状态作区分了
			if ((pullDownY + Math.abs(pullUpY)) > 8) {
				// 防止下拉过程中误触发长按事件和点击事件
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
			// isTouching is cleared only past a threshold. A release short of it keeps any value
			// set by a drag during REFRESHING or LOADING.
			if (pullDownY > refreshDistance || -pullUpY > loadDistance)
				isTouching = false;
			// Only a release in a release-to state starts work. The listener runs inside this
			// touch dispatch and must later call refreshFinished or loadFinished.
			if (this.state == STATE_RELEASE_TO_REFRESH) {
				changeState(STATE_REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else if (this.state == STATE_RELEASE_TO_LOAD) {
				if (canLoad) {
					changeState(STATE_LOADING);
					if (refreshListener != null) {
						refreshListener.onLoadMore(this);
					}
				}
			}
			// 开启计时器
			startTimer();
			break;
		}
		// Children always get the event, possibly turned into ACTION_CANCEL above. Returning true
		// keeps this layout receiving the gesture even if no child consumes it.
		super.dispatchTouchEvent(ev);
		return true;
	}

	class RefreshTimer {
		private Handler handler;
		private Timer timer;

		public RefreshTimer(Handler handler) {
			this.handler = handler;
			timer = new Timer();
		}

		private TimerHandlerTask timerHandlerTask;

		/**
		 * Runs the task at once and then every delayTime ms, which is 5 when called from
		 * startTimer. Any earlier task is cancelled first, so only one task posts messages.
		 */
		public void schedule(long delayTime) {
			if (timerHandlerTask != null) {
				timerHandlerTask.cancel();
				timerHandlerTask = null;
			}
			timerHandlerTask = new TimerHandlerTask(handler);
			timer.schedule(timerHandlerTask, 0, delayTime);
		}

		public void cancel() {
			if (timerHandlerTask != null) {
				timerHandlerTask.cancel();
				timerHandlerTask = null;
			}
		}

		class TimerHandlerTask extends TimerTask {
			private Handler handler;

			public TimerHandlerTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				// run executes on the Timer thread, so it only posts an empty message to the
				// handler.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Opens the header from a background task, 8 px every 20 ms, before onRefresh is called. With
	 * refreshDistance 200 that is 25 steps, about 500 ms.
	 */
	public void autoRefresh() {
		new AutoScrollTask().execute(20);
	}

	public void autoLoad() {
		// Jumps straight to the load position without animation and starts loading whatever
		// canLoad or the current state is.
		pullUpY = -loadDistance;
		requestLayout();
		changeState(STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onLoadMore(this);
		}
	}

	private class AutoScrollTask extends AsyncTask<Integer, Float, String> {

		@Override
		protected String doInBackground(Integer... delay) {
			return scrollToRefreshHeight(delay);
		}

		@Override
		protected void onPostExecute(String result) {
			onScrollFinished(result);
		}

		@Override
		protected void onProgressUpdate(Float... values) {
			onScrollProgress(values);
		}

		protected String scrollToRefreshHeight(Integer[] delay) {
			// Loops until pullDownY reaches refreshDistance, publishing each value so the UI
			// thread can relayout between sleeps.
			while (pullDownY < 1 * refreshDistance) {
				pullDownY += moveStep;
				publishProgress(pullDownY);
				try {
					Thread.sleep(delay[0]);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread once the header has reached refreshDistance. It sets REFRESHING
		 * directly, calls onRefresh and starts the timer, as a manual release does.
		 */
		protected void onScrollFinished(String result) {
			changeState(STATE_REFRESHING);
			if (refreshListener != null) {
				refreshListener.onRefresh(PullToRefreshLayout.this);
			}
			PullToRefreshLayout.this.startTimer();
		}

		protected void onScrollProgress(Float... values) {
			if (pullDownY > refreshDistance) {
				changeState(STATE_RELEASE_TO_REFRESH);
			}
			requestLayout();
		}
	}

	private void initViews() {
		pullIcon = headView.findViewById(R.id.pull_icon);
		refreshStateText = (TextView) headView.findViewById(R.id.state_tv);
		refreshingIcon = headView.findViewById(R.id.refreshing_icon);
		refreshStateIcon = headView.findViewById(R.id.state_iv);
		loadStateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
		loadingIcon = footerView.findViewById(R.id.loading_icon);
		loadStateIcon = footerView.findViewById(R.id.loadstate_iv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are looked up once, on the first layout, by index, so their order must be
		// header, content, footer. The thresholds come from each first child's measured height.
		if (!initialized) {
			headView = getChildAt(0);
			pullableContent = getChildAt(1);
			footerView = getChildAt(2);
			initialized = true;
			initViews();
			refreshDistance = ((ViewGroup) headView).getChildAt(0)
					.getMeasuredHeight();
			loadDistance = ((ViewGroup) footerView).getChildAt(0)
					.getMeasuredHeight();
		}
		// 改变子控件的布局，这里直接用(pullDownY + pullUpY)作为偏移量，这样就可以不对当前状态作区分
		headView.layout(
				0,
				(int) (pullDownY + pullUpY) - headView.getMeasuredHeight(),
				headView.getMeasuredWidth(), (int) (pullDownY + pullUpY));
		// The header sits just above the offset, the content starts at it and the footer follows
		// the content. With pullDownY 120 and a header height of 300, the header spans -180 to 120
		// and the content starts at 120.
		pullableContent.layout(0, (int) (pullDownY + pullUpY),
				pullableContent.getMeasuredWidth(), (int) (pullDownY + pullUpY)
						+ pullableContent.getMeasuredHeight());
		footerView.layout(
				0,
				(int) (pullDownY + pullUpY)
						+ pullableContent.getMeasuredHeight(),
				footerView.getMeasuredWidth(), (int) (pullDownY + pullUpY)
						+ pullableContent.getMeasuredHeight()
						+ footerView.getMeasuredHeight());
	}
}

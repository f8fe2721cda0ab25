/*
 * A vertical scrolling picker: each item becomes a centred single-line TextView in one
 * LinearLayout, with offset blank rows added at both ends so every real item can reach the middle
 * row. The first row measured fixes itemHeight, which sizes the wheel and the middle band.
 * Scrolling recolours the row nearest the middle. Lifting the finger posts a ScrollSnapTask, and
 * setSeletion posts a ScrollToTask.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: the items are padded with offset blanks at each end, so the selected item sits in the
 * middle row; selectedIndex counts the padding.
 */
public class WheelView extends ScrollView
{
	/**
	 * Callback with an empty default; override onSelected, which receives the padded index and the
	 * item text.
	 */
	public static class OnSelectedListener
	{
		public void onSelected(int selectedIndex, String item)
		{
		}
	}

	private LinearLayout views;
	List<String> items = new ArrayList<String>();
	int offset = 1;
	int displayItemCount;
	int selectedIndex = 1;
	int initialY;
	Runnable scrollerTask;
	int checkDelay = 50;
	/**
	 * 0 until the first row is measured; refreshItemView does nothing while it is 0.
	 */
	int itemHeight = 0;
	Paint paint;
	int viewWidth;
	int centerWidth;
	private OnSelectedListener onWheelViewListener;

	public WheelView(Context context)
	{
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		scrollerTask = new ScrollSnapTask(this);
		paint = new Paint();
		paint.setColor(Color.parseColor("#83cde6"));
		paint.setStrokeWidth(2);
	}

	public void setItems(List<String> list)
	{
		items.clear();
		items.addAll(list);
		for (int i = 0; i < offset; i++)
		{
			items.add(0, "");
			items.add("");
		}
		// Must be set before the rows are built, because createView multiplies itemHeight by it to
		// size the wheel.
		displayItemCount = offset * 2 + 1;
		views.removeAllViews();
		for (String item : items)
		{
			views.addView(createView(item));
		}
		refreshItemView(0);
	}

	private TextView createView(String item)
	{
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Keeps the widest text seen, padding removed; it is never reduced, even when the items
		// are replaced.
		centerWidth = Math.max(centerWidth, tv.getMeasuredWidth() - padding * 2);
		// Only the first row measured sets the height, so all rows are taken to be equal; a 90 px
		// row with offset 1 makes the wheel 270 px tall.
		if (itemHeight == 0)
		{
			itemHeight = tv.getMeasuredHeight();
			views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
			android.view.ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null)
			{
				lp.height = itemHeight * displayItemCount;
				setLayoutParams(lp);
			}
		}
		return tv;
	}

	private void refreshItemView(int y)
	{
		if (itemHeight == 0)
		{
			return;
		}
		// Rounds to the nearest row and counts the top blanks: with itemHeight 90, y 130 gives 1 +
		// 1 = 2 (remainder 40 is not past 45), and y 140 gives 3.
		int position = y / itemHeight + offset;
		if (y % itemHeight > itemHeight / 2)
		{
			position++;
		}
		for (int i = 0; i < views.getChildCount(); i++)
		{
			View child = views.getChildAt(i);
			if (child instanceof TextView)
			{
				((TextView) child).setTextColor(i == position ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		setBackgroundDrawable(new WheelDividerDrawable(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Acts on lift-off only: records where the scroll stood and runs scrollerTask 50 ms later;
		// every event still goes to ScrollView, so flings continue.
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			initialY = getScrollY();
			postDelayed(scrollerTask, checkDelay);
		}
		return super.onTouchEvent(ev);
	}

	/** The top and bottom of the middle row. */
	int[] getSelectedAreaBorder()
	{
		// With itemHeight 90 and offset 1 this is {90, 180}.
		return new int[] { itemHeight * offset, itemHeight * (offset + 1) };
	}

	void notifySelected()
	{
		if (onWheelViewListener != null)
		{
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	/**
	 * The position is an index into the caller's list; the scroll itself is posted to run later on
	 * the main thread.
	 */
	public void setSeletion(int position)
	{
		selectedIndex = position + offset;
		post(new ScrollToTask(this, position));
	}

	public String getSeletedItem()
	{
		return items.get(selectedIndex);
	}

	public int getSeletedIndex()
	{
		return selectedIndex - offset;
	}

	public void setOnWheelViewListener(OnSelectedListener onWheelViewListener)
	{
		this.onWheelViewListener = onWheelViewListener;
	}
}

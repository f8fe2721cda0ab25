/*
 * Shows a 3×3 grid of nine ImageView cells that mirrors a gesture pattern. The constructor reads
 * the normal and selected drawables from GestureLock attributes and adds the cells. onMeasure
 * measures each cell from its layout params, and onLayout centres each one in its grid slot.
 * setSelectedMethod lights the cells named by a pattern's digits, and resetCells returns every
 * cell to the normal drawable.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltemex.citizencard.R;

public class XGuestureLockIndicator extends ViewGroup {
	private Context context;
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private int viewWidth;
	private int viewHeight;

	public XGuestureLockIndicator(Context context) {
		this(context, null);
	}

	public XGuestureLockIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XGuestureLockIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// ViewGroup skips onDraw by default, and this call clears that flag.
		setWillNotDraw(false);
		setCustomAttributes(attrs);
		addCells();
	}

	private void setCustomAttributes(AttributeSet attrs) {
		// If an attribute is missing, its drawable is null, and cells using it show no image.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.GestureLock);
		normalDrawable = a.getDrawable(R.styleable.GestureLock_drawablenormal);
		selectedDrawable = a.getDrawable(R.styleable.GestureLock_drawableselected);
	}

	private void addCells() {
		// Always nine cells, indexed 0 to 8 row by row, which matches the digits setSelectedMethod
		// accepts.
		for (int i = 0; i < 9; i++) {
			ImageView cell = new ImageView(context);
			cell.setImageDrawable(normalDrawable);
			cell.setScaleType(ImageView.ScaleType.FIT_CENTER); //设置控件显示图片的方式
			this.addView(cell);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view takes the full size it is offered in both directions, whatever the measure
		// mode.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Cells are added without params, so addView gives them ViewGroup's default of
			// WRAP_CONTENT both ways. They are therefore measured AT_MOST the whole view size.
			LayoutParams lp = child.getLayoutParams();
			// A spec of 0 means UNSPECIFIED with size 0. It stays that way when lp.width or
			// lp.height is 0 or any value the branches do not match.
			int childWidthMeasureSpec = 0;
			int childHeightMeasureSpec = 0;
			// generate child width specification
			if (lp.width > 0) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,
						MeasureSpec.EXACTLY);
			} else if (lp.width == LayoutParams.MATCH_PARENT) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
						MeasureSpec.EXACTLY);
			} else if (lp.width == LayoutParams.WRAP_CONTENT) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
						MeasureSpec.AT_MOST);
			}

			// generate child height specification
			if (lp.height > 0) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height,
						MeasureSpec.EXACTLY);
			} else if (lp.height == LayoutParams.MATCH_PARENT) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
						heightSize, MeasureSpec.EXACTLY);
			} else if (lp.height == LayoutParams.WRAP_CONTENT) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
						heightSize, MeasureSpec.AT_MOST);
			}
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each grid slot is a third of the view's width and height.
		viewWidth = r - l;
		viewHeight = b - t;
		// Integer division happens before the float conversion, so a 301 px width gives slots of
		// 100, not 100.33.
		float dx = viewWidth / 3;
		float dy = viewHeight / 3;
		for (int i = 0; i < getChildCount(); i++) {
			ImageView child = (ImageView) getChildAt(i);
			float childWidth = child.getMeasuredWidth();
			float childHeight = child.getMeasuredHeight();
			// Cells fill left to right, then top to bottom. For example, i = 5 lands in column 2,
			// row 1.
			int column = i % 3;
			int row = i / 3;
			// This centres each child in its slot. With dx 100 and a 40 px cell in column 1, left
			// = 100 + 50 - 20 = 130.
			float left = (column * dx) + dx / 2.0f - childWidth / 2.0f;
			float top = (row * dy) + dy / 2.0f - childHeight / 2.0f;
			// Edges are truncated to int after centring, so they can sit up to a pixel left of or
			// above the exact centre.
			child.layout((int) left, (int) top, (int) (childWidth + left), (int) (childHeight + top));
		}
	}

	/**
	 * Restores every cell to the normal drawable, which undoes any earlier setSelectedMethod.
	 */
	public void resetCells() {
		for (int i = 0; i < getChildCount(); i++) {
			ImageView child = (ImageView) getChildAt(i);
			child.setImageDrawable(normalDrawable);
			child.setScaleType(ImageView.ScaleType.FIT_CENTER); //设置控件显示图片的方式
		}
	}

	/**
	 * Example: "042" selects cells 0, 4 and 2, which are top-left, centre and top-right. A
	 * non-digit character makes Integer.valueOf throw. The digit 9 gets null from getChildAt, so
	 * the call throws. Unnamed cells keep their current drawable, so call resetCells first to
	 * clear an earlier pattern.
	 */
	public void setSelectedMethod(StringBuilder str) {
		for (int i = 0; i < str.length(); i++) {
			String s = str.toString().substring(i, i + 1);
			int index = Integer.valueOf(s);
			ImageView child = (ImageView) getChildAt(index);
			child.setImageDrawable(selectedDrawable);
		}
	}
}

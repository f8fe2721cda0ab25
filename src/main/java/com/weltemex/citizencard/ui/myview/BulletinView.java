package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** One-line bulletin text that scrolls as a marquee when scrolling is on. */
public class BulletinView extends TextView {
	private boolean scroll;

	public BulletinView(Context context) {
		this(context, null);
	}

	public BulletinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setMarqueeRepeatLimit(-1);
		setScroll(false);
	}

	/** Turns the marquee on or off; off cuts a long text with an ellipsis. */
	public void setScroll(boolean scroll) {
		this.scroll = scroll;
		setEllipsize(scroll ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
		setSelected(scroll);
	}

	// a marquee runs only in a focused or selected view; a list row never has focus
	@Override
	public boolean isFocused() {
		return scroll || super.isFocused();
	}
}

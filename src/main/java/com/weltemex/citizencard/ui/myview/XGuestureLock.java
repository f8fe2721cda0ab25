package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltemex.citizencard.R;

/**
 * 3x3 gesture lock. Cells are the digits 0-8, left to right then top to bottom; a drawing is the
 * string of the cells passed through. When a drawing ends the callback gets: 1 when it is shorter
 * than the minimum length, 4 for a first drawing, then for the next drawing 3 when it matches the
 * first and 2 when not. reset() forgets the first drawing.
 */
public class XGuestureLock extends View {
	private static final int CLEAR_DELAY = 800;

	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private Drawable errorDrawable;
	private int lineColorNormal;
	private int lineColorError;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ModeListener xCallback;
	private int minLength = 4;
	private boolean allowDrawLine = true;
	/** false while a finished drawing is still shown; LockHandler turns it back on */
	boolean touchable = true;
	private final StringBuilder haschoosed = new StringBuilder();
	private String firstPassword;
	private boolean pathShown;
	private boolean error;
	private float fingerX = -1, fingerY = -1;
	private final LockHandler handler = new LockHandler(this);

	public XGuestureLock(Context context) {
		this(context, null);
	}

	public XGuestureLock(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GestureLock);
		normalDrawable = a.getDrawable(R.styleable.GestureLock_drawablenormal);
		selectedDrawable = a.getDrawable(R.styleable.GestureLock_drawableselected);
		errorDrawable = a.getDrawable(R.styleable.GestureLock_drawableeerror);
		lineColorNormal = a.getColor(R.styleable.GestureLock_linecolornormal, Color.rgb(0x2e, 0x9b, 0xe8));
		lineColorError = a.getColor(R.styleable.GestureLock_linecolorerror, Color.RED);
		linePaint.setStrokeWidth(a.getDimension(R.styleable.GestureLock_linewidth, 6));
		a.recycle();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setxCallback(ModeListener xCallback) {
		this.xCallback = xCallback;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/** false stops the lock from taking new drawings */
	public void setIsallowDrawLine(boolean allow) {
		this.allowDrawLine = allow;
	}

	/** The cells of the last drawing, kept until a new drawing starts or reset(). */
	public StringBuilder getHaschoosed() {
		return haschoosed;
	}

	/** Forgets the first drawing and the last one, and clears the lock. */
	public void reset() {
		handler.removeMessages(0);
		firstPassword = null;
		haschoosed.setLength(0);
		touchable = true;
		clearPath();
	}

	void clearPath() {
		pathShown = false;
		error = false;
		invalidate();
	}

	private float side() {
		return Math.min(getWidth(), getHeight());
	}

	private float centreX(int cell) {
		return (getWidth() - side()) / 2 + side() / 6 * (1 + 2 * (cell % 3));
	}

	private float centreY(int cell) {
		return (getHeight() - side()) / 2 + side() / 6 * (1 + 2 * (cell / 3));
	}

	private float radius() {
		return side() / 6 * 0.6f;
	}

	private int cellAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centreX(i), dy = y - centreY(i);
			if (dx * dx + dy * dy <= radius() * radius()) {
				return i;
			}
		}
		return -1;
	}

	private void choose(int cell) {
		if (cell < 0 || haschoosed.indexOf(String.valueOf(cell)) >= 0) {
			return;
		}
		if (haschoosed.length() > 0) {
			// a straight move over a cell takes that cell too (0 to 2 passes 1)
			int last = haschoosed.charAt(haschoosed.length() - 1) - '0';
			if ((last % 3 + cell % 3) % 2 == 0 && (last / 3 + cell / 3) % 2 == 0) {
				int middle = (last + cell) / 2;
				if (haschoosed.indexOf(String.valueOf(middle)) < 0) {
					haschoosed.append(middle);
				}
			}
		}
		haschoosed.append(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchable || !allowDrawLine) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			haschoosed.setLength(0);
			error = false;
			pathShown = true;
			choose(cellAt(event.getX(), event.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			choose(cellAt(event.getX(), event.getY()));
			break;
		case MotionEvent.ACTION_UP:
			fingerX = -1;
			finishDrawing();
			invalidate();
			return true;
		default:
			break;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		invalidate();
		return true;
	}

	private void finishDrawing() {
		if (haschoosed.length() == 0) {
			clearPath();
			return;
		}
		int mode;
		String drawn = haschoosed.toString();
		if (drawn.length() < minLength) {
			mode = ModeListener.MODE_TOO_SHORT;
		} else if (firstPassword == null) {
			firstPassword = drawn;
			mode = ModeListener.MODE_FIRST_PATTERN;
		} else if (firstPassword.equals(drawn)) {
			mode = ModeListener.MODE_CONFIRMED;
		} else {
			mode = ModeListener.MODE_MISMATCH;
		}
		error = mode == ModeListener.MODE_TOO_SHORT || mode == ModeListener.MODE_MISMATCH;
		// the drawing stays shown a moment; the callback may reset at once
		touchable = false;
		handler.sendEmptyMessageDelayed(0, CLEAR_DELAY);
		if (xCallback != null) {
			xCallback.onModeChanged(mode);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = radius();
		for (int i = 0; i < 9; i++) {
			boolean chosen = pathShown && haschoosed.indexOf(String.valueOf(i)) >= 0;
			Drawable d = !chosen ? normalDrawable : error && errorDrawable != null ? errorDrawable : selectedDrawable;
			if (d != null) {
				d.setBounds((int) (centreX(i) - r), (int) (centreY(i) - r), (int) (centreX(i) + r), (int) (centreY(i) + r));
				d.draw(canvas);
			} else {
				cellPaint.setStyle(chosen ? Paint.Style.FILL : Paint.Style.STROKE);
				cellPaint.setColor(!chosen ? Color.GRAY : error ? lineColorError : lineColorNormal);
				canvas.drawCircle(centreX(i), centreY(i), r, cellPaint);
			}
		}
		if (!pathShown || haschoosed.length() == 0) {
			return;
		}
		linePaint.setColor(error ? lineColorError : lineColorNormal);
		for (int i = 1; i < haschoosed.length(); i++) {
			int a = haschoosed.charAt(i - 1) - '0', b = haschoosed.charAt(i) - '0';
			canvas.drawLine(centreX(a), centreY(a), centreX(b), centreY(b), linePaint);
		}
		if (fingerX >= 0) {
			int last = haschoosed.charAt(haschoosed.length() - 1) - '0';
			canvas.drawLine(centreX(last), centreY(last), fingerX, fingerY, linePaint);
		}
	}
}

/*
 * Renders a Gallery as a cover flow. Each card's horizontal offset from the centre, as a fraction
 * clamped to -1..1, drives its alpha, Y rotation, scale and colour saturation.
 * getChildStaticTransformation applies alpha, rotation and scale through the Transformation.
 * drawChild desaturates through an offscreen layer, and getChildDrawingOrder puts the selected
 * card on top. Style attributes set the starting values, and the setters only store new ones
 * without requesting a redraw.
 */
package com.weltemex.citizencard.ui.myview.myviewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.weltemex.citizencard.R;

/**
 * Cover flow: a Gallery whose cards shrink, fade, lose colour and turn as they move away from the
 * centre. The effect grows with the distance from the centre up to actionDistance pixels.
 */
public class FancyCoverFlow extends Gallery {
	private float unselectedAlpha = 0.3f;
	private float unselectedSaturation = 0f;
	private float unselectedScale = 0.75f;
	private int maxRotation = 75;
	private float scaleDownGravity = 0.5f;
	private int actionDistance = Integer.MAX_VALUE;
	private final Camera camera = new Camera();
	private final Paint paint = new Paint();
	private final ColorMatrix colorMatrix = new ColorMatrix();

	public FancyCoverFlow(Context context) {
		this(context, null);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without these flags Gallery calls neither getChildStaticTransformation nor
		// getChildDrawingOrder.
		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyCoverFlow);
			unselectedAlpha = a.getFloat(R.styleable.FancyCoverFlow_unselectedAlpha, unselectedAlpha);
			unselectedSaturation = a.getFloat(R.styleable.FancyCoverFlow_unselectedSaturation, unselectedSaturation);
			unselectedScale = a.getFloat(R.styleable.FancyCoverFlow_unselectedScale, unselectedScale);
			maxRotation = a.getInteger(R.styleable.FancyCoverFlow_maxRotation, maxRotation);
			scaleDownGravity = a.getFloat(R.styleable.FancyCoverFlow_scaleDownGravity, scaleDownGravity);
			actionDistance = a.getInteger(R.styleable.FancyCoverFlow_actionDistance, actionDistance);
			a.recycle();
		}
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	/** Pixels from the centre at which a card gets the full unselected effect. */
	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	/** -1..1: how far the child's centre is from the centre, relative to the action distance. */
	private float effectOf(View child) {
		int centre = getWidth() / 2;
		// MAX_VALUE means automatic: half the gallery width plus half the card. For example, with
		// a gallery 1000 wide and a card 200 wide the distance is 600, so a card centred at 800
		// has effect (800-500)/600 = 0.5.
		int distance = actionDistance == Integer.MAX_VALUE ? (int) (getWidth() / 2 + child.getWidth() / 2f) : actionDistance;
		// A zero or negative distance would divide by zero, so such cards get no effect.
		if (distance <= 0) {
			return 0;
		}
		float offset = (child.getLeft() + child.getWidth() / 2f - centre) / distance;
		return Math.max(-1f, Math.min(1f, offset));
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float effect = effectOf(child);
		float amount = Math.abs(effect);
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		// With effect 0.5 and the default alpha 0.3, alpha is 1 - 0.5*0.7 = 0.65.
		t.setAlpha(1 - amount * (1 - unselectedAlpha));
		Matrix matrix = t.getMatrix();
		if (maxRotation != 0) {
			camera.save();
			// A card right of centre has a positive effect and turns by -effect*maxRotation
			// degrees. With the defaults, a card at full distance turns 75 degrees.
			camera.rotateY(-effect * maxRotation);
			camera.getMatrix(matrix);
			camera.restore();
			// Camera rotates about the origin, so the card's centre is moved to the origin before
			// the rotation and back after, making it turn about its own centre.
			matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
			matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		}
		// With effect 0.5 and the default scale 0.75, scale is 0.875. The pivot sits
		// scaleDownGravity of the card height down, so 0.5 shrinks toward the middle and 1 keeps
		// the bottom edge fixed.
		float scale = 1 - amount * (1 - unselectedScale);
		if (scale != 1) {
			matrix.postScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
		}
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float saturation = 1 - Math.abs(effectOf(child)) * (1 - unselectedSaturation);
		// The centred card (effect 0) and a saturation setting of 1 skip the layer. With the
		// default 0, a card at full distance turns grey.
		if (saturation >= 1) {
			return super.drawChild(canvas, child, drawingTime);
		}
		colorMatrix.setSaturation(saturation);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		// On restore the layer is composited through paint's colour filter, desaturating all the
		// child drew inside its bounds.
		int count = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(count);
		return more;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// the selected card is drawn last, on top of its neighbours
		int selected = getSelectedItemPosition() - getFirstVisiblePosition();
		// When the selected card is off screen, natural order is kept.
		if (selected < 0 || selected >= childCount) {
			return i;
		}
		if (i == childCount - 1) {
			return selected;
		}
		// For 5 children with the selected at index 2, draw steps 0 to 4 map to children 0, 1, 3,
		// 4, 2.
		return i >= selected ? i + 1 : i;
	}

	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}

package com.weltemex.citizencard.ui.myview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The gesture lock's modes, which the unlock and change-password screens act on. */
@RunWith(RobolectricTestRunner.class)
public class XGuestureLockTest {
	private XGuestureLock lock;
	private final List<Integer> modes = new ArrayList<Integer>();

	@Before
	public void setUp() {
		lock = new XGuestureLock(RuntimeEnvironment.getApplication());
		lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		lock.layout(0, 0, 300, 300);
		lock.setMinLength(3);
		lock.setxCallback(new ModeListener() {
			@Override
			public void onModeChanged(int mode) {
				modes.add(mode);
			}
		});
	}

	/** Draws through the given cells (cell i is at column i % 3, row i / 3; 100 px each). */
	private void draw(int... cells) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			lock.onTouchEvent(MotionEvent.obtain(t, t, action, 50 + cells[i] % 3 * 100, 50 + cells[i] / 3 * 100, 0));
		}
		int last = cells[cells.length - 1];
		lock.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 + last % 3 * 100, 50 + last / 3 * 100, 0));
		// the finished drawing stays a moment before the lock takes touches again
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void shortThenFirstThenMatchingAndDifferentDrawings() {
		draw(0, 1);
		draw(0, 2, 5);        // passing over cell 1 takes it: 0125
		assertEquals("0125", lock.getHaschoosed().toString());
		draw(0, 1, 2, 5);
		assertEquals("0125", lock.getHaschoosed().toString());
		draw(6, 4, 2);
		assertEquals("[1, 4, 3, 2]", modes.toString());

		lock.reset();         // forgets the first drawing
		draw(6, 4, 2);
		lock.setIsallowDrawLine(false);
		draw(0, 1, 2);
		assertEquals("[1, 4, 3, 2, 4]", modes.toString());
		assertEquals("642", lock.getHaschoosed().toString());
	}
}

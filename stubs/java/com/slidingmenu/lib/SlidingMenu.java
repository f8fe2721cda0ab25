// Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu: a menu view behind the content view, opened by toggle or a swipe.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** onClosed: called when the menu has closed. */
    public interface OnClosedListener {
        void a();
    }

    private static final int TOUCHMODE_MARGIN = 0;
    /**
     * This stub knows only the margin and fullscreen modes, while the library also has
     * TOUCHMODE_NONE (2), under which the closed content never starts a drag.
     */
    private static final int TOUCHMODE_FULLSCREEN = 1;

    private View behind;
    private View above;
    private boolean showing;
    private boolean slidingEnabled = true;
    private int behindOffset;
    private float behindScrollScale = 0.33f;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private OnClosedListener closedListener;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The content (above) view. */
    public void setContent(View view) {
        if (above != null) {
            removeView(above);
        }
        above = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu (behind) view, under the content. */
    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        behind = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        addView(view, 0, params);
        place(showing ? menuWidth() : 0);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        if (behind != null) {
            ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
            behind.requestLayout();
        }
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** toggle */
    public void e() {
        toggle();
    }

    public void toggle() {
        if (showing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        showing = true;
        // This stub jumps straight to the open place, while the library's showMenu() slides there
        // with an animation.
        place(menuWidth());
    }

    public void showContent() {
        boolean wasShowing = showing;
        showing = false;
        place(0);
        if (wasShowing && closedListener != null) {
            closedListener.a();
        }
    }

    public boolean isMenuShowing() {
        return showing;
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /** Puts the content x pixels to the right; the menu follows at its scroll scale. */
    private void place(float x) {
        if (behind != null) {
            behind.setVisibility(showing || x > 0 ? VISIBLE : INVISIBLE);
            behind.setTranslationX(-(menuWidth() - x) * behindScrollScale);
        }
        if (above != null) {
            above.setTranslationX(x);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!dragging) {
            place(showing ? menuWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            dragging = false;
            // An open menu takes every touch on the content beside it.
            return showing && downX >= menuWidth();
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - downX) > touchSlop && startsDrag()) {
                dragging = true;
            }
            return dragging;
        default:
            return false;
        }
    }

    private boolean startsDrag() {
        if (showing) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        // In this stub the margin is a tenth of the view's width, while the library uses its
        // settable touch-mode margin threshold.
        return touchModeAbove == TOUCHMODE_MARGIN && downX <= getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        float start = showing ? menuWidth() : 0;
        float x = Math.max(0, Math.min(menuWidth(), start + ev.getX() - downX));
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && startsDrag()) {
                dragging = true;
            }
            if (dragging) {
                place(x);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                if (x > menuWidth() / 2f) {
                    showMenu();
                } else {
                    showContent();
                }
            } else if (showing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return true;
        default:
            return true;
        }
    }
}

/*
 * Smoothly scrolls the wheel to position times itemHeight; for example, position 3 at itemHeight
 * 40 scrolls to 120.
 */
package com.obrinor.sdk.widget;

class ScrollToTask implements Runnable {
    final WheelView wheel;
    private final int position;

    ScrollToTask(WheelView view, int position) {
        this.wheel = view;
        this.position = position;
    }

    @Override
    public void run() {
        wheel.smoothScrollTo(0, position * wheel.itemHeight);
    }
}

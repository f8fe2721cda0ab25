/*
 * Snaps the wheel once scrolling stops: if the scroll is unchanged since initialY was recorded, it
 * picks the nearest item; otherwise it records the new offset and checks again after checkDelay.
 */
package com.obrinor.sdk.widget;

class ScrollSnapTask implements Runnable {
    final WheelView wheel;

    ScrollSnapTask(WheelView view) {
        wheel = view;
    }

    @Override
    public void run() {
        int y = wheel.getScrollY();

        if (wheel.initialY - y == 0) {
            int itemHeight = wheel.itemHeight;
            int distance = wheel.initialY % itemHeight;
            int position = wheel.initialY / itemHeight;

            if (distance == 0) {
                wheel.selectedIndex = position + wheel.offset;
                wheel.notifySelected();
            }
            else {
                // With itemHeight 50, initialY 130 gives distance 30, which is over 25, so the
                // wheel snaps forward to 150; at 110 the distance of 10 snaps it back to 100.
                if (distance > itemHeight / 2) {
                    wheel.post(new SnapNextTask(this, distance, position));
                }
                else {
                    wheel.post(new SnapPrevTask(this, distance, position));
                }
            }
        }
        else {
            wheel.initialY = wheel.getScrollY();
            wheel.postDelayed(wheel.scrollerTask, wheel.checkDelay);
        }
    }
}

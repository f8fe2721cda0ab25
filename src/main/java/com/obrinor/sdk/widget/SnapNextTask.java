/*
 * Completes a forward snap to the next item boundary: with initialY 130, offsetY 30 and itemHeight
 * 50 it scrolls to 150 and selects itemIndex + offset + 1.
 */
package com.obrinor.sdk.widget;

class SnapNextTask implements Runnable {
    final ScrollSnapTask parent;
    private final int offsetY;
    private final int itemIndex;

    SnapNextTask(ScrollSnapTask parent, int offsetY, int itemIndex) {
        this.parent = parent;
        this.offsetY = offsetY;
        this.itemIndex = itemIndex;
    }

    @Override
    public void run() {
        parent.wheel.smoothScrollTo(0, parent.wheel.initialY - offsetY + parent.wheel.itemHeight);
        parent.wheel.selectedIndex = itemIndex + parent.wheel.offset + 1;
        parent.wheel.notifySelected();
    }
}

/*
 * Completes a backward snap by taking offsetY off initialY, so 110 − 10 scrolls to 100, and
 * selects itemIndex + offset.
 */
package com.obrinor.sdk.widget;

class SnapPrevTask implements Runnable {
    final ScrollSnapTask parent;
    private final int offsetY;
    private final int itemIndex;

    SnapPrevTask(ScrollSnapTask parent, int offsetY, int dataIndex) {
        this.parent = parent;
        this.offsetY = offsetY;
        this.itemIndex = dataIndex;
    }

    @Override
    public void run() {
        parent.wheel.smoothScrollTo(0, parent.wheel.initialY - offsetY);
        parent.wheel.selectedIndex = itemIndex + parent.wheel.offset;
        parent.wheel.notifySelected();
    }
}

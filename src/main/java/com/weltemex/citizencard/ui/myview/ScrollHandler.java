/*
 * Drives a ScrollTextView through a message loop, with all state kept in that view. Tick messages
 * (0) lower scrollOffset by scrollSpeed and repost themselves. Message 2 pauses the loop at each
 * item boundary, and message 3 rewinds it once the whole content has passed. Message 1 only clamps
 * the offset and redraws.
 */
package com.weltemex.citizencard.ui.myview;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    ScrollHandler(ScrollTextView scrollTextView) {
        scrollView = scrollTextView;
    }

    /**
     * Zeroes the offset once it has passed the content height in either direction, or when the
     * view has no height yet; otherwise it leaves the offset unchanged.
     */
    private void resetOffset() {
        if (scrollView.scrollOffset >= scrollView.contentHeight) {
            scrollView.scrollOffset = 0.0F;
            return;
        }
        if (scrollView.scrollOffset <= -scrollView.contentHeight) {
            scrollView.scrollOffset = 0.0F;
            return;
        }
        if (this.scrollView.getHeight() <= 0) {
            scrollView.scrollOffset = 0.0F;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Content no taller than the view needs no scrolling, so nothing is reposted and the loop
        // ends here for any message.
        if (scrollView.contentHeight <= this.scrollView.getHeight()) {
            scrollView.scrollOffset = 0.0F;
            scrollView.stopScroll();
            return;

        }
        int noRestartQueued;
        noRestartQueued = 1;

        switch (message.what) {
            case 0: {
                // A paused view posts no follow-up, so ticking stops until another message is
                // sent.
                if (scrollView.paused) {
                    break;
                }
                scrollView.scrollOffset -= scrollView.scrollSpeed;
                scrollView.invalidate();
                if (scrollView.scrollOffset >= scrollView.contentHeight) {
                    noRestartQueued = 0;
                    scrollView.scrollHandler.sendEmptyMessageDelayed(3, scrollView.stopTime);
                }
                if (scrollView.scrollOffset <= -scrollView.contentHeight) {
                    noRestartQueued = 0;
                    scrollView.scrollHandler.sendEmptyMessageDelayed(3, scrollView.stopTime);
                }
                // noRestartQueued stays 1 only when no restart was queued, so each tick posts
                // exactly one follow-up message.
                if (noRestartQueued != 0) {
                    // For example, with itemHeight 40, scrollSpeed 2, snappedOffset 40 and
                    // contentHeight 120, after 20 ticks the offset is -40. Message 2 is then
                    // posted, snappedOffset becomes 80, and ticking resumes after stopTime plus
                    // delayTime.
                    if ((scrollView.scrollOffset >= scrollView.snappedOffset)
                            || (scrollView.scrollOffset <= -scrollView.snappedOffset)
                            || (scrollView.getHeight() <= 0)) {
                        this.scrollView.scrollHandler.sendEmptyMessageDelayed(2, scrollView.stopTime);
                    } else {
                        this.scrollView.scrollHandler.sendEmptyMessageDelayed(0, scrollView.delayTime);
                    }
                }
            }
            break;
            case 1: {
                resetOffset();
                scrollView.invalidate();
            }
            break;
            case 2: {
                scrollView.snappedOffset += scrollView.itemHeight;
                scrollView.stopScroll();
                this.scrollView.scrollHandler.sendEmptyMessageDelayed(0, scrollView.delayTime);
            }
            break;
            case 3: {
                // In the same example, the offset reaches -120 after three items. This rewinds it
                // to 0 with the next boundary one item away again.
                scrollView.scrollOffset = 0.0F;
                scrollView.snappedOffset = scrollView.itemHeight;
                scrollView.stopScroll();
                this.scrollView.scrollHandler.sendEmptyMessageDelayed(0, scrollView.delayTime);
            }
            break;

        }


    }

    final ScrollTextView scrollView;
}

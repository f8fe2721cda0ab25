/*
 * Applies CountdownTask's messages to the button on the Looper thread this handler was created on:
 * a tick disables the button and shows the count, and finish restores its text and state.
 */
package com.obrinor.sdk.widget;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final GetMessageButton button;

    CountdownHandler(GetMessageButton b) {
        button = b;
    }

    @Override
    public void handleMessage(Message msg) {
        // countdown tick
        if (msg.what == 1245843) {
            button.setEnabled(false);
            button.setSelected(true);
            button.setText(String.valueOf(button.countdown));
        }
        // countdown finished
        else if (msg.what == 160579) {
            button.setEnabled(true);
            button.setSelected(false);
            button.setText(button.originalText);
            // A Thread can be started only once, so startCountdown needs this fresh one.
            button.thread = new Thread(button.task);
        }
    }
}

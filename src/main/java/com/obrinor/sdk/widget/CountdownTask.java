/*
 * Posts a tick each second and decrements the shared countdown until it drops below zero or
 * running is cleared, then posts finish.
 */
package com.obrinor.sdk.widget;

class CountdownTask implements Runnable {
    final GetMessageButton button;

    CountdownTask(GetMessageButton b) {
        button = b;
    }

    @Override
    public void run() {
        while(button.running) {
            try {
                // countdown tick
                button.handler.sendEmptyMessage(1245843);
                Thread.sleep(1000);

                // Starting from 60, the ticks show 60 down to 0; after the tick for 0 the value
                // becomes -1 and the loop breaks.
                --button.countdown;
                if (button.countdown < 0)
                    break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // countdown finished
                button.handler.sendEmptyMessage(160579);
            }
        }

        // countdown finished
        button.handler.sendEmptyMessage(160579);
    }
}

/*
 * Button that runs a 60-step countdown on a worker thread: CountdownTask changes countdown and
 * posts messages, and CountdownHandler updates the label and enabled state on the handler's
 * thread.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 短信验证码按钮
 */
public class GetMessageButton extends Button {

    private final int tickWhat = 1245843;
    private final int doneWhat = 160579;

    int countdown;
    boolean running = true;
    String originalText;
    Handler handler;
    Runnable task;
    Thread thread;

    public GetMessageButton(Context context) {
        super(context);
        init();
    }

    public GetMessageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GetMessageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        countdown = 60;
        // Captured once here from the initial text; the cast requires that text to be a String.
        originalText = (String) getText();

        handler = new CountdownHandler(this);
        task = new CountdownTask(this);
        thread = new Thread(task);
    }

    public void startCountdown() {
        running = true;
        countdown = 60;
        setEnabled(false);
        // If a countdown is already running, only countdown and running are reset, so the live
        // loop carries on from 60.
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    public void stopCountdown() {
        running = false;
        setEnabled(true);
    }

}

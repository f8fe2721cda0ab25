package com.weltemex.citizencard.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Saves the text of an uncaught crash under the pref "crashError" (MainActivity reports it on the
 * next start), then hands the crash on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        writer.println("Thread: " + thread.getName());
        ex.printStackTrace(writer);
        writer.flush();
        PrefUtils.putString(context, "crashError", text.toString());
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}

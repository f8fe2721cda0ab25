package com.weltemex.citizencard;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Lets the main looper run while the server stand-in answers on Volley's threads. */
public final class Waits {
    private Waits() {
    }

    /** runs the main looper until the condition holds, 10 s at most; answers whether it came to hold */
    public static boolean until(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 500 && !done.call(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper();
            return done.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.weltemex.citizencard.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import citycard.server.StandInServer;

import static org.junit.Assert.assertTrue;

/** What the medical, insurance and order-query tests (A24-A27) share: the server stand-in, waits, taps, toasts. */
abstract class QueryScreens {
    static final StandInServer server = StandInServer.shared();

    /** runs the main looper until the condition holds (Volley answers on its own threads) */
    static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(what, done.getAsBoolean());
    }

    static void awaitToast(String expected) {
        await("toast " + expected + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** taps a view and answers the toast it shows at once (null when none) */
    static String tap(android.app.Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}

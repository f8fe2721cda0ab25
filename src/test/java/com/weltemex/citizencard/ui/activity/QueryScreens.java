package com.weltemex.citizencard.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.weltemex.citizencard.ui.InfoScreens;

/** What the medical, insurance and order-query tests (A24-A27) share beside the info screens' waits: taps, toasts. */
abstract class QueryScreens extends InfoScreens {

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

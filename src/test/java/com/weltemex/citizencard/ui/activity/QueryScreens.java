package com.weltemex.citizencard.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.weltemex.citizencard.ui.InfoScreens;

import java.util.function.Function;

import citycard.server.AppRoute;
import citycard.server.StandInServer;

/** What the medical, insurance and order-query tests share beside the info screens' waits: taps, toasts. */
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

    /** runs r while the app talks to a server of its own that answers the action by h */
    static void whileAnswering(String action, Function<JsonObject, JsonObject> h, Runnable r) {
        StandInServer own = StandInServer.start(0);
        AppRoute.of(own).on(action, h);
        try {
            whileAt(own.baseUrl(), r);
        } finally {
            own.stop();
        }
    }
}

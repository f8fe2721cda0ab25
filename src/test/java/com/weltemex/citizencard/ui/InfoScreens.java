package com.weltemex.citizencard.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.Waits;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.Validatable;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import citycard.server.AppRoute;
import citycard.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the info, question and search list tests share: the server stand-in (started before app classes load), waits, taps. */
public abstract class InfoScreens {
    protected static final StandInServer server = StandInServer.shared();
    /** a second server that refuses the actions a test names, for the failure paths */
    private static StandInServer refusing;

    /** runs the main looper until the condition holds (Volley answers on its own threads) */
    protected static void await(String what, BooleanSupplier done) {
        assertTrue(what, Waits.until(done::getAsBoolean));
    }

    /** runs the main looper until the text view has shown the string once (a pull's result shows only for a while) */
    private static void awaitShown(Activity a, int textId, int stringId) {
        boolean[] shown = {false};
        await(a.getString(stringId), () -> shown[0] |= a.getString(stringId).contentEquals(a.<TextView>findViewById(textId).getText()));
    }

    /** a pull-up and a pull-down that the server refuses for the action, then a pull-up; answers the rows the list then shows */
    protected static int rowsAfterRefusedPulls(Activity a, int pullId, int listId, String action) {
        int before = rows(a, listId);
        PullToRefreshLayout pull = a.findViewById(pullId);
        whileRefused(action, () -> {
            pull.autoLoad();
            awaitShown(a, R.id.loadstate_tv, R.string.load_fail);
            pull.autoRefresh();
            awaitShown(a, R.id.state_tv, R.string.refresh_fail);
        });
        pull.autoLoad();
        await("a page after the refusals", () -> rows(a, listId) > before);
        return rows(a, listId);
    }

    /** the rows a list shows */
    protected static int rows(Activity a, int listId) {
        return rows(a.getWindow().getDecorView(), listId);
    }

    protected static int rows(View root, int listId) {
        AbsListView list = root == null ? null : root.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** taps a row and answers the activity it starts */
    protected static Intent tap(Activity a, int listId, int row) {
        return tap(a, a.getWindow().getDecorView(), listId, row);
    }

    protected static Intent tap(Activity a, View root, int listId, int row) {
        AbsListView list = root.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    /** whether a pull up would load more once the list is scrolled to its end */
    protected static boolean canPullUp(Activity a, int listId) {
        AbsListView list = a.findViewById(listId);
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ((Validatable) list).isReady();
    }

    /** runs r while the app talks to a server that answers "1111" to the action; the next request goes back to the real one */
    protected static void whileRefused(String action, Runnable r) {
        if (refusing == null) refusing = StandInServer.start(0);
        AppRoute.of(refusing).on(action, b -> AppRoute.answer("1111", "服务暂不可用"));
        whileAt(refusing.baseUrl(), r);
    }

    /** opens a screen while the server holds its answer to the actions, closes the screen, then lets the server refuse them */
    protected static void refusedAfterClosing(Supplier<ActivityController<?>> open, String... actions) {
        StandInServer late = StandInServer.start(0);
        Semaphore closed = new Semaphore(0);
        for (String action : actions) {
            AppRoute.of(late).on(action, b -> {
                closed.acquireUninterruptibly();
                return AppRoute.answer("1111", "服务暂不可用");
            });
        }
        whileAt(late.baseUrl(), () -> open.get().pause().stop().destroy());
        closed.release(100); // every held answer goes out
        int[] turns = { 0 };
        Waits.until(() -> turns[0]++ == 50); // a second for the refusals to arrive
        late.stop();
    }

    /** runs r while the server cannot be reached */
    protected static void whileOffline(Runnable r) {
        whileAt("http://127.0.0.1:1", r);
    }

    /** runs r while the app talks to the server at baseUrl; the next request goes back to the real one */
    protected static void whileAt(String baseUrl, Runnable r) {
        String real = System.getProperty("citycard.server");
        System.setProperty("citycard.server", baseUrl);
        try {
            r.run();
        } finally {
            System.setProperty("citycard.server", real);
        }
    }
}

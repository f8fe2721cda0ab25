/*
 * Launches an activity under Robolectric and then plays the host's part. Every 100 ms of
 * main-looper time it takes the next intent the app started and launches that activity too. Each
 * launch prints the texts visible on the new screen, and after all runs the last launched
 * activity's decor view is drawn to a PNG. Runs repeat inside one application instance, so later
 * runs see whatever the earlier ones stored.
 */
package com.weltemex.citizencard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import citycard.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part. Launches the launcher activity (or the one named by -Dstart.activity) with the
 * server stand-in up, lets the main looper run so that the app goes on by itself, starts each activity the app asks
 * for, prints each screen it reaches and saves a PNG of the last one as target/last-screen.png.
 * Run: mvn test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.activity=CLASS] [-Dstart.seconds=N]
 * [-Dstart.runs=2: a second launch in the same install, after the first run]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    static {
        // Starts the shared server in a static initializer, so it is up before the test launches
        // any activity.
        StandInServer.shared();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "com.weltemex.citizencard.ui.activity.AppStartActivity");
        // The default of 6 seconds gives 60 steps of 100 ms per run.
        int seconds = Integer.getInteger("start.seconds", 6);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), name);
        Activity current = null;
        // Each run starts again from the launch intent without resetting the application.
        for (int run = 1; run <= Integer.getInteger("start.runs", 1); run++) {
            System.out.println("RUN " + run);
            current = launch(intent);
            for (int i = 0; i < seconds * 10; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                // Taking the intent removes it from the queue, so at most one activity is launched
                // per 100 ms step.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // An intent with no component names no class to load, so it is skipped.
                if (next != null && next.getComponent() != null) {
                    current = launch(next);
                }
            }
        }
        // Saves only the activity launched last, even if earlier ones are still alive.
        save(current);
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        // The component's class must be an Activity; any other class fails when the activity is
        // built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Lets work posted during start-up run before the screen's texts are read.
        shadowOf(controller.get().getMainLooper()).idleFor(Duration.ofMillis(50));
        Activity activity = controller.get();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + type.getName() + " " + texts);
        return activity;
    }

    private static void collect(View view, List<String> texts) {
        // Stops at any view not shown, so texts in hidden subtrees are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The minimum of 1 keeps createBitmap from failing when the decor view has no size yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", "last-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("SAVED " + out.getAbsolutePath());
    }
}

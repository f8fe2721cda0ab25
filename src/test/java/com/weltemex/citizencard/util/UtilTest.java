/*
 * Checks rules that the screens rely on in the util classes: the PrefUtils accessors read and
 * write one store, JsonUtils gives null instead of throwing on null, empty or malformed JSON, and
 * CrashHandler saves an uncaught crash to prefs and passes it to the previous default handler
 * once.
 */
package com.weltemex.citizencard.util;

import android.content.Context;

import com.weltemex.citizencard.bean.InfoAllType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the util classes hold for the screens. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyPrefMethodUsesOneStore() {
        // A missing key reads as "" through getPref but as null through getString.
        assertEquals("", PrefUtils.getPref(context, "GesPwd"));
        assertNull(PrefUtils.getString(context, "WEATHER"));
        // Values written through put, putString or getPref's counterpart are read back by the
        // others, and a stored "" reads back as "".
        PrefUtils.put(context, "GesPwd", "0124");
        assertEquals("0124", PrefUtils.getPref(context, "GesPwd"));
        PrefUtils.putString(context, "GesPwd", "-2");
        assertEquals("-2", PrefUtils.getString(context, "GesPwd"));
        PrefUtils.putString(context, "GesPwd", "");
        assertEquals("", PrefUtils.getPref(context, "GesPwd"));
        PrefUtils.put(context, "uptime", 42L);
        assertEquals(42L, PrefUtils.getLong(context, "uptime", 0L));
    }

    @Test
    public void jsonUtilsGivesNullForNullEmptyOrBadJson() {
        // Null, empty, truncated JSON and an array where an object is expected all give null.
        assertNull(JsonUtils.fromJson(null, InfoAllType.class));
        assertNull(JsonUtils.fromJson("", InfoAllType.class));
        assertNull(JsonUtils.fromJson("{\"respInfo\":", InfoAllType.class));
        assertNull(JsonUtils.fromJson("[1,2]", InfoAllType.class));
        // getValue gives null both for text that is not JSON and for a key the object lacks.
        assertNull(JsonUtils.getValue("not json", "code"));
        assertNull(JsonUtils.getValue("{\"code\":\"0000\"}", "ACCBALANCE"));
        assertEquals("0000", JsonUtils.getValue("{\"code\":\"0000\"}", "code"));
        assertEquals("0", JsonUtils.fromJson("{\"respInfo\":{\"result_code\":\"0\"},\"articleList\":[{\"TITLE\":\"t\"}]}",
                InfoAllType.class).getRespInfo().getResult_code());
    }

    @Test
    public void crashHandlerSavesTheCrashAndHandsItOn() throws Exception {
        // Kept so finally can restore the process-wide handler for later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        // This recorder is the handler CrashHandler finds when it starts, so it sees what
        // CrashHandler passes on.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            CrashHandler.getInstance().init(context);
            // A handedOn size of exactly 1 shows that calling init twice does not deliver the
            // crash twice.
            CrashHandler.getInstance().init(context); // a second start must not chain the handler to itself
            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom in the card tab");
                }
            });
            crashing.start();
            // Joining waits until the crash has been handled, so the saved pref can be read
            // straight after.
            crashing.join();
            String saved = PrefUtils.getString(context, "crashError");
            assertTrue(saved, saved.contains("IllegalStateException: boom in the card tab"));
            assertEquals(1, handedOn.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}

/*
 * Checks how the city database is copied from the bundled raw resource to the path DBManager
 * names. One test lets the start activity do the copy and compares it byte for byte with the
 * resource. The other calls initDatabase directly on files it prepared, to show that a non-empty
 * file is kept and an empty one is replaced. Both tests delete the copy afterwards.
 */
package com.weltemex.citizencard.db;

import android.app.Application;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.AppStartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import citycard.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The app's start copies the bundled city database once; a non-empty copy is left alone. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    static {
        StandInServer.shared();
    }

    /**
     * The same path DBManager writes to, built from its own constants.
     */
    private static final File COPY = new File(DBManager.DB_DIR, DBManager.DB_NAME);

    private static byte[] bundled(Application app) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = app.getResources().openRawResource(R.raw.citychina)) {
            byte[] b = new byte[4096];
            // Reads in 4096-byte blocks until read returns -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    @After
    public void removeCopy() {
        // Deleted after each test so that no copy is left for the next one.
        COPY.delete();
    }

    @Test
    public void startCopiesTheCityDatabase() throws Exception {
        COPY.delete();
        // Only the start activity's lifecycle runs here, so the file read next must have been
        // written during it.
        Robolectric.buildActivity(AppStartActivity.class).setup();
        byte[] db = Files.readAllBytes(COPY.toPath());
        assertArrayEquals(bundled(RuntimeEnvironment.getApplication()), db);
        // The first 15 bytes hold the SQLite header text.
        assertEquals("SQLite format 3", new String(db, 0, 15, "US-ASCII"));
    }

    @Test
    public void copiesOnceAndAgainOnlyWhenEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        COPY.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(COPY)) {
            out.write("kept".getBytes("US-ASCII"));
        }
        new DBManager(app).initDatabase();
        assertEquals("kept", new String(Files.readAllBytes(COPY.toPath()), "US-ASCII"));

        // Truncates the file to zero length, which makes the next initDatabase copy the resource
        // again.
        new FileOutputStream(COPY).close(); // emptied
        new DBManager(app).initDatabase();
        assertArrayEquals(bundled(app), Files.readAllBytes(COPY.toPath()));
    }
}

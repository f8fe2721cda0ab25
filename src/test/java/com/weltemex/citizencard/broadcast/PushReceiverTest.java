/*
 * Checks the upload of the push client id. startPush initialises the push client the same way
 * MainActivity does and reads the client id it stored in SharedPreferences. awaitUpload polls the
 * server's phones map until that id appears. With a login, mobile and ANDROID_ID in place the
 * upload carries all of them, and without an ANDROID_ID no upload is made.
 */
package com.weltemex.citizencard.broadcast;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.obrinor.sdk.pref.YTUserInfoPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import citycard.server.AppRoute;
import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The push client id Getui hands the app is uploaded with the user, device and phone. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * One server shared by all tests, so the phones map keeps entries across tests.
     */
    private static final StandInServer server = StandInServer.shared();

    /** starts push as MainActivity does and answers the client id it gave */
    private static String startPush(Application app) {
        PushManager.getInstance().initialize(app);
        ShadowLooper.idleMainLooper();
        // The result is null if the push client stored no id in that preferences file.
        return app.getSharedPreferences("igexin_push", Context.MODE_PRIVATE).getString("clientid", null);
    }

    private static JsonObject awaitUpload(String clientId) throws InterruptedException {
        Map<String, JsonObject> phones = AppRoute.of(server).phones;
        // Polls at most 1000 times with 20 ms sleeps, letting main-thread callbacks run between
        // checks.
        for (int i = 0; i < 1000 && !phones.containsKey(clientId); i++) { // up to 20 s on a busy machine
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return phones.get(clientId);
    }

    @Test
    public void clientIdUploadedWithUserDeviceAndPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YTUserInfoPref user = YTUserInfoPref.getInstance(app);
        user.setLoginid("demo");
        user.setMobile("13800000000");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String cid = startPush(app);
        JsonObject sent = awaitUpload(cid);
        assertTrue("upload of " + cid, sent != null);
        assertEquals("demo", sent.get("userID").getAsString());
        assertEquals("13800000000", sent.get("userPhone").getAsString());
        // The expected deviceNO is the name-based UUID of the UTF-8 bytes of the ANDROID_ID set
        // above.
        assertEquals(java.util.UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes("UTF-8")).toString(),
                sent.get("deviceNO").getAsString());
        assertEquals(Build.MODEL, sent.get("phoneType").getAsString());
        assertEquals("android", sent.get("caller").getAsString());
        // Clears the login so later tests start logged out.
        user.clearUserInfo();
    }

    @Test
    public void noDeviceIdNoUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cid = startPush(app);
        // Gives any upload time to reach the server before the check, since absence cannot be
        // awaited.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(AppRoute.of(server).phones.containsKey(cid));
    }
}

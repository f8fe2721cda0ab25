/*
 * Robolectric tests of HttpRequest against a shared local server. ApiRequests builds and encrypts
 * a login envelope, HttpRequest posts it, and the answer is decoded. A second test checks that a
 * path the server does not serve reaches the callback as a failure text. Result records whichever
 * callback fires, and await keeps the main looper running until one does.
 */
package com.obrinor.sdk.net;

import android.app.Application;

import com.android.volley.Request.Method;
import com.obrinor.sdk.entity.BaseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import citycard.server.StandInServer;
import org.apache.commons.codec.binary.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's wire: an ApiRequests envelope sent by HttpRequest reaches the server stand-in, which decrypts it and answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {
    /**
     * One server instance is shared by all tests in the JVM.
     */
    static final StandInServer server = StandInServer.shared();

    /** what the callback got: a BaseData or an error text */
    static class Result implements ResponseCallback<BaseData> {
        BaseData data;
        String error;

        public void success(BaseData d) { data = d; }
        public void error(String e) { error = e; }
        public void exception(String e) { error = e; }

        /**
         * Polls up to 500 times with a 20 ms sleep, about 10 s in all, idling the main looper each
         * time so posted callbacks run. It returns even on timeout with both fields null, so the
         * asserts then fail.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 500 && data == null && error == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            return this;
        }
    }

    static Result send(String url, String body) throws InterruptedException {
        Result r = new Result();
        new HttpRequest(RuntimeEnvironment.getApplication(), r).execute(Method.POST, url, body, "HttpRequestTest");
        return r.await();
    }

    @Test
    public void loginRequestIsDecryptedAndAnswerDecoded() throws Exception {
        String body = ApiRequests.buildChannelRequest(ServiceAction.Login.getNo(),
                ApiRequests.encryptLoginRequest("demo", "abcd1234"), ServiceAction.Login.getCode());
        Result r = send(ApiConstants.serviceUrl, body);
        assertEquals(null, r.error);
        assertEquals("0000", r.data.getResultCode());
        // The answer's code field holds Base64 of UTF-8 user info; only the login id inside it is
        // checked.
        String info = new String(new Base64().decode(r.data.getCode()), "utf-8");
        assertTrue(info, info.contains("\"LOGINID\":\"demo\""));
    }

    @Test
    public void httpErrorIsReportedAsFailure() throws Exception {
        // The request must end in the callback's fixed failure text rather than in success.
        assertEquals("获取数据失败", send(ApiConstants.baseUrl + "/nowhere", "{}").error);
    }
}

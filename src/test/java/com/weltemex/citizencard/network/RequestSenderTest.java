/*
 * Sends real requests through RequestSender and Volley to the shared server and waits for the
 * listener calls. A listener fills the got array with tag and answer, and await polls the main
 * looper until a tag arrives. The tests cover a raw text request, a typed request parsed into
 * InfoAllType including an unknown action, and the weather request.
 */
package com.weltemex.citizencard.network;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.weltemex.citizencard.bean.InfoAllType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import citycard.server.AppRoute;
import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Requests reach the server stand-in through Volley and come back on the main thread with their tag. */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
    static final StandInServer server = StandInServer.shared();

    /** what a listener got: {tag, answer} */
    private final Object[] got = new Object[2];

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s; it does not clear got, so a caller
     * making a second request must reset it first.
     */
    private Object[] await() throws InterruptedException {
        for (int i = 0; i < 500 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("no answer", got[0]);
        return got;
    }

    private final ResponseListener2 text = new ResponseListener2() {
        @Override
        public void onDataReceived(Object tag, String response) {
            // The tag is stored first, and await watches only the tag.
            got[0] = tag;
            got[1] = response;
        }

        @Override
        public void onErrorResponse(Object tag, VolleyError error) {
            got[0] = tag;
            // An error is also stored in got[1], so a test expecting text fails at the String
            // cast.
            got[1] = error;
        }
    };

    @Test
    public void pushUploadGoesToTheConfiguredServer() throws Exception {
        JsonObject phone = new JsonObject();
        phone.addProperty("clientID", "cid-42");
        phone.addProperty("caller", "android");
        RequestSender.send(1, "https://push.example/getui/savePhoneInfo.action", phone, text);
        // The int tag comes back boxed, so it equals Integer 1.
        assertEquals(1, await()[0]);
        assertEquals("0", new JSONObject((String) got[1]).getJSONObject("respInfo").getString("result_code"));
        // The server files the upload under its clientID, so the recorded body can be read back.
        assertEquals("android", AppRoute.of(server).phones.get("cid-42").get("caller").getAsString());
    }

    private InfoAllType typed(String action, JsonObject params) throws InterruptedException {
        // Reset because a test calls typed more than once, and await would otherwise return at
        // once.
        got[0] = null;
        RequestSender.send("100", UrlBuilder.build(action), InfoAllType.class,
                RequestParams.build(action, params), new ResponseListener<InfoAllType>() {
                    @Override
                    public void onResponse(Object tag, InfoAllType response) {
                        got[0] = tag;
                        got[1] = response;
                    }
                });
        assertEquals("100", await()[0]);
        return (InfoAllType) got[1];
    }

    @Test
    public void answerIsParsedIntoTheBeanAndUnknownActionsAreRefused() throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("columnCode", "FWGG");
        params.addProperty("pageNum", 1);
        params.addProperty("pageSize", 2);
        InfoAllType page = typed("queryArticleByCode", params);
        assertEquals("0", page.getRespInfo().getResult_code());
        assertEquals(2, page.getArticleList().size());
        assertNotNull(page.getArticleList().get(0).getTITLE());
        // An action the server does not know is answered with result code 1111, still parsed into
        // the bean.
        assertEquals("1111", typed("noSuchAction", params).getRespInfo().getResult_code());
    }

    @Test
    public void weatherOfTheCityIsAnswered() throws Exception {
        WeatherRequest.requestWeather(1, text);
        // The answer is a JSON array under that key, and the first entry describes the city.
        JSONObject city = new JSONObject((String) await()[1]).getJSONArray("HeWeather data service 3.0").getJSONObject(0);
        assertEquals("ok", city.getString("status"));
        assertEquals(WeatherRequest.CITY, city.getJSONObject("basic").getString("city"));
        assertNotNull(city.getJSONObject("now").getJSONObject("cond").getString("code"));
    }
}

package com.weltemex.citizencard.network;

import com.google.gson.JsonObject;

/**
 * Asks the service for the city's weather (action "weather", {"city"}); the answer is HeWeather
 * 3.0 JSON text, read by the card tab.
 */
public class WeatherRequest {
    public static final String CITY = "南京"; // the service's city (its shops and halls are in Nanjing)

    public static void requestWeather(int tag, ResponseListener2 listener) {
        JsonObject params = new JsonObject();
        params.addProperty("city", CITY);
        RequestSender.send(tag, UrlBuilder.build("weather"),
                RequestParams.build("weather", params), listener);
    }
}

package com.weltemex.citizencard.network;

import com.google.gson.JsonObject;

/**
 * The body of an app request: a copy of the caller's fields taken at once (callers change the same
 * object between requests), with the action name under "action".
 */
public class RequestParams {
    public static JsonObject build(String action, JsonObject params) {
        JsonObject body = params.deepCopy();
        body.addProperty("action", action);
        return body;
    }
}

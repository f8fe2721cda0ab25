/*
 * Raw JSON, error and exception notices that an executor passes to its request.
 */
package com.obrinor.sdk.net;

import org.json.JSONObject;

public interface ResponseHandler
{
    void onSuccess(JSONObject json);

    void onError(String error);

    void onException(String error);
}

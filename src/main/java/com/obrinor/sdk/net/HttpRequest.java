/*
 * Request that parses a successful JSON reply into BaseData: the object is turned back into a
 * string, Gson reads it with the token's type, and the result goes to callback.success. Errors use
 * the inherited onError.
 */
package com.obrinor.sdk.net;

import android.content.Context;

import com.google.gson.Gson;
import com.obrinor.sdk.entity.BaseData;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class HttpRequest extends Request<BaseData> {
    public HttpRequest(Context context, ResponseCallback<BaseData> callback) {
        super(context, callback);
    }

    @Override
    public void onSuccess(JSONObject json) {
        Type type = new BaseDataTypeToken(this).getType();
        Gson gson = new Gson();
        callback.success(gson.fromJson(json.toString(), type));
    }

}

package com.weltemex.citizencard.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson helpers for answers and cached answers: null, empty or bad JSON gives null. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> fromJsonList(String jsonArray, Class<T> cls) {
        if (StringUtils2.isEmpty(jsonArray)) {
            return null;
        }
        try {
            return (ArrayList<T>) GSON.fromJson(jsonArray,
                    TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The top-level value under key: a String for a plain value, else the JSON element; null when
     * absent or when the text is no JSON object.
     */
    public static Object getValue(String json, String key) {
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement value = root.getAsJsonObject().get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value;
        } catch (JsonParseException e) {
            return null;
        }
    }
}

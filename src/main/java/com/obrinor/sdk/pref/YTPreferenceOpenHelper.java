/*
 * Wraps one SharedPreferences file chosen by nameSpace, opened from the application context rather
 * than the caller's. Each put runs a blocking commit before returning. Each get returns the given
 * default when the key is missing.
 */
package com.obrinor.sdk.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences under one name space; every put is written at once. */
public class YTPreferenceOpenHelper {

    private final SharedPreferences preferences;

    public YTPreferenceOpenHelper(Context context, String nameSpace) {
        preferences = context.getApplicationContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A null Boolean throws NullPointerException when it is unboxed for putBoolean.
     */
    public void putBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}

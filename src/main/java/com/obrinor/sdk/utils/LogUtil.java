package com.obrinor.sdk.utils;

import android.util.Log;

/** 日志: info and debug lines; a null message is logged as "null". */
public class LogUtil {

    public static class AppLogger {
        public static void log(String tag, String msg) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }

        public static void debug(String tag, String msg) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }
}

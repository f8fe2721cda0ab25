package com.obrinor.sdk.utils;

import android.util.Log;

/** 日志: the forms the SDK calls; a null message is logged as "null". */
public class LogUtil {

    public static final AppLogger appLogger = new AppLogger();

    public static class AppLogger {
        public static void log(String tag, String msg) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }

        public static void debug(String tag, String msg) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static class BLog {
        public static void d(String tag, String msg) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static class Logger {
        public static void log(String tag, String msg) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }
}

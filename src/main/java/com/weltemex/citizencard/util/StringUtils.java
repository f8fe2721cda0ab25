package com.weltemex.citizencard.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return StringUtils2.isEmpty(s);
    }
}

package com.weltemex.citizencard.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return StringUtils2.isEmpty(s);
    }
}

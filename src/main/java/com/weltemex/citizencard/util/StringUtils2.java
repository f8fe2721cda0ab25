package com.weltemex.citizencard.util;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils2 {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /** Counts the half-width (ASCII) characters. */
    public static int countNarrowChars(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < 0x80) {
                count++;
            }
        }
        return count;
    }

    /** The value with the given number of decimals, e.g. (15.5f, 2) gives "15.50". */
    public static String formatDecimal(float value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}

/*
 * String, currency and time helpers. timeToData formats epoch milliseconds with a new
 * SimpleDateFormat on each call, using the default locale and time zone; isEmpty treats null as
 * empty.
 */
package com.yc.basis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getYuan() {
        return "¥";
    }

    public static String timeToData(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}

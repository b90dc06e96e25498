package com.xiaomi.common.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    /**
     * The local time down to milliseconds, in a form that can stand in a file name.
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date(millis));
    }

    public static String getTimestamp() {
        return format(System.currentTimeMillis());
    }
}

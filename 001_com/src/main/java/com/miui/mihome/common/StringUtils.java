/*
 * Null-safe emptiness check: true for null or a zero-length string, false otherwise, whitespace
 * included.
 */
package com.miui.mihome.common;

public final class StringUtils {
    public static final boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

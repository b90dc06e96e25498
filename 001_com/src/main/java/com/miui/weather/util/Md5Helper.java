/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 lowercase hex characters, or
 * null if MD5 is unavailable.
 */
package com.miui.weather.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {
    /**
     * For example, byte -1 becomes 127 + 128 = 255 and is written "ff".
     */
    private static String byteToHex(byte value) {
        // unsigned value of the byte
        int j = (value & 0x7F) + ((value < 0) ? 128 : 0);
        // Single-digit values get a leading zero, for example 10 becomes "0a", so every byte takes
        // exactly two characters.
        String prefix = (j < 16) ? "0" : "";
        return prefix + Integer.toHexString(j).toLowerCase();
    }

    public static String md5(String input) {
        String str = null;
        try {
             MessageDigest digest = MessageDigest.getInstance("MD5");
             StringBuffer buff = new StringBuffer();
             // getBytes() uses the platform default charset, which on Android is UTF-8, so
             // non-ASCII text hashes by its UTF-8 bytes; a null input throws NullPointerException.
             digest.update(input.getBytes());
             byte[] data = digest.digest();
             for (int i = 0; i < data.length; i++) {
                 buff.append(byteToHex(data[i]));
             }
             str = buff.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Still null when the MD5 algorithm could not be obtained.
        return str;
    }
}

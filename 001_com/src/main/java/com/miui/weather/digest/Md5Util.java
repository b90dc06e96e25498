package com.miui.weather.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Returns the lowercase hex MD5 of text, 32 characters for the 16 digest bytes, or null when the
     * platform has no MD5 digest.
     */
    public static String md5(String text) {
        MessageDigest digest;
        String result = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return result;
        }
        StringBuffer md5 = new StringBuffer();
        digest.update(text.getBytes());
        byte[] bytes = digest.digest();
        for (int i = 0; i < bytes.length; i++)
            md5.append(toHexByte(bytes[i]));
        result = md5.toString();
        return result;
    }

    /**
     * Gives two lowercase hex digits for the byte read as unsigned: -1 gives 127 + 128 = 255,
     * "ff", and 10 gives "0a".
     */
    private static String toHexByte(byte b) {
        int i;
        i = b & 0x7F;
        if (b < 0)
            i += 128;
        return ((i < 16) ? "0" : "") + Integer.toHexString(i).toLowerCase();
    }
}

/*
 * Computes the MD5 digest of a string's bytes and returns it as lowercase hex, two characters per
 * byte, giving 32 characters; null comes back if MD5 is unavailable.
 */
package com.miui.mihome.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static String byteToHex(byte value) {
        // Adding 256 maps a negative signed byte into 0..255, so -1 becomes 255 and prints as ff.
        int i = value;
        if (i < 0)
            i = i + 256;
        String prefix;
        // A leading zero keeps every byte at two digits: 10 prints as 0a.
        if (i < 16)
            prefix = "0";
        else
            prefix = "";
        return prefix + Integer.toHexString(i).toLowerCase();
    }

    public static String md5(String text) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuffer buffer = new StringBuffer();
            byte[] input = text.getBytes();
            digest.update(input, 0, input.length);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++)
                buffer.append(byteToHex(hash[i]));
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 unavailable: null is returned
        }
        return result;
    }

}

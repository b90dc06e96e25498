/*
 * Hex MD5 of a string: md5 hashes the string's bytes in the platform default charset and turns
 * each digest byte into two lower-case hex digits through byteToHex, giving 32 characters. It
 * returns null when no MD5 provider exists, and a null input throws NullPointerException.
 */
package com.miui.mihome.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String password) {
        MessageDigest messageDigest = null;
        String finalPassword = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return finalPassword;
        }

        StringBuffer buffer = new StringBuffer();
        messageDigest.update(password.getBytes());
        byte[] digests = messageDigest.digest();
        for (int i = 0; i < digests.length; i++) {
            buffer.append(byteToHex(digests[i]));
        }
        finalPassword = buffer.toString();
        return finalPassword;
    }

    private static String byteToHex(byte b) {
        // Unsigned value of the byte, as two lower-case hex digits
        int numberb = (b & 0x7f) + (b < 0 ? 128 : 0);
        String para = Integer.toHexString(numberb);
        // Example: b = -6 gives 122 + 128 = 250, "fa"; b = 10 gives "a", padded to "0a".
        para = (numberb < 16 ? "0" : "") + para;
        para = para.toLowerCase();
        return para;
    }
}

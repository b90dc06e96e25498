/*
 * Static helpers for hashing, hex and Base64 encoding, and AES encryption of strings. md5Hex and
 * sha1 digest the string's default-charset bytes, and toHex with byteToHex renders digests as
 * lowercase hex. The AES pair use base64 for both the key and the ciphertext, so all their inputs
 * and outputs are strings. Null or empty text or secret makes the public hashing and AES methods
 * return null rather than throw.
 */
package com.xiaomi.xmsf.payment.data;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Returns 32 lowercase hex characters, two for each byte of the 16-byte MD5 digest.
     */
    public static final String md5Hex(String text) {
        MessageDigest digest = null;

        if (!TextUtils.isEmpty(text)) {
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
            digest.update(text.getBytes());
            return toHex(digest.digest());
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(byteToHex(bytes[i]));
        }
        return hex.toString();
    }

    /**
     * Maps a signed byte to two hex digits. Byte -1 becomes 255, giving 255/16 = 15 and 255%16 =
     * 15, so ff; byte 10 gives 0 and 10, so 0a. The leading zero keeps every byte at exactly two
     * characters.
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexChars[d1] + hexChars[d2];
    }

    private static final String hexChars[] = {
            "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b",
            "c", "d", "e", "f"
    };

    /**
     * Returns the raw 20-byte SHA-1 digest, not hex; callers encode it themselves, for example
     * with base64Encode.
     */
    public static final byte[] sha1(String text) {
        MessageDigest digest = null;

        if (!TextUtils.isEmpty(text)) {
            try {
                digest = MessageDigest.getInstance("SHA");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
            digest.update(text.getBytes());
            return digest.digest();
        }
        return null;
    }

    /**
     * NO_WRAP keeps the output on one line with no trailing newline.
     */
    public static final String base64Encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * DEFAULT accepts input with or without line breaks. Malformed base64 makes Android's decoder
     * throw IllegalArgumentException rather than return null.
     */
    public static final byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /**
     * The secret must decode to exactly 16 bytes, an AES-128 key; any other length, or a cipher
     * failure, returns null. PKCS5 padding rounds the output up to the next 16-byte block, so 5
     * plaintext bytes give 16 ciphertext bytes and 24 base64 characters, and 16 bytes give 32.
     */
    public static final String aesEncrypt(String encryptedText, String secret) {
        if (!TextUtils.isEmpty(encryptedText) && !TextUtils.isEmpty(secret)) {
            byte[] key = base64Decode(secret);
            if (key == null) {
                return null;
            }

            if (key.length == 16) {
                SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
                try {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
                            new IvParameterSpec("0102030405060708".getBytes()));
                    byte[] encryptedData = cipher.doFinal(encryptedText.getBytes());
                    return base64Encode(encryptedData);
                } catch (NoSuchAlgorithmException e) {
                    return null;
                } catch (NoSuchPaddingException e) {
                    return null;
                } catch (InvalidKeyException e) {
                    return null;
                } catch (InvalidAlgorithmParameterException e) {
                    return null;
                } catch (IllegalBlockSizeException e) {
                    return null;
                } catch (BadPaddingException e) {
                    return null;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Reverses aesEncrypt using the same key-length rule and initialization vector. A wrong key or
     * corrupted data usually fails the padding check and returns null, and the decrypted bytes
     * become a string in the default charset.
     */
    public static final String aesDecrypt(String encryptedData, String secret) {
        if (!TextUtils.isEmpty(encryptedData) && !TextUtils.isEmpty(secret)) {
            byte[] key = base64Decode(secret);
            if (key == null) {
                return null;
            }

            if (key.length == 16) {
                SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
                try {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec,
                            new IvParameterSpec("0102030405060708".getBytes()));
                    byte[] encryptedBytes = base64Decode(encryptedData);
                    if (encryptedBytes != null) {
                        byte[] resultBytes = cipher.doFinal(encryptedBytes);
                        return new String(resultBytes);
                    }
                } catch (NoSuchAlgorithmException e) {
                    return null;
                } catch (NoSuchPaddingException e) {
                    return null;
                } catch (InvalidKeyException e) {
                    return null;
                } catch (InvalidAlgorithmParameterException e) {
                    return null;
                } catch (IllegalBlockSizeException e) {
                    return null;
                } catch (BadPaddingException e) {
                    return null;
                }
            }

            return null;
        }

        return null;
    }
}

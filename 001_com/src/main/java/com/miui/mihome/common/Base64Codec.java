package com.miui.mihome.common;

/**
 * This class contains operations used to perform
 * Base64 encoding and decoding.
 * 
 */
public class Base64Codec {
    
    private static final String lineSeparator = System.getProperty("line.separator");

    private static char[] encodeTable;
    static {
        encodeTable = new char[64];
        char c = 'A' ;
        int i = 0;
        while (c <= 'Z') {
            encodeTable[i++] = c++;
        }
        c = 'a' ;
        while (c <= 'z') {
            encodeTable[i++] = c++;
        }
        c = '0' ;
        while (c <= '9') {
            encodeTable[i++] = c++;
        }
        encodeTable[i++] = '+';
        encodeTable[i++] = '/';
    }
    
    private static byte[] decodeTable;
    static {
        decodeTable = new byte[128];
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = (byte) -1;
        }
        for (int i = 0; i < 64; i++) {
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }

    /**
     * Encode a byte array to a Base64 char array.
     * This doesn't attempt to use "\r\n" or HTTP
     * suggested inclusion of linefeeds.
     *
     * @param plainTextData The array of bytes to be encoded.
     *
     * @return The Base64 encoding of the input plain text data.
     */
    public static char[] encode(byte[] plainTextData) {
        return encode(plainTextData, 0, plainTextData.length);
    }

    /**
     * Encode a byte array to a Base64 char array.
     * This doesn't attempt to use "\r\n" or HTTP
     * suggested inclusion of linefeeds.
     *
     * @param binaryData The array of bytes to be encoded.
     * @param offset The offset of the byte array at which the encoding of the
     * bytes is to begin.
     * @param length The number of bytes to encode.
     *
     * @return The Base64 encoding of the subarray of binary data.
     */
    public static char[] encode(byte[] binaryData, int offset, int length) {
        int encodeTableLength = (length * 4 + 2) / 3;
        char[] result = new char[(length + 2) / 3 * 4];
        char c0, c1, c2, c3;
        int currentIndex = offset, resultIndex = 0;
        int bytesRemaining = length;
        int n;

        while (bytesRemaining > 0) {
            n = binaryData[currentIndex++] & 0xFF;
            c0 = (char)(n >>> 2);
            c1 = (char)((n & 0x3) << 4);

            --bytesRemaining;
            if (bytesRemaining > 0) {
                n = binaryData[currentIndex++] & 0xFF;
                c1 |= (char)(n >>> 4);
                c2 = (char)((n & 0xF) << 2);
                --bytesRemaining;
                if (bytesRemaining > 0) {
                    n = binaryData[currentIndex++] & 0xFF;
                    c2 |= (char)(n >>> 6);
                    c3 = (char)(n & 0x3F);
                    --bytesRemaining;
                } else {
                    c3 = '=';
                }
            } else {
                c2 = '=';
                c3 = '=';
            }
            // The first two encoded characters are always present.
            result[resultIndex++] = encodeTable[c0];
            result[resultIndex++] = encodeTable[c1];
            result[resultIndex] = (resultIndex < encodeTableLength) ? encodeTable[c2] : '=';
            resultIndex++;
            result[resultIndex] = (resultIndex < encodeTableLength) ? encodeTable[c3] : '=';
            resultIndex++;
        }
        return result;
    }
    
    /**
     * Decode a Base64 String to a String.
     * @param base64String The String of encoded Base64 characters.
     * @return The original data as a String.
     */
    public static String decodeToString(String base64String) {
    	return new String(decode(base64String));
    }

    /**
     * Decode a Base64 String to a byte array.
     * @param base64String The String of encoded Base64 characters.
     * @return The original binary data.
     */
    public static byte[] decode(String base64String) {
        return decode(base64String.toCharArray());
    }

    /**
     * Decode a Base64 char array to a byte array.
     * @param base64Chars The array of encoded Base64 characters.
     * @return The original binary data.
     */
    public static byte[] decode(char[] base64Chars) {
        return decode(base64Chars, 0, base64Chars.length);
    }
    
    /**
     * Decode a Base64 char array to a byte array.
     * @param base64Chars The array of encoded Base64 characters.
     * @param offset The offset at which decoding is supposed to begin.
     * @param length The number of Base64 characters to decode.
     * @return The original binary data.
     */
    public static byte[] decode(char[] base64Chars, int offset, int length) {
        if (length % 4 != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (length > 0 && base64Chars[offset + length - 1] == '=') {
            --length;
        }
        int resultLength = length * 3 / 4;
        byte[] result = new byte[resultLength];
        char c0, c1, c2, c3;
        int currentIndex = offset, resultIndex = 0;
        int bytesRemaining = length;
        int n;

        while (bytesRemaining > 0) {
            c0 = base64Chars[currentIndex++];
            c1 = base64Chars[currentIndex++];
            c2 = bytesRemaining > 2 ? base64Chars[currentIndex++] : 'A';
            c3 = bytesRemaining > 3 ? base64Chars[currentIndex++] : 'A';
            if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            n = (b2 & 0x3f) >>> 2 | (b1 & 0x0f) << 4;
            n = n & 0xFF | (b3 & 0x3f | (b2 & 0x03) << 6) << 8;
            n = (b0 << 2 | b1 >>> 4) | n << 8;
            // The first byte is always set.
            result[resultIndex++] = (byte) (n & 0xFF);
            n >>= 8 ;
            if (resultIndex < resultLength) {
                result[resultIndex++] = (byte) (n & 0xFF);
            }
            n >>= 8 ;
            if (resultIndex < resultLength) {
                result[resultIndex++] = (byte) (n & 0xFF);
            }
            bytesRemaining -= 4;
        }
        return result;
    }
    
    /**
     * Ensure no instances.
     */
    private Base64Codec() {
    }
}

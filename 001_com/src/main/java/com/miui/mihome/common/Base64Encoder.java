/*
 * Converts bytes to standard Base64 text. The static initializer builds the 64-symbol table from
 * A-Z, a-z, 0-9, '+' and '/', and a reverse table that marks every other ASCII code as -1. Each
 * 3-byte group becomes 4 symbols, and the tail is padded with '='.
 */
package com.miui.mihome.common;

public class Base64Encoder {

    private static final String lineSeparator = System.getProperty("line.separator");

    private static char[] encodeTable = new char[64];
    private static byte[] decodeTable = new byte[128];

    static {
        char ch;
        int si = 0;

        for (ch = 'A'; ch <= 'Z'; ++ch) {
            encodeTable[si++] = ch;
        }
        for (ch = 'a'; ch <= 'z'; ++ch) {
            encodeTable[si++] = ch;
        }
        for (ch = '0'; ch <= '9'; ++ch) {
            encodeTable[si++] = ch;
        }
        encodeTable[si++] = '+';
        encodeTable[si] = '/';

        for (int index = 0; index < decodeTable.length; ++index) {
            decodeTable[index] = -1;
        }

        for (int index = 0; index < 64; ++index) {
            decodeTable[encodeTable[index]] = (byte) index;
        }
    }

    public static char[] encode(byte[] data) {
        return encodeRange(data, 0, data.length);
    }

    public static char[] encodeRange(byte[] data, int offset, int length) {
        // encodedLength counts real symbols, ceil(length*4/3), while out is rounded up to a
        // multiple of 4. For length 4, encodedLength is 6 and out holds 8, so the last group
        // writes two symbols and then two '='.
        int encodedLength = (((length * 4) + 2) / 3);
        char[] out = new char[(((length + 2) / 3) * 4)];

        int ip = offset;
        int op = 0;
        int hSym = ip + length;
        while (ip < hSym) {
            int i0 = data[ip++] & 0xff;
            // Bytes past the end read as 0 so the shifts below still work; the symbols they would
            // produce are replaced by padding.
            int i1 = ip < hSym ? data[ip++] & 0xff : 0;
            int i2 = ip < hSym ? data[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4) ;
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[op++] = encodeTable[o0];
            out[op++] = encodeTable[o1];
            out[op] = (op < encodedLength) ? encodeTable[o2] : '=';
            op ++;
            out[op] = op < encodedLength ? encodeTable[o3] : '=';
            op++;
        }
        return out;
    }

    private Base64Encoder() {
    }
}

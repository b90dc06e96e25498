/*
 * Encodes bytes as standard Base64 text with '=' padding, using a 64-character alphabet built once
 * in the static initializer. encode covers the whole array and delegates to encodeRange, which
 * turns each group of 3 input bytes into 4 alphabet characters. A reverse table from character
 * back to its 6-bit value is filled at the same time.
 */
package com.miui.home.util;

class Base64Codec {
    private static byte[] decodeTable;
    private static char[] encodeTable;

    static {
        buildTables();
    }

    public static char[] encode(byte[] i) {
        return encodeRange(i, 0, i.length);
    }

    /**
     * Fills the alphabet in the order 'A'-'Z', 'a'-'z', '0'-'9', '+', '/', so index 0 is 'A' and
     * 63 is '/'. The reverse table holds -1 for every other ASCII code.
     */
    private static void buildTables() {
        encodeTable = new char[64];
        int idx = 0;
        for (int idx2 = 65; idx2 <= 90; idx2++) {
            encodeTable[idx] = (char) idx2;
            idx++;
        }
        for (int idx22 = 97; idx22 <= 122; idx22++) {
            encodeTable[idx] = (char) idx22;
            idx++;
        }
        for (int idx23 = 48; idx23 <= 57; idx23++) {
            encodeTable[idx] = (char) idx23;
            idx++;
        }
        int idx3 = idx + 1;
        encodeTable[idx] = '+';
        encodeTable[idx3] = '/';
        decodeTable = new byte[128];
        for (int idx5 = 0; idx5 < decodeTable.length; idx5++) {
            decodeTable[idx5] = -1;
        }
        int idx6 = 0;
        while (idx6 < 64) {
            decodeTable[encodeTable[idx6]] = (byte) idx6;
            idx6++;
        }
    }

    public static char[] encodeRange(byte[] i, int idx, int len) {
        // Count of real output characters, ceil(len*4/3). For len 4 this is (16+2)/3 = 6, while
        // the buffer is ((4+2)/3)*4 = 8, so the last two slots become '='.
        int oDataLen = ((len * 4) + 2) / 3;
        char[] o = new char[((len + 2) / 3) * 4];
        int ip = idx;
        int iEnd = idx + len;
        int op = 0;
        while (ip < iEnd) {
            int i0 = i[ip++] & 255;
            // Missing bytes of a short final group read as 0, and the output slots they would fill
            // are replaced by padding below.
            int i1 = ip < iEnd ? i[ip++] & 255 : 0;
            int i2 = ip < iEnd ? i[ip++] & 255 : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 15) << 2) | (i2 >>> 6);
            int o3 = i2 & 63;
            o[op++] = encodeTable[o0];
            o[op++] = encodeTable[o1];
            // Positions past the encoded data are padded with '='
            o[op] = op < oDataLen ? encodeTable[o2] : '=';
            op++;
            o[op] = op < oDataLen ? encodeTable[o3] : '=';
            op++;
        }
        return o;
    }

    private Base64Codec() {
    }
}

/*
 * Reads an InputStream to its end in 512-byte chunks and decodes the bytes as a string in the
 * platform default charset. A read error ends the read early but does not throw.
 */
package com.miui.weather.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamReader {
    private static final String LOGTAG = "MiHomeLog-" + StreamReader.class.getName();

    public static String readString(InputStream input) throws IOException{
        ByteArrayOutputStream buffer = readToBuffer(input);
        // Decodes with the platform default charset; a multi-byte character split across chunks is
        // still whole here, since decoding happens once at the end.
        String result = buffer.toString();
        buffer.close();
        return result;
    }

    /**
     * On an IOException the error is logged and the bytes read so far are returned, so readString
     * gives a partial string instead of throwing. The input stream is left open for the caller.
     */
    private static ByteArrayOutputStream readToBuffer(InputStream input) {
        int count;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        while (true) {
            try {
                count = input.read(chunk);
                // -1 marks the end of the stream; a read of 0 bytes simply loops again.
                if (count == -1) {
                    return buffer;
                }
                buffer.write(chunk, 0, count);
            } catch (IOException e) {
                Log.e(LOGTAG, e.toString());
                return buffer;
            }
        }
    }
}

/*
 * Reads an entire InputStream into memory in 512-byte chunks and returns it as a String. A failed
 * read becomes an IOException with a generic message. The caller still owns the stream and must
 * close it.
 */
package com.miui.weather.digest;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
    private static final String LOGTAG = StreamUtil.class.getName();

    public static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = readToBuffer(is);
        if (buffer == null) {
            throw new IOException("Failed to read stream");
        }
        // ByteArrayOutputStream.toString decodes with the platform default charset, so text in
        // another encoding may not decode correctly.
        String result = buffer.toString();
        buffer.close();
        return result;
    }

    /**
     * A read error is logged, not thrown, and null is returned instead of the partial bytes. The
     * stream is left open.
     */
    private static ByteArrayOutputStream readToBuffer(InputStream is) {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        int read = 0;
        try {
            for (; (read = is.read(buf)) != -1;) {
                buffer.write(buf, 0, read);
            }

        } catch (IOException e) {
            Log.e(LOGTAG, e.toString());
            return null;
        }

        return buffer;
    }
}

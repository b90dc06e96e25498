/*
 * Wraps a stream so that once a bulk read reports end of input, every later bulk read returns -1
 * without calling the wrapped stream again.
 */
package com.miui.mihome.common;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StopOnEofInputStream extends FilterInputStream {
    private boolean done;

    public StopOnEofInputStream(InputStream stream) {
        super(stream);
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws IOException {
        int eof = -1;
        if (!this.done) {
            int count = super.read(buffer, offset, length);
            if (count != eof)
                return count;
        }
        // Reached both when the wrapped read returns -1 and on any call after that.
        this.done = true;
        return eof;
    }
}

package com.miui.mihome.common;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * read(byte[]) also goes through this override, but the single-byte read() and skip() reach the
 * wrapped stream directly.
 */
public final class GuardedInputStream extends FilterInputStream {
    private boolean done;

    public GuardedInputStream(InputStream in) {
        super(in);
    }

    // Once the end is reached, never reads from the wrapped stream again
    @Override
    public int read(byte[] cbuf, int off, int len) throws IOException {
        if (!this.done) {
            int ret = super.read(cbuf, off, len);
            // A zero-length request returns 0 and does not mark the stream done.
            if (ret != -1) {
                return ret;
            }
        }
        this.done = true;
        return -1;
    }
}

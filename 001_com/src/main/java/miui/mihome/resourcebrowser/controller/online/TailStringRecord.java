/*
 * Parses a record whose remaining bytes, after the base header, form one ASCII string. The
 * position before and after super.parse gives the header size. What is left of chunkSize is read
 * with readAscii into tailString, and clear resets it to null.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TailStringRecord extends FullBox {
    private String tailString;

    protected TailStringRecord() {
    }

    @Override
    public void clear() {
        super.clear();
        this.tailString = null;
    }

    @Override
    public void parse() {
        // Recorded before super.parse so the header bytes it consumes count against chunkSize.
        int startPos = getBuffer().position();
        super.parse();
        // For example chunkSize 20 with a 12-byte header leaves 8 bytes to read. If the header
        // uses all of chunkSize, nothing is read and tailString stays null.
        int bytesToRead = (int) (this.chunkSize - ((long) (getBuffer().position() - startPos)));
        if (bytesToRead > 0) {
            try {
                // keeps the catch clause below legal
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                this.tailString = readAscii(bytesToRead).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

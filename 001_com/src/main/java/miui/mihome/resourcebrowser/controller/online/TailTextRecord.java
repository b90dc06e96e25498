/*
 * Parses a record in which every byte left after the base header is ASCII text. The header size is
 * the change in buffer position across super.parse, and the rest of chunkSize goes to tailText.
 * clear resets tailText to null.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TailTextRecord extends FullBox {
    private String tailText;

    TailTextRecord() {
    }

    @Override
    public void clear() {
        super.clear();
        this.tailText = null;
    }

    @Override
    public void parse() {
        // Taken before super.parse so the header bytes it reads are subtracted from chunkSize.
        int startPos = getBuffer().position();
        super.parse();
        // For example chunkSize 32 with a 12-byte header reads 20 bytes. A header of 32 bytes or
        // more reads nothing and leaves tailText null.
        int bytesToRead = (int) (this.chunkSize - ((long) (getBuffer().position() - startPos)));
        if (bytesToRead > 0) {
            try {
                // keeps the catch clause below legal
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                this.tailText = readAscii(bytesToRead).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

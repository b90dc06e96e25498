/*
 * Parses a box made of a numeric length header followed by that many bytes of ASCII text. The
 * header and the text are kept until clear resets both to null.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class LengthPrefixedStringReader extends BinaryBox {
    private ChunkHeader header;
    private String text;

    protected LengthPrefixedStringReader() {
    }

    @Override
    public void parseFields() {
        super.parseFields();
        boolean hasText = true;
        this.header = readInt64Box(this.header);
        // A zero or negative length skips the read and leaves text null. A positive value is cast
        // to int, so a header value of 5 reads five bytes.
        if (0 >= this.header.getValue()) {
            hasText = false;
        }
        if (hasText) {
            try {
                this.text = readAscii((int) this.header.getValue()).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.header = null;
        this.text = null;
    }
}

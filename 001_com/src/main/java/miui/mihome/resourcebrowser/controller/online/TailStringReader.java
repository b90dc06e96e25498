/*
 * Parses a box whose base fields are followed by ASCII text filling the rest of its declared size.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TailStringReader extends BinaryBox {
    private String payloadText;

    @Override
    public void parseFields() {
        int position = getBuffer().position();
        super.parseFields();
        // Subtracts the buffer movement caused by super.parseFields from dataSize, so 12 minus 8
        // reads 4 bytes. A result of 0 or less leaves payloadText null.
        int i = (int) (this.dataSize - ((long) (getBuffer().position() - position)));
        if (i > 0) {
            try {
                this.payloadText = readAscii(i).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.payloadText = null;
    }
}

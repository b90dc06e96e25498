/*
 * Reads whatever bytes a box has left after its base fields as ASCII text.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class RemainingStringReader extends BinaryBox {
    private String payloadText;

    protected RemainingStringReader() {
    }

    @Override
    public void parseFields() {
        int position = getBuffer().position();
        super.parseFields();
        // Bytes left are the declared dataSize minus the bytes super.parseFields consumed,
        // measured by buffer position. For example, dataSize 20 with 4 consumed reads 16 bytes.
        // Zero or less leaves payloadText null.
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

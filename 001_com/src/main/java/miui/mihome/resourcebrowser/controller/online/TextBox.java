/*
 * Reads everything after the common header, up to chunkSize, as a single ASCII text.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TextBox extends FullBox {
    private String text;

    protected TextBox() {
    }

    @Override
    public void clear() {
        super.clear();
        this.text = null;
    }

    @Override
    public void parse() {
        int position = getBuffer().position();
        super.parse();
        // The length is chunkSize minus what the header parse consumed; for example, size 16 after
        // a 12-byte header gives 4 characters, and zero or less leaves text null.
        int position2 = (int) (((long) this.chunkSize) - ((long) (getBuffer().position() - position)));
        if (position2 > 0) {
            try {
                // Keeps the checked catch below legal.
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                this.text = readAscii(position2).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

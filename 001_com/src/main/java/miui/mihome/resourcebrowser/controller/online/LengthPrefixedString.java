/*
 * Parses a record that, after the base header, holds a count followed by that many ASCII bytes.
 * parse reads the count through readValue and then reads exactly that many bytes through
 * readAscii, keeping the text in stringValue. clear resets both fields to null, so a parsed record
 * can be reused for another parse.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class LengthPrefixedString extends FullBox {
    private UnsignedShortValue lengthField;
    private String stringValue;

    protected LengthPrefixedString() {
    }

    @Override
    public void clear() {
        super.clear();
        this.lengthField = null;
        this.stringValue = null;
    }

    @Override
    public void parse() {
        super.parse();
        this.lengthField = readValue(this.lengthField);
        // A zero count skips the read and leaves stringValue null rather than empty. The value is
        // cast to int only after this check.
        if (0L < this.lengthField.getValue()) {
            try {
                // keeps the catch clause below legal
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                this.stringValue = readAscii((int) this.lengthField.getValue()).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

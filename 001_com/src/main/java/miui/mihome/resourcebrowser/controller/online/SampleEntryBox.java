/*
 * Parses an entry made of a two-byte name length, a flag byte and a two-byte value length,
 * followed by the ASCII name and the raw value bytes, read in that order from the shared buffer.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class SampleEntryBox extends FullBox {
    private UnsignedByteValue flagsBox;
    private String name;
    private UnsignedShortValue nameLengthBox;
    private byte[] value;
    private UnsignedShortValue valueLengthBox;

    protected SampleEntryBox() {
    }

    @Override
    public void clear() {
        super.clear();
        this.nameLengthBox = null;
        this.flagsBox = null;
        this.valueLengthBox = null;
        this.name = null;
        this.value = null;
    }

    @Override
    public void parse() {
        super.parse();
        this.nameLengthBox = readUnsignedShort(this.nameLengthBox);
        this.flagsBox = readByte(this.flagsBox);
        this.valueLengthBox = readUnsignedShort(this.valueLengthBox);
        // A zero length leaves name or value null; for example, lengths 4 and 3 consume 5 header
        // bytes, then 4 name characters and 3 value bytes.
        if (0 < this.nameLengthBox.getValue()) {
            try {
                // Keeps the checked catch below legal.
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                this.name = readAscii((int) this.nameLengthBox.getValue()).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        if (0 < this.valueLengthBox.getValue()) {
            this.value = readBytes((int) this.valueLengthBox.getValue());
        }
    }
}

/*
 * Stores a four-character code as an unsigned 32-bit value and turns it back into text on demand.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public final class FourCc extends NumericValue {
    private String cachedString;

    public FourCc(long j) {
        // Masking keeps the low 32 bits, so an int that reads as negative becomes its unsigned
        // value.
        this.value = 4294967295L & j;
    }

    public FourCc(ByteBuffer byteBuffer) {
        this(byteBuffer.getInt());
    }

    public FourCc(CharSequence charSequence) {
        if (charSequence == null || 4 != charSequence.length()) {
            throw new IllegalArgumentException("value is null or not 4 characters: " + charSequence);
        }
        // Packs the low 8 bits of each char with the first char highest; for example, "udta" gives
        // 0x75647461.
        this.value = ((255 & ((long) charSequence.charAt(0))) << 24) | ((((long) charSequence.charAt(1)) & 255) << 16) | ((((long) charSequence.charAt(2)) & 255) << 8) | (((long) charSequence.charAt(3)) & 255);
    }

    @Override
    public String toString() {
        // The string is built once and then cached.
        if (this.cachedString == null) {
            this.cachedString = new StringBuffer().append((char) ((int) ((this.value >> 24) & 255))).append((char) ((int) ((this.value >> 16) & 255))).append((char) ((int) ((this.value >> 8) & 255))).append((char) ((int) (this.value & 255))).toString();
        }
        return this.cachedString;
    }
}

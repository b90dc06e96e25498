/*
 * Holds a 32-bit value as a non-negative long, either from a number or read from a buffer.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UnsignedIntField extends NumericValue {
    public UnsignedIntField(long value) {
        // The mask keeps the low 32 bits, so -1 becomes 4294967295 instead of staying negative.
        this.value = 4294967295L & value;
    }

    public UnsignedIntField(ByteBuffer buffer) {
        // Reads four bytes at the buffer's position in its current byte order and advances the
        // position by four.
        this(buffer.getInt());
    }
}

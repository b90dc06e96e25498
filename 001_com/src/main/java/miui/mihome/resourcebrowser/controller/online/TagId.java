/*
 * Holds a 24-bit tag, masking longs to the low three bytes or reading a short then a byte from a
 * buffer.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class TagId extends NumericValue {

    public TagId(long l) {
        value = (long)(0xFFFFFFL & l);
    }

    public TagId(ByteBuffer bb) {
        this((long)(((long)(bb.getShort() & 0xFFFF) << 8) | (long)(bb.get() & 0xFF)));
    }

}

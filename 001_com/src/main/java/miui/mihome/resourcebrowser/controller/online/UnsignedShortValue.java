/*
 * Holds 16 unsigned bits: masking turns a read short of -1 into 65535.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UnsignedShortValue extends NumericValue {
    public UnsignedShortValue(long v) {
        this.value = 65535 & v;
    }

    public UnsignedShortValue(ByteBuffer b) {
        this(b.getShort());
    }
}

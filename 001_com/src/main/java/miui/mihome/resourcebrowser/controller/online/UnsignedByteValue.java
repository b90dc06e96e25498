/*
 * Holds one byte as an unsigned value from 0 to 255; for example, byte -1 becomes 255.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UnsignedByteValue extends NumericValue {
    public UnsignedByteValue(long j) {
        this.value = 255 & j;
    }

    public UnsignedByteValue(ByteBuffer byteBuffer) {
        this((long) (byteBuffer.get() & 255));
    }
}

/*
 * Signed 64-bit number; the buffer constructor consumes the buffer's next eight bytes.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class LongValue extends NumericValue {
    public LongValue(long v) {
        this.value = v;
    }

    public LongValue(ByteBuffer b) {
        this(b.getLong());
    }
}

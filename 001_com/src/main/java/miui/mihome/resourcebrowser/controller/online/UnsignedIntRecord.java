package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UnsignedIntRecord extends BaseRecord {
    public UnsignedIntRecord(long age) {
        // keep only the low 32 bits, read as unsigned
        this.age = 4294967295L & age;
    }

    /**
     * Consumes four bytes from the buffer. A stored int of -1 becomes age 4294967295.
     */
    public UnsignedIntRecord(ByteBuffer fields) {
        this(fields.getInt());
    }
}

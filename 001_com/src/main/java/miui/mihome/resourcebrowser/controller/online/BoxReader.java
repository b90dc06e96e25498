/*
 * Reads big-endian fields from the ByteBuffer set through setBuffer. Every read consumes bytes at
 * the buffer's current position, so callers must read fields in their stored order. Typed reads
 * wrap the next bytes in value classes, while readAscii and readBytes take a given count of raw
 * bytes.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.UUID;

class BoxReader {
    private ByteBuffer buffer;

    /**
     * Changes the order only when it differs, and the setting stays on the buffer.
     */
    public static void setBigEndian(ByteBuffer byteBuffer) {
        if (ByteOrder.BIG_ENDIAN != byteBuffer.order()) {
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
        }
    }

    // Returns the next i bytes as a big-endian view and moves the source past them.
    public static ByteBuffer slice(ByteBuffer byteBuffer, int i) {
        // These asserts are checked only when the JVM runs with assertions enabled.
        assert i > 0;
        setBigEndian(byteBuffer);
        // The view starts at the source's position and shares its content; the limit of i stops
        // reads at the end of the sliced bytes.
        ByteBuffer byteBuffer2 = (ByteBuffer) ((Buffer) byteBuffer.slice()).limit(i);
        setBigEndian(byteBuffer2);
        ((Buffer) byteBuffer).position(byteBuffer.position() + i);
        return byteBuffer2;
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public void setBuffer(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    public UnsignedByteValue readByte(UnsignedByteValue unsignedByteValue) {
        setBigEndian(this.buffer);
        unsignedByteValue = new UnsignedByteValue(this.buffer);
        return unsignedByteValue;
    }

    public UnsignedShortValue readUnsignedShort(UnsignedShortValue unsignedShortValue) {
        setBigEndian(this.buffer);
        unsignedShortValue = new UnsignedShortValue(this.buffer);
        return unsignedShortValue;
    }

    public TagId readTagId(TagId tagId) {
        setBigEndian(this.buffer);
        TagId tagId2 = new TagId(this.buffer);
        return tagId2;
    }

    public UnsignedIntField readUnsignedInt(UnsignedIntField unsignedIntField) {
        setBigEndian(this.buffer);
        unsignedIntField = new UnsignedIntField(this.buffer);
        return unsignedIntField;
    }

    public LongValue readLong(LongValue longValue) {
        setBigEndian(this.buffer);
        longValue = new LongValue(this.buffer);
        return longValue;
    }

    public UUID readUuid(UUID uuid) {
        setBigEndian(this.buffer);
        // The first long becomes the most significant half, so the 16 bytes are consumed in stored
        // order.
        uuid = new UUID(this.buffer.getLong(), this.buffer.getLong());
        return uuid;
    }

    public FourCc readFourCc(FourCc fourCc) {
        setBigEndian(this.buffer);
        fourCc = new FourCc(this.buffer);
        return fourCc;
    }

    public CharSequence readAscii(int i) {
        assert i > 0;
        setBigEndian(this.buffer);
        // Decoding the slice advances the buffer by exactly i bytes, and the result is cut to i
        // characters.
        CharSequence decode = Charset.forName("ascii").decode(slice(this.buffer, i));
        decode = decode.subSequence(0, i);
        return decode;
    }

    public byte[] readBytes(int i) {
        assert i > 0;
        byte[] bArr = new byte[i];
        // Copies the bytes and advances by i; with fewer bytes left, get throws
        // BufferUnderflowException and the position stays put.
        this.buffer.get(bArr);
        return bArr;
    }
}

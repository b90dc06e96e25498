/*
 * Holds the bytes that follow the common header of an "odrb" chunk as a slice of the shared
 * buffer.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class DataBox extends FullBox {
    private ByteBuffer data;

    public ByteBuffer getData() {
        // Rewinding lets each caller read the data from its start.
        if (this.data != null) {
            ((Buffer) this.data).rewind();
        }
        return this.data;
    }

    public DataBox() {
        super("odrb", 0L, 0L);
    }

    @Override
    public void clear() {
        super.clear();
        this.data = null;
    }

    @Override
    public void parse() {
        int position = getBuffer().position();
        super.parse();
        // The remaining length is chunkSize minus what super.parse consumed; for example, size 24
        // with a 12-byte header leaves a 12-byte slice.
        int position2 = (int) (((long) this.chunkSize) - ((long) (getBuffer().position() - position)));
        if (position2 > 0) {
            this.data = BoxReader.slice(getBuffer(), position2);
        }
    }
}

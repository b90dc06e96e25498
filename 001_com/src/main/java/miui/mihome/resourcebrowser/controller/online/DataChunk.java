package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

final class DataChunk extends FullBox {
    private LongValue sizeField2;
    private ByteBuffer dataBuffer;


    /**
     * ctor.
     */
    protected DataChunk() {
    }

    /**
     * Discard the current parse.
     */
    @Override
    public void clear() {
        super.clear();
        sizeField2 = null;
        dataBuffer = null;
    }

    /**
     * Parse the current chunk. Expects super() class having already
     * mapped the chunk data into memory.
     */
    @Override
    public void parse() {
        super.parse();
        sizeField2 = readLong(sizeField2);
        // if the size field is set, then there is data remaining to be read.
        if (0L < sizeField2.getValue()) {
            // grab the data chunk ( exact size of sizeField value)
            dataBuffer = slice(getBuffer(), (int) sizeField2.getValue());
        }
    }

}

/*
 * Parses a "udta" chunk whose whole body is a sequence of child chunks, read until the buffer
 * position reaches chunkSize.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

final class UdtaBox extends BinaryChunk {
    private ArrayList children;

    public UdtaBox() {
        super("udta");
    }

    @Override
    public void collectInto(ArrayList arrayList) {
        // Children are appended after super's entries, in the order they were read.
        super.collectInto(arrayList);
        Iterator it;
        if (this.children != null) {
            it = this.children.iterator();
            while (it.hasNext()) {
                BinaryChunk binaryChunk = (BinaryChunk) it.next();
                arrayList.add(binaryChunk);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.children = null;
    }

    @Override
    public void parse() {
        super.parse();
        this.children = new ArrayList();
        ByteBuffer buffer = getBuffer();
        while (buffer.position() < this.chunkSize) {
            this.children.add(readChunk(buffer));
        }
        // An empty body leaves children null rather than an empty list, and collectInto checks for
        // that null.
        if (this.children.size() == 0) {
            this.children = null;
        }
    }
}

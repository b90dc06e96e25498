/*
 * Parses an item chunk. After the common header it reads a length byte and, if it is non-zero,
 * that many ASCII characters as the name. It then reads up to two child chunks while bytes remain
 * before chunkSize, casting the first to a strings chunk and the second to a udta box.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

final class ItemBox extends FullBox {
    private StringsChunk firstChild;
    private UnsignedByteValue header;
    private String name;
    private UdtaBox secondChild;

    protected ItemBox() {
    }

    @Override
    public void collectInto(ArrayList arrayList) {
        // Children follow the entries from super, with the strings chunk first.
        super.collectInto(arrayList);
        if (this.firstChild != null) {
            arrayList.add(this.firstChild);
        }
        if (this.secondChild != null) {
            arrayList.add(this.secondChild);
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.header = null;
        this.name = null;
        this.firstChild = null;
        this.secondChild = null;
    }

    @Override
    public void parse() {
        super.parse();
        this.header = readByte(this.header);
        // A zero length leaves name null.
        if (0 < this.header.getValue()) {
            try {
                // Keeps the checked catch below legal.
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                this.name = readAscii((int) this.header.getValue()).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        ByteBuffer buffer = getBuffer();
        // Each child is read only while the position is below chunkSize, so a chunk that ends
        // right after the name has no children.
        if (buffer.position() < this.chunkSize) {
            this.firstChild = (StringsChunk) readChunk(buffer);
        }
        if (buffer.position() < this.chunkSize) {
            this.secondChild = (UdtaBox) readChunk(buffer);
        }
    }
}

/*
 * Parses a container chunk whose body holds an optional item box, then an optional data chunk,
 * then any number of further child chunks. All of them are read from the shared buffer until its
 * position reaches chunkSize.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

final class ContainerBox extends FullBox {
    private ArrayList childBoxes;
    private DataChunk dataBox;
    private ItemBox infoBox;

    protected ContainerBox() {
    }

    @Override
    public void collectInto(ArrayList arrayList) {
        super.collectInto(arrayList);
        if (this.infoBox != null) {
            arrayList.add(this.infoBox);
        }
        if (this.dataBox != null) {
            arrayList.add(this.dataBox);
        }
        Iterator it;
        if (this.childBoxes != null) {
            it = this.childBoxes.iterator();
            while (it.hasNext()) {
                BinaryChunk binaryChunk = (BinaryChunk) it.next();
                arrayList.add(binaryChunk);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.infoBox = null;
        this.dataBox = null;
        this.childBoxes = null;
    }

    @Override
    public void parse() {
        super.parse();
        ByteBuffer buffer = getBuffer();
        if (buffer.position() < this.chunkSize) {
            // readChunk's result is cast, so a first chunk of another type throws
            // ClassCastException.
            this.infoBox = (ItemBox) readChunk(buffer);
        }
        if (buffer.position() < this.chunkSize) {
            this.dataBox = (DataChunk) readChunk(buffer);
        }
        this.childBoxes = new ArrayList();
        while (buffer.position() < this.chunkSize) {
            this.childBoxes.add(readChunk(buffer));
        }
        if (this.childBoxes.size() == 0) {
            this.childBoxes = null;
        }
    }
}

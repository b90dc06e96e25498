/*
 * Chunk with two header fields after the base chunk data: parse reads one unsigned byte into
 * creationTime and then a TagId into modificationTime, and clear resets both. The named
 * constructor sets them from the given numbers.
 */
package miui.mihome.resourcebrowser.controller.online;

class FullBox extends BinaryChunk {
    private UnsignedByteValue creationTime;
    private TagId modificationTime;

    protected FullBox() {
    }

    public FullBox(String chunkName, long creationTime, long modificationTime) {
        super(chunkName);
        this.creationTime = new UnsignedByteValue(creationTime);
        this.modificationTime = new TagId(modificationTime);
    }

    @Override
    public void clear() {
        super.clear();
        this.creationTime = null;
        this.modificationTime = null;
    }

    @Override
    public void parse() {
        super.parse();
        this.creationTime = readByte(this.creationTime);
        this.modificationTime = readTagId(this.modificationTime);
    }
}

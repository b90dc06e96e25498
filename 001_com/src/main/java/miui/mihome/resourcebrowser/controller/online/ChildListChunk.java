package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;
import java.util.ArrayList;

final class ChildListChunk extends BinaryChunk {

    /**
     * list of chunks in this one.
     */
    private ArrayList childList;

    /**
     * ctor.
     */
    protected ChildListChunk() {
    }

    /**
     * ctor.
     *
     * @param name chunk name.
     */
    public ChildListChunk(String name) {
        super(name);
    }

    /**
     * Add the reader associated with this construct and all it's
     * subordinate reader chunks to the ArrayList.
     *
     * @param results list to which this instance adds itself.
     */
    @Override
    public void collectInto(ArrayList results) {
        // add myself
        super.collectInto(results);
        // add all the chunks that I parsed.
        if (childList != null) {
            for (BinaryChunk chunk : (ArrayList<BinaryChunk>) childList) {
                results.add(chunk);
            }
        }
    }

    /**
     * Discard the current parse.
     */
    @Override
    public void clear() {
        super.clear();
        childList = null;
    }

    /**
     * Parse the current chunk. Expects super() class having already
     * mapped the chunk data into memory.
     */
    @Override
    public void parse() {
        super.parse();
        // parse subordinate chunks
        childList = new ArrayList();
        ByteBuffer bb = getBuffer();
        while (bb.position() < chunkSize) {
            childList.add(readChunk(bb));
        }
        if (childList.size() == 0) {
            childList = null;
        }
    }
}

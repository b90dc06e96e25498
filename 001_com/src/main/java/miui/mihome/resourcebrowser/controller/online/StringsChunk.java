package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

final class StringsChunk extends FullBox {
    private UnsignedByteValue versionField;
    private UnsignedByteValue flagsField;
    private LongValue offsetField;
    private UnsignedShortValue titleField;
    private UnsignedShortValue authorField;
    private UnsignedShortValue tagsField;
    private String titleText;
    private String authorText;
    private ArrayList tags;                         // of String
    /**
     * Scanned child chunks
     */
    private ArrayList children;                     // of BinaryChunk

    /**
     * ctor.
     */
    protected StringsChunk() {
    }

    /**
     * Add the reader associated with this construct and all it's
     * subordinate reader chunks to the ArrayList.
     *
     * @param results list to which this instance adds itself.
     */
    @Override
    public void collectInto(ArrayList results) {
        super.collectInto(results);
        if (children != null) {
            // gather all the child chunks.
            for (BinaryChunk child : (ArrayList<BinaryChunk>) children) {
                results.add(child);
            }
        }
    }

    /**
     * Discard the current parse.
     */
    @Override
    public void clear() {
        super.clear();
        versionField = null;
        flagsField = null;
        offsetField = null;
        titleField = null;
        authorField = null;
        tagsField = null;
        titleText = null;
        authorText = null;
        tags = null;
        children = null;
    }

    /**
     * Parse the current chunk. Expects super() class having already
     * mapped the chunk data into memory.
     *
     * @throws IllegalStateException if a string field cannot be decoded
     */
    @Override
    public void parse() {
        super.parse();
        versionField = readByte(versionField);
        flagsField = readByte(flagsField);
        offsetField = readLong(offsetField);
        titleField = readUnsignedShort(titleField);
        authorField = readUnsignedShort(authorField);
        tagsField = readUnsignedShort(tagsField);

        try {
            // Keeps the checked catch below legal.
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            if (0 < titleField.getValue()) {
                titleText = readAscii((int) titleField.getValue()).toString();
            }
            if (0 < authorField.getValue()) {
                authorText = readAscii((int) authorField.getValue()).toString();
            }
            if (0 < tagsField.getValue()) {
                String strTags = readAscii((int) tagsField.getValue()).toString();
                String[] splitTags = strTags.split("\0");
                ArrayList tagList = new ArrayList(splitTags.length);
                for (String tag : splitTags) {
                    tag = tag.trim();
                    if (!tag.isEmpty()) {
                        tagList.add(tag);
                    }
                }
                if (0 < tagList.size()) {
                    this.tags = tagList;
                }
            }
        } catch (UnsupportedEncodingException cantHappen) {
            IllegalStateException failure = new IllegalStateException(cantHappen);
            throw failure;
        }
        children = new ArrayList();
        ByteBuffer bb = getBuffer();
        while (bb.position() < chunkSize) {
            children.add(readChunk(bb));
        }
        if (children.size() == 0) {
            children = null;
        }
    }

}

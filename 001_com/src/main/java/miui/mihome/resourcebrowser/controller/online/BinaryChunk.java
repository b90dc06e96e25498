package miui.mihome.resourcebrowser.controller.online;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.UUID;

class BinaryChunk extends BoxReader {

    private UnsignedIntField sizeField;
    private FourCc chunkName;
    private LongValue dataSizeField;
    private UUID uuid;
    protected long chunkSize;

    /**
     * Return the name of this chunk as a FourCC formatted name.
     *
     * @return the name of this chunk.
     */
    public FourCc getChunkName() {
        return chunkName;
    }

    /**
     * default ctor
     */
    protected BinaryChunk() {
    }

    /**
     * Initialize the parser's standard Box super with the
     * specified name. WHat we are actually doing is generating
     * a FourCC representation of the first 4 characters of the
     * name string.
     *
     * @param name chunk name.
     */
    public BinaryChunk(String name) {
        this(name, null);
    }

    /**
     * Initialize the parser's standard Box super with the
     * specified name. WHat we are actually doing is generating
     * a FourCC representation of the first 4 characters of the
     * name string.
     *
     * @param name chunk name.
     * @param uuid extended type of the chunk, or null.
     */
    public BinaryChunk(String name, UUID uuid) {
        this.chunkName = new FourCc(name);
        this.uuid = uuid;
    }

    /**
     * Obtain the entire contents of a specified file mapped into
     * a byte buffer. NOTE WELL: If the file does not exist, or
     * is a directory, then this routine returns null.
     *
     * @param file file to be mapped.
     * @return mapped file or null.
     * @throws IOException on IO trouble.
     */
    public static ByteBuffer mapReadOnly(File file) throws IOException {
        assert null != file;
        // confirm it's a file and it's acually accessible
        if (file.exists() && !file.isDirectory()) {
            RandomAccessFile mapMe = new RandomAccessFile(file, "r");

            try {
                FileChannel fileChannel = mapMe.getChannel();
                try {
                    MappedByteBuffer fileBuffer =
                            fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

                    return fileBuffer;
                } finally {
                    // always close the channel
                    fileChannel.close();
                }

            } finally {
                // always close the file
                mapMe.close();
            }
        }
        return null;
    }

    /**
     * Create the specified file with the given length and map it
     * read-write. If the file already exists, this returns null.
     *
     * @param file file to be created and mapped.
     * @param size length of the new file.
     * @return mapped file or null.
     * @throws IOException on IO trouble.
     */
    public static ByteBuffer mapOrCreate(File file, int size) throws IOException {
        assert null != file;
        if (!file.exists()) {
            RandomAccessFile makeMap = new RandomAccessFile(file, "rw");
            try {
                makeMap.setLength(size);
                FileChannel fileChannel = makeMap.getChannel();
                try {
                    MappedByteBuffer fileBuffer =
                            fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, file.length());

                    return fileBuffer;
                } finally {
                    // always close the channel
                    fileChannel.close();
                }

            } finally {
                // always close the file
                makeMap.close();
            }
        }
        return null;
    }

    /**
     * Flatten the given chunks and all their subordinate chunks into
     * a single list.
     *
     * @param expanded chunks to flatten.
     * @return flattened list.
     */
    public static ArrayList flattenChunks(ArrayList expanded) {
        ArrayList reduced = new ArrayList();
        for (BinaryChunk chunk : (ArrayList<BinaryChunk>) expanded) {
            chunk.collectInto(reduced);
        }
        return reduced;
    }

    public static ArrayList readChildren(ByteBuffer content) {
        ArrayList children = new ArrayList();
        BinaryChunk readChunk = readChunk(content);
        while (null != readChunk) {
            children.add(readChunk);
            readChunk = readChunk(content);
        }
        return 0 == children.size() ? null : children;

    }

    /**
     * Read the next byte chunk from the buffer, and return a BinaryChunk object
     * for that byte chunk.
     *
     * @param buffer stream of bytes to parse.
     * @return chunk recovered.
     */
    public static BinaryChunk readChunk(ByteBuffer buffer) {
        if (null == buffer || 0 == buffer.remaining()) {
            return null;
        }
        BinaryChunk newChunk; // header-only parse of this chunk.
        int origin = buffer.position();
        newChunk = new BinaryChunk();
        // save off the location
        newChunk.setBuffer(buffer);
        // force immediate parse.
        newChunk.parse();
        // rewind to where we started so we can re-do regardless
        buffer.position(origin);
        // replacement chunk
        BinaryChunk returnMe;
        // grab what we expect to be the range of this chunk's data.
        ByteBuffer chunkRange = slice(buffer, (int) newChunk.chunkSize);
        // pick the subclass for this chunk type
        long uTag = 0xFFFFFFFFL & newChunk.chunkName.getValue();
        switch ((int) uTag) {
            case 1667459428: {
                // 'ccid'
                returnMe = new TextBox();
                break;
            }
            case 1668706933: {
                // 'cvru'
                returnMe = new StringBox();
                break;
            }
            case 1718909296: {
                // 'ftyp'
                returnMe = new FileTypeBox();
                break;
            }
            case 1735553129: {
                // 'grpi'
                returnMe = new SampleEntryBox();
                break;
            }
            case 1768124021: {
                // 'icnu'
                returnMe = new StringBox();
                break;
            }
            case 1768842869: {
                // 'infu'
                returnMe = new StringBox();
                break;
            }
            case 1819435893: {
                // 'lrcu'
                returnMe = new StringBox();
                break;
            }
            case 1835299433: {
                // 'mdri'
                returnMe = new ChildListChunk();
                break;
            }
            case 1868850273: {
                // 'odda'
                returnMe = new DataChunk();
                break;
            }
            case 1868851301: {
                // 'odhe'
                returnMe = new ItemBox();
                break;
            }
            case 1868853858: {
                // 'odrb'
                returnMe = new DataBox();
                break;
            }
            case 1868853869: {
                // 'odrm'
                returnMe = new ContainerBox();
                break;
            }
            case 1868854388: {
                // 'odtt'
                returnMe = new OmaTransactionBox();
                break;
            }
            case 1869112434: {
                // 'ohdr'
                returnMe = new StringsChunk();
                break;
            }
            case 1969517665: {
                // 'udta'
                returnMe = new UdtaBox();
                break;
            }
            default: {
                // unknown chunk types are re-parsed as a plain chunk.
                returnMe = newChunk;
                break;
            }
        }
        // grab this chunk
        returnMe.setBuffer(chunkRange);
        returnMe.parse();
        // return it to caller
        return returnMe;
    }

    /**
     * Add the reader associated with this construct and all it's
     * subordinate reader chunks to the ArrayList.
     *
     * @param results list to which this instance adds itself.
     */
    public void collectInto(ArrayList results) {
        // already parsed, so add myself
        results.add(this);
    }

    /**
     * Discard the current parse.
     */
    public void clear() {
        sizeField = null;
        chunkName = null;
        dataSizeField = null;
        uuid = null;
        chunkSize = -0;
    }

    //    uint(32) size;
    //    unsigned int(32) type = boxtype;
    //    if (size==1) {
    //      unsigned int(64) largesize;
    //    } else if (size==0) {
    //      // box extends to end of file
    //    }
    //    if (boxtype==’uuid’) {
    //      unsigned int(8)[16] usertype = extended_type;
    //    }
    //
    /**
     * Parse the current chunk. Expects super() class having already
     * mapped the chunk data into memory.
     */
    public void parse() {
        // dump current data for parse
        clear();
        int start = getBuffer().position();
        // read in chunk size
        sizeField = readUnsignedInt(sizeField);
        chunkSize = sizeField.getValue();
        // grab chunk name (what kind of chunk is it)
        chunkName = readFourCc(chunkName);
        // does the size indicate we need to read a long value ?
        if (sizeField.matchesValue(1L)) {
            dataSizeField = readLong(dataSizeField);
            chunkSize = dataSizeField.getValue();
            // did this instead mean the entire box is really the remaining contents of the
            // input region.
        } else if (sizeField.matchesValue(0L)) {
            chunkSize = getBuffer().limit() - start;
        }
        // read the extended type of 'uuid' chunks
        if ("uuid".equals(chunkName.toString())) {
            uuid = readUuid(uuid);
        }
    }
}

package miui.mihome.content.resource;

import java.io.InputStream;

/**
 * One file of the applied lock screen, open for reading, and its size in bytes.
 */
public class ResourceEntry {
    public final InputStream mStream;
    public final long mSize;

    ResourceEntry(InputStream stream, long size) {
        mStream = stream;
        mSize = size;
    }
}

package miui.mihome.app.screenelement;

import java.io.InputStream;

/**
 * Source of the files of one screen: its manifest.xml and the images it names.
 */
public abstract class ResourceLoader {
    public abstract boolean hasResource(String name);

    /**
     * Returns null for an unknown name; length, when given, receives the size at index 0.
     */
    public abstract InputStream openResource(String name, long[] length);
}

/*
 * Resolves each resource name against one root folder fixed at construction; a missing or
 * unopenable file gives false or null, not an exception.
 */
package miui.mihome.app.screenelement.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import miui.mihome.app.screenelement.ResourceLoader;

/**
 * Reads a screen's files from a folder: the given one, or the folder of the given file.
 */
public class FileResourceLoader extends ResourceLoader {
    private final File mRoot;

    public FileResourceLoader(String path) {
        File file = new File(path);
        // An existing file roots at its parent; any other path, even a missing one, is taken as
        // the folder.
        mRoot = file.isFile() ? file.getParentFile() : file;
    }

    @Override
    public boolean hasResource(String name) {
        return new File(mRoot, name).isFile();
    }

    @Override
    public InputStream openResource(String name, long[] length) {
        File file = new File(mRoot, name);
        try {
            InputStream in = new FileInputStream(file);
            if (length != null) {
                // The size goes out through the first slot only when a holder is given.
                length[0] = file.length();
            }
            return in;
        } catch (Exception e) {
            return null;
        }
    }
}

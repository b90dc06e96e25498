package miui.mihome.content.resource;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import miui.mihome.content.theme.ThemeResources;

/**
 * The files of the applied theme's lock screen, read from its "lockscreen" zip; refresh opens
 * the zip again after a theme change. Without one, no entry is found.
 */
public class ResourceManager {
    private static ResourceManager sInstance;
    private ZipFile zip;

    private ResourceManager() {
        refresh();
    }

    public static synchronized ResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ResourceManager();
        }
        return sInstance;
    }

    public synchronized void refresh() {
        try {
            if (zip != null) {
                zip.close();
            }
        } catch (IOException e) {
        }
        File file = new File(ThemeResources.CURRENT_THEME_PATH, "lockscreen");
        try {
            zip = file.isFile() ? new ZipFile(file) : null;
        } catch (IOException e) {
            zip = null;
        }
    }

    public synchronized boolean hasEntry(String name) {
        return zip != null && zip.getEntry(name) != null;
    }

    /** Null for a name that the lock screen does not hold. */
    public synchronized ResourceEntry getEntry(String name) {
        ZipEntry entry = zip == null ? null : zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        try {
            return new ResourceEntry(zip.getInputStream(entry), entry.getSize());
        } catch (IOException e) {
            return null;
        }
    }
}

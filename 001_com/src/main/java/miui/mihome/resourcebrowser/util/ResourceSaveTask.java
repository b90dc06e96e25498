/*
 * Writes ResourceHelper.resourceCache to ResourceHelper.resourceCacheFile with Java serialization,
 * replacing the file's contents.
 */
package miui.mihome.resourcebrowser.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

final class ResourceSaveTask implements Runnable {
    ResourceSaveTask() {
    }

    @Override
    public void run() {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(ResourceHelper.resourceCacheFile);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // The cache's monitor is held during the write, so threads that lock it cannot change
            // the cache mid-write.
            synchronized (ResourceHelper.resourceCache) {
                objectOutputStream.writeObject(ResourceHelper.resourceCache);
            }
            objectOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // After a normal run the object stream has already closed this stream, so the close
            // here has no effect then. It matters when an exception came first.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Extends LocalResourceLoader with a second map, keyed by resource path, that holds one
 * ZipResourceCache per file. createResource passes the stored zip cache to a new
 * LocalResourceLoader2 and stores whatever cache the loader ends with. It sets mChanged when that
 * cache is a different object, so the parent's writeCache and readCache persist the zip caches
 * along with its own data. removeFromCache, reset and serialization keep the zip map in step with
 * the parent's state.
 */
package miui.mihome.app.resourcebrowser.service.local;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;

public class LocalResourceCache extends LocalResourceLoader {
    private Map zipCaches;

    public LocalResourceCache(Context context, Bundle bundle, String folder) {
        this(context, bundle, folder, null);
    }

    public LocalResourceCache(Context context, Bundle bundle, String folder, String nameKey) {
        super(context, bundle, folder, nameKey);
        this.zipCaches = new HashMap();
    }

    protected LocalResourceLoader2 createLoader(Context context, String fileName, ZipResourceCache fileCache) {
        // File names that are not resource files give no loader, and createResource then returns
        // null.
        return !ResourceUtils.isResourceFile(fileName) ? null : LocalResourceLoader2.create(context, fileName, fileCache);
    }

    @Override
    protected void readCache(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        super.readCache(ois);
        // The read order must match writeCache: the parent's data first, then this map.
        this.zipCaches = (HashMap) ois.readObject();
    }

    @Override
    protected void writeCache(ObjectOutputStream oos) throws IOException {
        super.writeCache(oos);
        oos.writeObject(this.zipCaches);
    }

    @Override
    protected void removeFromCache(String uri) {
        super.removeFromCache(uri);
        this.zipCaches.remove(uri);
    }

    @Override
    protected void addToCache(String uri) {
        super.addToCache(uri);
        // Marks the path as cached; its zip cache is kept by createResource.
        this.mCacheMap.put(uri, Boolean.TRUE);
    }

    @Override
    protected ResourceItem createResource(String resPath) {
        ResourceItem bFile = null;
        ZipResourceCache zipFileCache = (ZipResourceCache) this.zipCaches.get(resPath);
        LocalResourceLoader2 loader = createLoader(this.mContext, resPath, zipFileCache);
        if (loader != null) {
            this.zipCaches.put(resPath, loader.getCache());
            // This is an identity check. A loader that built a new cache instead of reusing the
            // stored one marks the data as changed, and once mChanged is true it stays true.
            this.mChanged = this.mChanged || loader.getCache() != zipFileCache;
            loader.clearCache();
            bFile = new ResourceItem();
            bFile.loadFromBundle(loader.toBundle());
            // An item whose platform version is outside the bundle's start and end range is
            // dropped, but its zip cache has already been stored above.
            if (!ResourceUtils.isVersionInRange(bFile.getPlatformVersion(), this.mBundle.getInt("miui.mihome.app.resourcebrowser.PLATFORM_VERSION_START"), this.mBundle.getInt("miui.mihome.app.resourcebrowser.PLATFORM_VERSION_END"))) {
                bFile = null;
            }
        }
        return bFile;
    }

    @Override
    protected boolean acceptsFile(String name) {
        return ResourceUtils.isResourceFile(name);
    }

    @Override
    protected void reset() {
        super.reset();
        this.zipCaches.clear();
    }
}

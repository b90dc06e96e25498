/*
 * Lists the files of one resource directory as ResourceItem objects and streams them to an
 * AsyncDataLoader, keeping a per-key map from path to a subclass-defined value that is saved to a
 * file with Java serialization. addTask runs onBeforeLoad, loadResources and onAfterLoad in that
 * order. loadResources first sends any pending items, reads the saved map on its first run only,
 * and then walks the sorted directory children. Unseen paths go through addToCache, every path
 * goes through createResource, and items are filtered by keyword. Entries for vanished files are
 * then pruned, and the map is written back only when something changed.
 */
package miui.mihome.app.resourcebrowser.service.local;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;
import miui.mihome.cache.DirectoryInfo;
import miui.mihome.cache.FileInfo;
import miui.mihome.task.FileUtil;
import miui.mihome.widget.AsyncDataLoader;
import miui.mihome.widget.TaskCallback;

public abstract class LocalResourceLoader implements TaskCallback {
    /**
     * The cache file is read only on the first loadResources call; later calls reuse the in-memory
     * map.
     */
    private boolean mFirstLoad = true;
    
    protected Context mContext;
    protected Bundle mBundle;
    protected String mResourceKey;
    protected String mTypeName;
    
    // for saving the cache-map
    protected Map mCacheMap = new HashMap();
    /**
     * Stays null when the key is empty; every use of it sits behind a non-empty key check.
     */
    protected String mCacheFilePath;
    /**
     * Set per pass when entries are added or pruned; it decides whether the map is written back.
     */
    protected boolean mChanged;
    protected String mSearchKeyword;
    
    /**
     * Counts items sent during the current pass so that only the first one gets mTypeName as its
     * code.
     */
    private int mLoadedCount = 0;
    
    public LocalResourceLoader(Context context, Bundle b, String key) {
        this(context, b, key, null);
    }
    public LocalResourceLoader(Context context, Bundle b, String key, String searchKeyword) {
        mContext = context;
        mBundle = b;
        mResourceKey = key;
        // Lowercased once here so matching in loadResources compares lowercase on both sides.
        mSearchKeyword = searchKeyword == null ? null : searchKeyword.toLowerCase();
        if (!TextUtils.isEmpty(key)) {
            // remove the cache-file stored without the "cache" prefix
            String cacheFolderPath = FileUtil.appendSeparator(mBundle.getString("miui.mihome.app.resourcebrowser.CACHE_LIST_FOLDER"));
            // For key "a/b" the old file is "a_b" and the current one is "cachea_b", both in the
            // bundle's cache folder.
            String oldCacheFilePath = cacheFolderPath + key.replace('/', '_');
            File oldCacheFile = new File(oldCacheFilePath);
            if (oldCacheFile.exists()) oldCacheFile.delete();
            
            mCacheFilePath = cacheFolderPath + "cache" + key.replace('/', '_');
        }
        
        
    }

    // default method. this method will be overrided if there are some pending resources
    public List getPendingResources() {
        return null;
    }
    
    protected void onBeforeLoad() {}
    
    protected void onAfterLoad() {}
    
    protected void readCache(ObjectInputStream reader) throws IOException, ClassNotFoundException {
        // Replaces the whole map; a stored object of another type throws ClassCastException, which
        // loadResources catches and answers with reset.
        mCacheMap = (HashMap)reader.readObject();
    }

    protected void writeCache(ObjectOutputStream writer) throws IOException {
        writer.writeObject(mCacheMap);
    }
    
    protected void sortList(List list, DirectoryInfo dir) {
        // Unless the key asks for natural order, paths are ordered by CacheTimeComparator over the
        // directory info; otherwise they use plain String order.
        if (!ResourceUtils.keepsNaturalOrder(mResourceKey) && !ResourceUtils.isNaturalOrderPath(mResourceKey)) {
            Collections.sort(list, new CacheTimeComparator(this, dir));
        } else {
            Collections.sort(list);
        }
    }
    
    // true when the cache-map and the directory content differ
    @Override
    public boolean isDataChanged() {
        // Returns false whenever the directory info is null. A cached path missing from the
        // directory, or a non-temp path that acceptsFile allows and that is not yet cached,
        // returns true. For example, one deleted file is enough.
        DirectoryInfo dirInfo = ResourceUtils.getDirectoryInfo(mResourceKey);
        if (dirInfo != null) {
            // cached entries whose files are gone
            for (Object path : mCacheMap.keySet()) {
                if (!dirInfo.children.containsKey(path)) {
                    return true;
                }
            }
            // accepted files not cached yet
            for (Object path : dirInfo.children.keySet()) {
                if (!mCacheMap.containsKey(path) && !((String) path).endsWith(".temp") && acceptsFile((String) path)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    @Override
    public final void addTask(AsyncDataLoader loader) {
        onBeforeLoad();
        loadResources(loader);
        onAfterLoad();
    }
    
    protected final void loadResources(AsyncDataLoader loader) {
        // load current resource
        mLoadedCount = 0;
        List pendingList = getPendingResources();
        if (pendingList != null) {
            Iterator iter = pendingList.iterator();
            while (iter.hasNext()) {
                addToView(loader, (ResourceItem) iter.next());
            }
        }
        // load cache files
        if (!TextUtils.isEmpty(mResourceKey)) {
            if (mFirstLoad) {
                try {
                    // A missing cache file, as on the first run for a key, just starts from an
                    // empty map. Any other failure is logged and also clears the map.
                    loadCache();
                } catch (FileNotFoundException e) {
                    reset();
                } catch (Exception e) {
                    e.printStackTrace();
                    reset();
                }
                mFirstLoad = false;
            }
            
            mChanged = false;
            DirectoryInfo dirInfo = ResourceUtils.getDirectoryInfo(mResourceKey);
            if (dirInfo != null) {
                
                // add from cache-map to the view
                // add new items start
                Set cacheSet = dirInfo.children.keySet();
                // Copied into a list because the key set cannot be sorted in place.
                List newList = new ArrayList(cacheSet);
                // sort the list
                sortList(newList, dirInfo);
                for(int i = 0; i < newList.size() ; i ++) {
                    String path = (String)newList.get(i);
                    // skip the temp resource files
                    if (path.endsWith(".temp")) continue;
                    
                    // Must come before createResource, because a subclass may read the cached
                    // value for this path there.
                    if (!mCacheMap.containsKey(path)) {
                        addToCache(path);
                        mChanged = true;
                    }
    
                    ResourceItem res = createResource(path);
                    if (res != null) {
                        String title = res.getTitle();
                        // With no keyword every item passes. Otherwise the keyword must occur in
                        // the lowercased title or in the lowercased file name from the directory
                        // info.
                        if ( mSearchKeyword == null || (title != null && title.toLowerCase().contains(mSearchKeyword))
                                || ((FileInfo) dirInfo.children.get(path)).name.toLowerCase().contains(mSearchKeyword)) {
                            addToView(loader, res);
                        }
                    }
                }
                // add new items end
                
                
                // remove un-use items from cache-map start
                newList = new ArrayList(mCacheMap.keySet());
                // Iterates over a copy of the keys so removeFromCache can change the map without a
                // ConcurrentModificationException.
                for(int i = 0; i < newList.size() ; i ++) {
                    String path = (String) newList.get(i);
                    if (!dirInfo.children.containsKey(path)) {
                        removeFromCache(path);
                        mChanged = true;
                    }
                }
                // remove un-use items from cache-map end
            }
            
            // refresh the cache file
            if (mChanged) {
                // A failed save is only logged. The in-memory map is kept, and the next pass that
                // changes it tries again.
                try {
                    saveCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    protected void saveCache() throws IOException {
        
            File cacheFile = new File(mCacheFilePath);
            // The old file is deleted and the whole map is rewritten, so no partial merge with
            // older contents is attempted.
            cacheFile.delete();
            ObjectOutputStream writer = null;
            try {
                writer = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile)));
                writeCache(writer);
            } finally {
                if (writer != null) writer.close();
            }
    }
    
    protected void loadCache() throws IOException, ClassNotFoundException {
            File cacheFile = new File(mCacheFilePath);
            ObjectInputStream reader = null;
            FileInputStream fis = null;
            try {
                // FileInputStream throws FileNotFoundException when no cache file exists, which
                // loadResources treats as an empty cache.
                fis = new FileInputStream(cacheFile);
                reader = new ObjectInputStream(new BufferedInputStream(fis, 16384));
                readCache(reader);
            } finally {
                // Closing the ObjectInputStream closes the file too. If its constructor failed
                // while reading the stream header, only the raw file stream is open and is closed
                // directly.
                if (reader != null) reader.close();
                else if (fis != null) fis.close();
            }
    }
    
    public void setKeyword(String key) {
        // Lowercased like the constructor's keyword, but here the key must be non-null.
        mSearchKeyword = key.toLowerCase();
    }
    
    protected void removeFromCache(String path) {
        mCacheMap.remove(path);
    }
    
    /**
     * Hook for recording a value for a newly seen path; the base version records nothing.
     */
    protected void addToCache(String path) {}
    
    protected ResourceItem createResource(String path) {
        Bundle bundle = new Bundle();
        File file = new File(path);
        bundle.putString("NAME", file.getName());
        // Size is stored as a decimal string, while the modified time is stored as a long.
        bundle.putString("SIZE", String.valueOf(file.length()));
        bundle.putLong("MODIFIED_TIME", file.lastModified());
        bundle.putString("LOCAL_PATH", path);
        ResourceItem res = new ResourceItem();
        res.loadFromBundle(bundle);
        res.setResourceCode(ResourceUtils.getResourceCode(path));
        return res;
    }
    
    protected boolean acceptsFile(String path) {
        // Consulted only by isDataChanged; loadResources does not call it.
        return true;
    }
    
    protected void reset() {
        mCacheMap.clear();
    }
    
    /**
     * Null items, such as images rejected by a subclass, are skipped and do not count. Each item
     * is sent as its own one-element array.
     */
    private void addToView(AsyncDataLoader loader, ResourceItem single) {
        if (single != null) {
            if (mLoadedCount == 0) {
                single.setCode(mTypeName);
            }
            loader.addProgress(new ResourceItem[]{single});
            mLoadedCount++;
        }
    }
}

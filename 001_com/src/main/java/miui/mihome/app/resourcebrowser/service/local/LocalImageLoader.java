/*
 * Wraps the directory loader in the next class so that only files that decode as images become
 * resource items. For each new path it reads just the image bounds and records 1 for a decodable
 * image or 0 for anything else. Paths marked 0 produce no item. Each image item lists its own file
 * as both preview and thumbnail.
 */
package miui.mihome.app.resourcebrowser.service.local;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.app.resourcebrowser.resource.ResourceItem;

public class LocalImageLoader extends LocalResourceLoader {
    private ResourceItem mResource;
    
    /**
     * Reused for every decode; with inJustDecodeBounds set, only the dimensions are read and no
     * pixels are allocated.
     */
    private BitmapFactory.Options mDecodeOpts = new BitmapFactory.Options();
    
    public LocalImageLoader(Context context, Bundle b, String key) {
        this(context, b, key, null);
    }
    public LocalImageLoader(Context context, Bundle b, String key, String searchKeyword) {
        super(context, b, key, searchKeyword);
        mDecodeOpts.inJustDecodeBounds = true;
    }

    @Override
    public List getPendingResources() {
        // Null when there is no current item; loadResources skips a null list, so nothing extra is
        // shown.
        List resources = null;
        if (mResource != null)
        {
            resources = new ArrayList();
            resources.add(mResource);
        }
        return resources;
    }
    
    @Override
    protected void addToCache(String path) {
        BitmapFactory.decodeFile(path, mDecodeOpts);
        // BitmapFactory sets outHeight to -1 when the file cannot be decoded. Each call overwrites
        // it, so the shared options object gives a fresh answer per path.
        if (mDecodeOpts.outHeight == -1) {
            mCacheMap.put(path, (long)0);
        } else {
            mCacheMap.put(path, (long)1);
        }
    }

    @Override
    protected ResourceItem createResource(String path) {
        ResourceItem single;
        // This unboxes the cached flag, so the path must already be in mCacheMap; loadResources
        // calls addToCache first for unseen paths.
        if ((Long)mCacheMap.get(path) == 0) {
            single = null;
        } else {
            single = super.createResource(path);
            Bundle bundle = single.getBundle();
            ArrayList<String> previewPaths = new ArrayList<String>(1);
            previewPaths.add(path);
            bundle.putStringArrayList("LOCAL_PREVIEW", previewPaths);
            bundle.putStringArrayList("LOCAL_THUMBNAIL", previewPaths);
            single.loadFromBundle(bundle);
        }
        return single;
    }
}

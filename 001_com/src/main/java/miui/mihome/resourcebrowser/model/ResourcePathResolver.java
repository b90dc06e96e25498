/*
 * Works out where a Resource's files and download URL live, taking any path already stored on the
 * resource first and otherwise building one from a ResourceContext folder, an identifier and a
 * fixed extension. The online path falls back to a download URL built from the online id and the
 * resource's old status. When the context is self-describing, the meta and content paths are both
 * the resource's download path. Rights paths are keyed by product id, or by hash when there is
 * none, and the secure variant MD5-hashes that key.
 */
package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;
import android.util.Log;

import com.miui.mihome.common.Md5Util;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;

public class ResourcePathResolver implements ResourcePaths {
    private Resource resource;
    private ResourceContext resourceContext;

    public ResourcePathResolver(Resource resource) {
        // Takes the context from the ResourceManager singleton, so that context must be set up
        // before this constructor is used.
        this(resource, ResourceManager.getInstance().getResourceContext());
    }

    public ResourcePathResolver(Resource resource, ResourceContext resourceContext) {
        this.resource = resource;
        this.resourceContext = resourceContext;
    }

    /**
     * Returns the stored online path if non-empty; otherwise, with a non-empty online id, asks
     * OnlineRequestUrls for a download URL flagged with whether the status is old. With neither,
     * the result stays empty or null.
     */
    public String getOnlinePath() {
        String path = this.resource.getOnlinePath();
        if (TextUtils.isEmpty(path)) {
            String id = this.resource.getOnlineId();
            if (!TextUtils.isEmpty(id)) {
                path = new OnlineRequestUrls(this.resourceContext).getDownloadUrl(id, new ResourceStatusResolver(this.resource).getStatus().isOld()).getFinalGetUrl();
            }
        }
        return path;
    }

    /**
     * Result is null when the context is not self-describing, no meta path is stored and the local
     * id is empty; otherwise for local id "abc" it is the meta folder followed by "abc.mrm".
     */
    public String getMetaPath() {
        String path = null;
        if (this.resourceContext.isSelfDescribing()) {
            path = this.resource.getDownloadPath();
        } else if (this.resource.getMetaPath() != null) {
            path = this.resource.getMetaPath();
        } else {
            String localId = this.resource.getLocalId();
            if (!TextUtils.isEmpty(localId)) {
                path = this.resourceContext.getMetaFolder() + localId + ".mrm";
            }
        }
        return path;
    }

    /**
     * Same precedence as getMetaPath, but with the content folder and the ".mrc" extension.
     */
    public String getContentPath() {
        String path = null;
        if (this.resourceContext.isSelfDescribing()) {
            path = this.resource.getDownloadPath();
        } else if (this.resource.getContentPath() != null) {
            path = this.resource.getContentPath();
        } else {
            String localId = this.resource.getLocalId();
            if (!TextUtils.isEmpty(localId)) {
                path = this.resourceContext.getContentFolder() + localId + ".mrc";
            }
        }
        return path;
    }

    /**
     * Never null from this method itself: with no stored path and no product id, the hash is used,
     * so product id "p1" gives the rights folder plus "p1.mra".
     */
    public String getRightsPath() {
        String path;
        if (this.resource.getRightsPath() != null) {
            path = this.resource.getRightsPath();
        } else {
            String pid = this.resource.getProductId();
            path = !TextUtils.isEmpty(pid) ? this.resourceContext.getRightsFolder() + pid + ".mra" : this.resourceContext.getRightsFolder() + this.resource.getHash() + ".mra";
        }
        return path;
    }

    /**
     * Builds the ".mra2" name from MD5 of the product id, or of the hash when the product id is
     * empty, and logs the key alongside its digest.
     */
    public String getSecureRightsPath() {
        String pid = this.resource.getProductId();
        String path = !TextUtils.isEmpty(pid) ? this.resourceContext.getRightsFolder() + Md5Util.md5(pid) + ".mra2" : this.resourceContext.getRightsFolder() + Md5Util.md5(this.resource.getHash()) + ".mra2";
        if (!TextUtils.isEmpty(pid)) {
            Log.i("Theme", "productId :" + pid + "----- MD5 :" + Md5Util.md5(pid));
        } else {
            Log.i("Theme", "Hash :" + this.resource.getHash() + "----- MD5 :" + Md5Util.md5(this.resource.getHash()));
        }
        return path;
    }
}

/*
 * Finds where a related resource's content and meta files live. A path already stored on the
 * RelatedResource wins. Otherwise the path is built from the resource's local id and resource code
 * and from the folders of the shared ResourceContext. Both getters take the same steps and differ
 * only in the context folder and the file extension.
 */
package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;

import java.io.File;

import miui.mihome.task.FileHelper;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.ResourceContext;

public class RelatedResourcePaths implements ResourcePaths {
    private RelatedResource relatedResource;
    private ResourceContext resourceContext;

    public RelatedResourcePaths(RelatedResource relatedResource, ResourceContext resourceContext) {
        this.relatedResource = relatedResource;
        this.resourceContext = resourceContext;
    }

    public String getContentPath() {
        if (this.relatedResource.getContentPath() != null) {
            return this.relatedResource.getContentPath();
        }
        // Without a stored path a local id is required. A null or empty id returns null instead of
        // a partial path.
        String localId = this.relatedResource.getLocalId();
        if (TextUtils.isEmpty(localId)) {
            return null;
        }
        String withTrailingSeparator = FileHelper.withTrailingSeparator(this.relatedResource.getResourceCode());
        // The prefix is the parent of the context's content folder, so for /a/b/content it starts
        // from /a/b. The resource code follows as a sub-folder, then the local id plus .mrc.
        return new StringBuilder(FileHelper.withTrailingSeparator(new File(this.resourceContext.getContentFolder()).getParent())).append(withTrailingSeparator).append(localId).append(".mrc").toString();
    }

    public String getMetaPath() {
        if (this.relatedResource.getMetaPath() != null) {
            return this.relatedResource.getMetaPath();
        }
        String localId = this.relatedResource.getLocalId();
        if (TextUtils.isEmpty(localId)) {
            return null;
        }
        String withTrailingSeparator = FileHelper.withTrailingSeparator(this.relatedResource.getResourceCode());
        // Same layout as getContentPath, but from the meta folder's parent and with .mrm.
        return new StringBuilder(FileHelper.withTrailingSeparator(new File(this.resourceContext.getMetaFolder()).getParent())).append(withTrailingSeparator).append(localId).append(".mrm").toString();
    }
}

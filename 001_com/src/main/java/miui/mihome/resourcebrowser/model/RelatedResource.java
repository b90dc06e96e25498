package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * A link from a resource to a parent or sub resource: its local id, resource code and extra meta,
 * and the content and meta paths when they are stored explicitly (RelatedResourcePaths derives them
 * otherwise).
 */
public class RelatedResource implements Serializable {
    private static final long serialVersionUID = 1L;

    private String localId;
    private String resourceCode;
    private String contentPath;
    private String metaPath;
    private Map extraMeta;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getContentPath() {
        return contentPath;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public String getMetaPath() {
        return metaPath;
    }

    public void setMetaPath(String metaPath) {
        this.metaPath = metaPath;
    }

    /** The related resource's own meta (a theme's title, author ...), stored with the link. */
    public void setExtraMeta(Map extraMeta) {
        this.extraMeta = extraMeta;
    }

    public boolean isEqual(Object o) {
        if (!(o instanceof RelatedResource)) {
            return false;
        }
        RelatedResource other = (RelatedResource) o;
        return TextUtils.equals(localId, other.localId) && TextUtils.equals(resourceCode, other.resourceCode)
                && TextUtils.equals(contentPath, other.contentPath) && TextUtils.equals(metaPath, other.metaPath);
    }
}

/*
 * Carries everything known about one resource: descriptive text, local ids and file paths, online
 * ids and paths, preview and thumbnail lists, related resources, free-form extra metadata and a
 * status. Fields fall into a local group and an online group. clearLocalProperties and
 * mergeLocalProperties act on the first group, and clearOnlineProperties and mergeOnlineProperties
 * on the second. reset clears both groups plus the shared fields, and updateFrom runs both merges.
 * isEqual compares the data field by field instead of overriding equals. The status is read and
 * written by ResourceStatusResolver through the protected getStatus and setStatus.
 */
package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Resource implements Serializable {
    public static final String AUTHOR = "author";
    public static final String BUILD_IN_PREVIEWS = "buildInPreviews";
    public static final String BUILD_IN_THUMBNAILS = "buildInThumbnails";
    public static final String CONTENT_PATH = "contentPath";
    public static final String DESCRIPTION = "description";
    public static final String DESIGNER = "designer";
    public static final String DOWNLOAD_COUNT = "downloadCount";
    public static final String DOWNLOAD_PATH = "downloadPath";
    public static final String EXTRA_META = "extraMeta";
    public static final String HASH = "hash";
    public static final String LOCAL_ID = "localId";
    public static final String META_PATH = "metaPath";
    public static final String ONLINE_ID = "onlineId";
    public static final String ONLINE_PATH = "onlinePath";
    public static final String PARENT_RESOURCES = "parentResources";
    public static final String PLATFORM = "platform";
    public static final String PREVIEWS = "previews";
    public static final String PRODUCT_ID = "productId";
    public static final String RIGHTS_PATH = "rightsPath";
    public static final String SIZE = "size";
    public static final String SUB_RESOURCES = "subResources";
    public static final String THUMBNAILS = "thumbnails";
    public static final String TITLE = "title";
    public static final String UPDATED_TIME = "updatedTime";
    public static final String VERSION = "version";
    private static final long serialVersionUID = 1;
    private String author;
    /**
     * The list fields start as empty lists, not null. Setters and merges can later swap in other
     * list objects, including ones owned by another resource.
     */
    private List buildInPreviews = new ArrayList();
    private List buildInThumbnails = new ArrayList();
    private String contentPath;
    private String description;
    private String designer;
    private String downloadCount;
    private String downloadPath;
    /**
     * Free-form string pairs. getProductId reads its assemblyId entry as a fallback, and both
     * merges add into this map instead of replacing it.
     */
    private Map extraMeta = new HashMap();
    private String hash;
    private String localId;
    private String metaPath;
    private long modifiedTime;
    private String onlineId;
    private String onlinePath;
    private List parentResources = new ArrayList();
    private int platform;
    private List previews = new ArrayList();
    private boolean productBought;
    private String productId;
    /**
     * Starts at -1, and clearOnlineProperties puts it back to -1.
     */
    private int productPrice = -1;
    private String rightsPath;
    private long size;
    /**
     * Belongs to neither property group and is ignored by isEqual. Only setStatus and reset change
     * it here.
     */
    private ResourceStatus status;
    private List subResources = new ArrayList();
    private List thumbnails = new ArrayList();
    private String title;
    private long updatedTime;
    private String version;

    /**
     * Used by the id and path setters, so values passed through them are stored without
     * surrounding whitespace. A null passes through as null.
     */
    private String trimOrNull(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Null-tolerant equality for isEqual: identical references or two nulls match; otherwise the
     * left value's equals decides.
     */
    private boolean equals(Object left, Object right) {
        return left == right || (left != null && right != null && left.equals(right));
    }

    /**
     * The add methods append to whatever list object the field holds now, which after a merge or a
     * set call may be the same list another resource holds.
     */
    public void addBuildInPreview(String path) {
        this.buildInPreviews.add(path);
    }

    public void addBuildInThumbnail(String path) {
        this.buildInThumbnails.add(path);
    }

    public void addParentResources(RelatedResource relatedResource) {
        this.parentResources.add(relatedResource);
    }

    public void addPreview(PathEntry pathEntry) {
        this.previews.add(pathEntry);
    }

    public void addSubResources(RelatedResource relatedResource) {
        this.subResources.add(relatedResource);
    }

    public void addThumbnail(PathEntry pathEntry) {
        this.thumbnails.add(pathEntry);
    }

    public void clearBuildInPreviews() {
        this.buildInPreviews.clear();
    }

    public void clearBuildInThumbnails() {
        this.buildInThumbnails.clear();
    }

    public void clearExtraMeta() {
        this.extraMeta.clear();
    }

    /**
     * Lists are cleared in place, so a list shared through a merge is emptied for the other
     * resource as well. downloadPath, size and platform are copied by mergeLocalProperties but are
     * left alone here; only reset clears them.
     */
    public void clearLocalProperties() {
        this.localId = null;
        this.hash = null;
        this.modifiedTime = 0;
        this.buildInThumbnails.clear();
        this.buildInPreviews.clear();
        this.parentResources.clear();
        this.subResources.clear();
        this.metaPath = null;
        this.contentPath = null;
        this.rightsPath = null;
    }

    /**
     * productPrice goes back to -1. Fields that mergeOnlineProperties also copies, such as title,
     * size and updatedTime, survive until reset.
     */
    public void clearOnlineProperties() {
        this.onlineId = null;
        this.productId = null;
        this.thumbnails.clear();
        this.previews.clear();
        this.productPrice = -1;
        this.productBought = false;
        this.onlinePath = null;
    }

    public void clearParentResources() {
        this.parentResources.clear();
    }

    public void clearPreviews() {
        this.previews.clear();
    }

    public void clearSubResources() {
        this.subResources.clear();
    }

    public void clearThumbnails() {
        this.thumbnails.clear();
    }

    public String getAuthor() {
        return this.author;
    }

    public List getBuildInPreviews() {
        return this.buildInPreviews;
    }

    public List getBuildInThumbnails() {
        return this.buildInThumbnails;
    }

    public String getContentPath() {
        return this.contentPath;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDesigner() {
        return this.designer;
    }

    public String getDownloadCount() {
        return this.downloadCount;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    /**
     * The stored value is cast to String, so a map handed in through setExtraMeta holding another
     * type would throw ClassCastException here.
     */
    public String getExtraMeta(String key) {
        return (String) this.extraMeta.get(key);
    }

    /**
     * Returns defaultValue both when the key is absent and when it maps to null.
     */
    public String getExtraMeta(String key, String defaultValue) {
        String value = (String) this.extraMeta.get(key);
        return value == null ? defaultValue : value;
    }

    public Map getExtraMeta() {
        return this.extraMeta;
    }

    public String getHash() {
        return this.hash;
    }

    public String getLocalId() {
        return this.localId;
    }

    public String getMetaPath() {
        return this.metaPath;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public String getOnlineId() {
        return this.onlineId;
    }

    public String getOnlinePath() {
        return this.onlinePath;
    }

    public List getParentResources() {
        return this.parentResources;
    }

    public int getPlatform() {
        return this.platform;
    }

    public List getPreviews() {
        return this.previews;
    }

    public String getProductId() {
        // A null or empty productId falls back to the assemblyId extra entry, which may itself be
        // null. For example, productId "" with assemblyId "42" returns "42".
        return TextUtils.isEmpty(this.productId) ? getExtraMeta("assemblyId") : this.productId;
    }

    public int getProductPrice() {
        return this.productPrice;
    }

    public String getRightsPath() {
        return this.rightsPath;
    }

    public long getSize() {
        return this.size;
    }

    protected ResourceStatus getStatus() {
        return this.status;
    }

    public List getSubResources() {
        return this.subResources;
    }

    public List getThumbnails() {
        return this.thumbnails;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdatedTime() {
        return this.updatedTime;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isEqual(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Resource resource = (Resource) obj;
        // Ids, paths, text, numbers and the four thumbnail and preview lists go through the
        // null-tolerant helper. The lists therefore match element by element with equals, and
        // PathEntry entries match on both paths. productPrice, productBought and status never
        // affect the result.
        if (!equals(this.localId, resource.localId) || !equals(this.onlineId, resource.onlineId) || !equals(this.productId, resource.productId) || !equals(this.downloadPath, resource.downloadPath) || !equals(this.hash, resource.hash) || !equals(Long.valueOf(this.size), Long.valueOf(resource.size)) || !equals(Long.valueOf(this.updatedTime), Long.valueOf(resource.updatedTime)) || !equals(Long.valueOf(this.modifiedTime), Long.valueOf(resource.modifiedTime)) || !equals(Integer.valueOf(this.platform), Integer.valueOf(resource.platform)) || !equals(this.title, resource.title) || !equals(this.description, resource.description) || !equals(this.author, resource.author) || !equals(this.designer, resource.designer) || !equals(this.version, resource.version) || !equals(this.downloadCount, resource.downloadCount) || !equals(this.buildInThumbnails, resource.buildInThumbnails) || !equals(this.buildInPreviews, resource.buildInPreviews) || !equals(this.thumbnails, resource.thumbnails) || !equals(this.previews, resource.previews)) {
            return false;
        }
        // Parent resources are compared pairwise in order with RelatedResource.isEqual, so the
        // same items in another order count as different. The same list object on both sides skips
        // the loop.
        if (this.parentResources != resource.parentResources) {
            if (this.parentResources == null || resource.parentResources == null) {
                return false;
            }
            if (this.parentResources.size() != resource.parentResources.size()) {
                return false;
            }
            for (int i = 0; i < this.parentResources.size(); i++) {
                if (!((RelatedResource) this.parentResources.get(i)).isEqual(resource.parentResources.get(i))) {
                    return false;
                }
            }
        }
        // Sub-resources follow the same ordered pairwise rule as parent resources.
        if (this.subResources != resource.subResources) {
            if (this.subResources == null || resource.subResources == null) {
                return false;
            }
            if (this.subResources.size() != resource.subResources.size()) {
                return false;
            }
            for (int i2 = 0; i2 < this.subResources.size(); i2++) {
                if (!((RelatedResource) this.subResources.get(i2)).isEqual(resource.subResources.get(i2))) {
                    return false;
                }
            }
        }
        // extraMeta goes through Map.equals, so only the set of keys and values counts, not their
        // order.
        if (!equals(this.extraMeta, resource.extraMeta) || !equals(this.metaPath, resource.metaPath) || !equals(this.contentPath, resource.contentPath) || !equals(this.rightsPath, resource.rightsPath) || !equals(this.onlinePath, resource.onlinePath)) {
            return false;
        }
        return true;
    }

    public boolean isProductBought() {
        return this.productBought;
    }

    /**
     * A null argument or this same object leaves everything unchanged. The four lists are assigned
     * by reference, so both resources then share those list objects. extraMeta entries are instead
     * copied into this resource's own map, with the other resource's values winning on shared
     * keys.
     */
    public void mergeLocalProperties(Resource resource) {
        if (this != resource && resource != null) {
            this.localId = resource.localId;
            this.downloadPath = resource.downloadPath;
            this.hash = resource.hash;
            this.modifiedTime = resource.modifiedTime;
            this.size = resource.size;
            this.platform = resource.platform;
            this.buildInThumbnails = resource.buildInThumbnails;
            this.buildInPreviews = resource.buildInPreviews;
            this.parentResources = resource.parentResources;
            this.subResources = resource.subResources;
            this.extraMeta.putAll(resource.extraMeta);
            this.metaPath = resource.metaPath;
            this.contentPath = resource.contentPath;
            this.rightsPath = resource.rightsPath;
        }
    }

    /**
     * Same rules as mergeLocalProperties: lists are shared by reference and extraMeta gains
     * entries through putAll. size is written here too, so with different sources the last merge
     * run decides it.
     */
    public void mergeOnlineProperties(Resource resource) {
        if (this != resource && resource != null) {
            this.onlineId = resource.onlineId;
            this.productId = resource.productId;
            this.size = resource.size;
            this.updatedTime = resource.updatedTime;
            this.title = resource.title;
            this.description = resource.description;
            this.author = resource.author;
            this.designer = resource.designer;
            this.version = resource.version;
            this.downloadCount = resource.downloadCount;
            this.thumbnails = resource.thumbnails;
            this.previews = resource.previews;
            this.extraMeta.putAll(resource.extraMeta);
            this.productPrice = resource.productPrice;
            this.productBought = resource.productBought;
            this.onlinePath = resource.onlinePath;
        }
    }

    public void putExtraMeta(String key, String value) {
        this.extraMeta.put(key, value);
    }

    /**
     * Clears both groups, then the shared fields, leaving productPrice at -1 and status null. List
     * and map objects are emptied in place rather than replaced.
     */
    public void reset() {
        clearLocalProperties();
        clearOnlineProperties();
        this.downloadPath = null;
        this.size = 0;
        this.platform = 0;
        this.title = null;
        this.description = null;
        this.author = null;
        this.designer = null;
        this.version = null;
        this.downloadCount = null;
        this.updatedTime = 0;
        this.extraMeta.clear();
        this.status = null;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBuildInPreviews(List buildInPreviews) {
        this.buildInPreviews = buildInPreviews;
    }

    public void setBuildInThumbnails(List buildInThumbnails) {
        this.buildInThumbnails = buildInThumbnails;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = trimOrNull(contentPath);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = trimOrNull(downloadPath);
    }

    /**
     * Stores the given map object itself. Later putExtraMeta calls and merges write into that map,
     * and a null map makes those calls throw.
     */
    public void setExtraMeta(Map map) {
        this.extraMeta = map;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLocalId(String localId) {
        this.localId = trimOrNull(localId);
    }

    public void setMetaPath(String metaPath) {
        this.metaPath = trimOrNull(metaPath);
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOnlineId(String onlineId) {
        this.onlineId = trimOrNull(onlineId);
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = trimOrNull(onlinePath);
    }

    public void setParentResources(List parentResources) {
        this.parentResources = parentResources;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPreviews(List previews) {
        this.previews = previews;
    }

    public void setProductBought(boolean z) {
        this.productBought = z;
    }

    public void setProductId(String str) {
        this.productId = trimOrNull(str);
    }

    public void setProductPrice(int i) {
        this.productPrice = i;
    }

    public void setRightsPath(String str) {
        this.rightsPath = trimOrNull(str);
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(ResourceStatus resourceStatus) {
        this.status = resourceStatus;
    }

    public void setSubResources(List subResources) {
        this.subResources = subResources;
    }

    public void setThumbnails(List thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Both merges read the same source, so fields they both copy, such as size, end with that
     * source's value. extraMeta keeps its own entries and gains the source's.
     */
    public void updateFrom(Resource resource) {
        mergeLocalProperties(resource);
        mergeOnlineProperties(resource);
    }
}

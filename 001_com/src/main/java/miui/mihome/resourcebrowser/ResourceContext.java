/*
 * Holds the settings of one resource browser as plain fields with unchecked getters and setters,
 * plus a map of extra values by key. Only some fields decide equality: key collects them into an
 * array, and equals and hashCode both work on that array, so the two always agree. Instances are
 * mutable, so a context used as a map or set key must not have a key field changed afterwards, or
 * it can no longer be found.
 */
package miui.mihome.resourcebrowser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What one resource browser works on: the kind of resource (code, title, format, extension), its
 * folders, its caches, the activities that show it and extra values by key. It goes into intents
 * as an extra and serves as a cache key, so it is Serializable and compares by value.
 */
public class ResourceContext implements Serializable {
    /**
     * Changing this number makes contexts serialized under the old value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The code is among the fields that decide equality; the title, stamp and extension are not.
     */
    private String resourceCode;
    private String resourceTitle;
    private String resourceStamp;
    private String resourceExtension;
    private String currentUsingPath;
    private String trackId;
    /**
     * None of the cache folders takes part in equals, so two contexts that differ only in these
     * are equal and share one hash code.
     */
    private String baseDataCacheFolder;
    private String baseImageCacheFolder;
    private String listCacheFolder;
    private String detailCacheFolder;
    private String categoryCacheFolder;
    private String recommendCacheFolder;
    private String versionCacheFolder;
    private String associationCacheFolder;
    private String thumbnailCacheFolder;
    private String previewCacheFolder;
    private String recommendImageCacheFolder;
    /**
     * The download, meta and content folders take part in equality, unlike the rights, build-in
     * image, index and async import folders.
     */
    private String downloadFolder;
    private String metaFolder;
    private String contentFolder;
    private String rightsFolder;
    private String buildInImageFolder;
    private String indexFolder;
    private String asyncImportFolder;
    /**
     * The activities are stored as separate package and class strings, with no check that they
     * name an existing activity.
     */
    private String tabActivityPackage;
    private String tabActivityClass;
    private String searchActivityPackage;
    private String searchActivityClass;
    private String recommendActivityPackage;
    private String recommendActivityClass;
    private String detailActivityPackage;
    private String detailActivityClass;
    /**
     * Numbers start at 0 and boolean flags at false until set; no setter checks a range.
     */
    private int resourceFormat;
    private int displayType;
    private int currentPlatform;
    private int thumbnailImageWidth;
    private int previewImageWidth;
    private int recommendImageWidth;
    /**
     * The only number that starts at something other than 0; setPageItemCount accepts any value,
     * including 0 or a negative one.
     */
    private int pageItemCount = 30;
    private boolean picker;
    private boolean selfDescribing;
    private boolean recommendSupported;
    private boolean categorySupported;
    private boolean versionSupported;
    private boolean platformSupported;
    private boolean fontPurchase;
    private boolean isThumbnailPngFormat;
    /**
     * The two lists and the map start empty rather than null, so the getters give a usable
     * collection until a setter puts null in.
     */
    private List<String> sourceFolders = new ArrayList<String>();
    private List<String> buildInImagePrefixes = new ArrayList<String>();
    /**
     * Values may be any Object, but the context serializes only if each stored value is itself
     * serializable; every value also counts toward equality through the map's equals.
     */
    private HashMap<String, Object> extraMeta = new HashMap<String, Object>();

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getResourceStamp() {
        return resourceStamp;
    }

    public void setResourceStamp(String resourceStamp) {
        this.resourceStamp = resourceStamp;
    }

    public String getResourceExtension() {
        return resourceExtension;
    }

    public void setResourceExtension(String resourceExtension) {
        this.resourceExtension = resourceExtension;
    }

    public String getCurrentUsingPath() {
        return currentUsingPath;
    }

    public void setCurrentUsingPath(String currentUsingPath) {
        this.currentUsingPath = currentUsingPath;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getBaseDataCacheFolder() {
        return baseDataCacheFolder;
    }

    public void setBaseDataCacheFolder(String baseDataCacheFolder) {
        this.baseDataCacheFolder = baseDataCacheFolder;
    }

    public String getBaseImageCacheFolder() {
        return baseImageCacheFolder;
    }

    public void setBaseImageCacheFolder(String baseImageCacheFolder) {
        this.baseImageCacheFolder = baseImageCacheFolder;
    }

    public String getListCacheFolder() {
        return listCacheFolder;
    }

    public void setListCacheFolder(String listCacheFolder) {
        this.listCacheFolder = listCacheFolder;
    }

    public String getDetailCacheFolder() {
        return detailCacheFolder;
    }

    public void setDetailCacheFolder(String detailCacheFolder) {
        this.detailCacheFolder = detailCacheFolder;
    }

    public String getCategoryCacheFolder() {
        return categoryCacheFolder;
    }

    public void setCategoryCacheFolder(String categoryCacheFolder) {
        this.categoryCacheFolder = categoryCacheFolder;
    }

    public String getRecommendCacheFolder() {
        return recommendCacheFolder;
    }

    public void setRecommendCacheFolder(String recommendCacheFolder) {
        this.recommendCacheFolder = recommendCacheFolder;
    }

    public String getVersionCacheFolder() {
        return versionCacheFolder;
    }

    public void setVersionCacheFolder(String versionCacheFolder) {
        this.versionCacheFolder = versionCacheFolder;
    }

    public String getAssociationCacheFolder() {
        return associationCacheFolder;
    }

    public void setAssociationCacheFolder(String associationCacheFolder) {
        this.associationCacheFolder = associationCacheFolder;
    }

    public String getThumbnailCacheFolder() {
        return thumbnailCacheFolder;
    }

    public void setThumbnailCacheFolder(String thumbnailCacheFolder) {
        this.thumbnailCacheFolder = thumbnailCacheFolder;
    }

    public String getPreviewCacheFolder() {
        return previewCacheFolder;
    }

    public void setPreviewCacheFolder(String previewCacheFolder) {
        this.previewCacheFolder = previewCacheFolder;
    }

    public String getRecommendImageCacheFolder() {
        return recommendImageCacheFolder;
    }

    public void setRecommendImageCacheFolder(String recommendImageCacheFolder) {
        this.recommendImageCacheFolder = recommendImageCacheFolder;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public void setDownloadFolder(String downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public String getMetaFolder() {
        return metaFolder;
    }

    public void setMetaFolder(String metaFolder) {
        this.metaFolder = metaFolder;
    }

    public String getContentFolder() {
        return contentFolder;
    }

    public void setContentFolder(String contentFolder) {
        this.contentFolder = contentFolder;
    }

    public String getRightsFolder() {
        return rightsFolder;
    }

    public void setRightsFolder(String rightsFolder) {
        this.rightsFolder = rightsFolder;
    }

    public String getBuildInImageFolder() {
        return buildInImageFolder;
    }

    public void setBuildInImageFolder(String buildInImageFolder) {
        this.buildInImageFolder = buildInImageFolder;
    }

    public String getIndexFolder() {
        return indexFolder;
    }

    public void setIndexFolder(String indexFolder) {
        this.indexFolder = indexFolder;
    }

    public String getAsyncImportFolder() {
        return asyncImportFolder;
    }

    public void setAsyncImportFolder(String asyncImportFolder) {
        this.asyncImportFolder = asyncImportFolder;
    }

    public String getTabActivityPackage() {
        return tabActivityPackage;
    }

    public void setTabActivityPackage(String tabActivityPackage) {
        this.tabActivityPackage = tabActivityPackage;
    }

    public String getTabActivityClass() {
        return tabActivityClass;
    }

    public void setTabActivityClass(String tabActivityClass) {
        this.tabActivityClass = tabActivityClass;
    }

    public String getSearchActivityPackage() {
        return searchActivityPackage;
    }

    public void setSearchActivityPackage(String searchActivityPackage) {
        this.searchActivityPackage = searchActivityPackage;
    }

    public String getSearchActivityClass() {
        return searchActivityClass;
    }

    public void setSearchActivityClass(String searchActivityClass) {
        this.searchActivityClass = searchActivityClass;
    }

    public String getRecommendActivityPackage() {
        return recommendActivityPackage;
    }

    public void setRecommendActivityPackage(String recommendActivityPackage) {
        this.recommendActivityPackage = recommendActivityPackage;
    }

    public String getRecommendActivityClass() {
        return recommendActivityClass;
    }

    public void setRecommendActivityClass(String recommendActivityClass) {
        this.recommendActivityClass = recommendActivityClass;
    }

    public String getDetailActivityPackage() {
        return detailActivityPackage;
    }

    public void setDetailActivityPackage(String detailActivityPackage) {
        this.detailActivityPackage = detailActivityPackage;
    }

    public String getDetailActivityClass() {
        return detailActivityClass;
    }

    public void setDetailActivityClass(String detailActivityClass) {
        this.detailActivityClass = detailActivityClass;
    }

    public int getResourceFormat() {
        return resourceFormat;
    }

    public void setResourceFormat(int resourceFormat) {
        this.resourceFormat = resourceFormat;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getCurrentPlatform() {
        return currentPlatform;
    }

    public void setCurrentPlatform(int currentPlatform) {
        this.currentPlatform = currentPlatform;
    }

    public int getThumbnailImageWidth() {
        return thumbnailImageWidth;
    }

    public void setThumbnailImageWidth(int thumbnailImageWidth) {
        this.thumbnailImageWidth = thumbnailImageWidth;
    }

    public int getPreviewImageWidth() {
        return previewImageWidth;
    }

    public void setPreviewImageWidth(int previewImageWidth) {
        this.previewImageWidth = previewImageWidth;
    }

    public int getRecommendImageWidth() {
        return recommendImageWidth;
    }

    public void setRecommendImageWidth(int recommendImageWidth) {
        this.recommendImageWidth = recommendImageWidth;
    }

    public int getPageItemCount() {
        return pageItemCount;
    }

    public void setPageItemCount(int pageItemCount) {
        this.pageItemCount = pageItemCount;
    }

    public boolean isPicker() {
        return picker;
    }

    public void setPicker(boolean picker) {
        this.picker = picker;
    }

    public boolean isSelfDescribing() {
        return selfDescribing;
    }

    public void setSelfDescribing(boolean selfDescribing) {
        this.selfDescribing = selfDescribing;
    }

    public boolean isRecommendSupported() {
        return recommendSupported;
    }

    public void setRecommendSupported(boolean recommendSupported) {
        this.recommendSupported = recommendSupported;
    }

    public boolean isCategorySupported() {
        return categorySupported;
    }

    public void setCategorySupported(boolean categorySupported) {
        this.categorySupported = categorySupported;
    }

    public boolean isVersionSupported() {
        return versionSupported;
    }

    public void setVersionSupported(boolean versionSupported) {
        this.versionSupported = versionSupported;
    }

    public boolean isPlatformSupported() {
        return platformSupported;
    }

    public void setPlatformSupported(boolean platformSupported) {
        this.platformSupported = platformSupported;
    }

    public boolean isFontPurchase() {
        return fontPurchase;
    }

    public void setFontPurchase(boolean fontPurchase) {
        this.fontPurchase = fontPurchase;
    }

    public boolean getIsThumbnailPngFormat() {
        return isThumbnailPngFormat;
    }

    public void setIsThumbnailPngFormat(boolean isThumbnailPngFormat) {
        this.isThumbnailPngFormat = isThumbnailPngFormat;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this context and its hash code.
     */
    public List<String> getSourceFolders() {
        return sourceFolders;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here and in equals.
     */
    public void setSourceFolders(List<String> sourceFolders) {
        this.sourceFolders = sourceFolders;
    }

    public List<String> getBuildInImagePrefixes() {
        return buildInImagePrefixes;
    }

    public void setBuildInImagePrefixes(List<String> buildInImagePrefixes) {
        this.buildInImagePrefixes = buildInImagePrefixes;
    }

    /**
     * Gives null both for a missing key and for a key stored with null.
     */
    public Object getExtraMeta(String key) {
        return extraMeta.get(key);
    }

    public Object getExtraMeta(String key, Object defaultValue) {
        Object value = extraMeta.get(key);
        // A stored null counts as absent: after putExtraMeta("k", null), getExtraMeta("k", 5)
        // returns 5, as it does for a key never put.
        return value != null ? value : defaultValue;
    }

    public void putExtraMeta(String key, Object value) {
        // Replaces any earlier value for the key, and the change alters the hash code because the
        // map is part of the key array.
        extraMeta.put(key, value);
    }

    private Object[] key() {
        // deepEquals compares the boxed integers and booleans by value, and the lists and the map
        // by content, the lists in element order. Fields left out here, such as the title or the
        // thumbnail width, never affect equality.
        return new Object[] {resourceCode, resourceFormat, displayType, picker, sourceFolders, downloadFolder, metaFolder,
                contentFolder, currentUsingPath, trackId, extraMeta};
    }

    @Override
    public boolean equals(Object o) {
        // A null key field matches a null field on the other side, and instanceof also accepts
        // subclass instances with the same key fields.
        return o instanceof ResourceContext && java.util.Arrays.deepEquals(key(), ((ResourceContext) o).key());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so equal contexts always get equal hash codes. The
        // value changes with any key field, with the list contents or with the extra map.
        return java.util.Arrays.deepHashCode(key());
    }
}

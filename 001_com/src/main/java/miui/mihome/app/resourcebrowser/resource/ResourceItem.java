/*
 * Holds one browsable resource, filled from a Bundle by loadFromBundle and read back through
 * getters; JsonResourceParser builds those bundles from JSON. The bundle passed in is kept as the
 * item's backing store, so setStatus writes the new status both into that bundle and into the
 * field. Equality and hash code both come from the local path alone.
 */
package miui.mihome.app.resourcebrowser.resource;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ResourceItem {
    private Bundle bundle;
    private String code;
    private List<String> localPreviews;
    private String localPath;
    private List<String> localThumbnails;
    private String mId;
    private int mStatus;
    private long modifiedTime;
    private List<String> onlinePreviews;
    private String onlinePath;
    private List<String> onlineThumbnails;
    private int platformVersion;
    private String resourceCode;
    private long size;
    private String title;

    /**
     * Starts every list empty so the getters return empty lists, not null, when a bundle lacks the
     * matching key.
     */
    public ResourceItem() {
        this.localThumbnails = new ArrayList();
        this.localPreviews = new ArrayList();
        this.onlineThumbnails = new ArrayList();
        this.onlinePreviews = new ArrayList();
    }

    /**
     * Reads an int stored as a string; a missing key or unparsable text gives 0, e.g. "2048" gives
     * 2048, while "3000000000" exceeds int range, fails to parse and gives 0.
     */
    private int parseIntExtra(Bundle bundle, String key) {
        String intStr = bundle.getString(key);
        if (intStr != null) {
            try {
                return Integer.parseInt(intStr);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    /**
     * Needs loadFromBundle to have run first, since only it sets bundle.
     */
    public void setStatus(int status) {
        this.bundle.putInt("STATUS", status);
        this.mStatus = status;
    }

    /**
     * Returns null instead of throwing when index is at or past the list's end.
     */
    public String getLocalThumbnail(int index) {
        return index >= this.localThumbnails.size() ? null : this.localThumbnails.get(index);
    }

    public String getOnlineThumbnail(int index) {
        return index >= this.onlineThumbnails.size() ? null : this.onlineThumbnails.get(index);
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    /**
     * Two items are equal when their local paths match, whatever their other fields; hashCode uses
     * the same path so the two stay consistent.
     */
    public boolean equals(Object that) {
        if (that instanceof ResourceItem) {
            return this.localPath.equals(((ResourceItem) that).localPath);
        }
        return false;
    }

    public String getId() {
        return this.mId;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public String getTitle() {
        return this.title;
    }

    public int hashCode() {
        return this.localPath.hashCode();
    }

    public String getCode() {
        return this.code;
    }

    public List<String> getLocalThumbnails() {
        return this.localThumbnails;
    }

    public List<String> getLocalPreviews() {
        return this.localPreviews;
    }

    /**
     * Keeps a reference to the given bundle, then reads each known key from it.
     */
    public void loadFromBundle(Bundle bundle) {
        this.bundle = bundle;
        this.mId = bundle.getString("ID");
        this.title = bundle.getString("NAME");
        this.localPath = bundle.getString("LOCAL_PATH");
        this.onlinePath = bundle.getString("ONLINE_PATH");
        // SIZE arrives as a string, since JsonResourceParser writes it with String.valueOf, so it
        // goes through parseIntExtra.
        this.size = (long) parseIntExtra(bundle, "SIZE");
        List<String> localThumbnail = bundle.getStringArrayList("LOCAL_THUMBNAIL");
        // Each list is replaced only when its key is present, so an ID-only bundle, as
        // parseResourceIds builds, leaves the lists empty.
        if (localThumbnail != null) {
            this.localThumbnails = localThumbnail;
        }
        List<String> localPreview = bundle.getStringArrayList("LOCAL_PREVIEW");
        if (localPreview != null) {
            this.localPreviews = localPreview;
        }
        List<String> onlineThumbnail = bundle.getStringArrayList("ONLINE_THUMBNAIL");
        if (onlineThumbnail != null) {
            this.onlineThumbnails = onlineThumbnail;
        }
        List<String> onlinePreview = bundle.getStringArrayList("ONLINE_PREVIEW");
        if (onlinePreview != null) {
            this.onlinePreviews = onlinePreview;
        }
        // Missing int keys read as 0.
        this.mStatus = bundle.getInt("STATUS");
        this.platformVersion = bundle.getInt("PLATFORM_VERSION");
    }

    public String getOnlinePath() {
        return this.onlinePath;
    }

    public List<String> getOnlinePreviews() {
        return this.onlinePreviews;
    }

    public int getPlatformVersion() {
        return this.platformVersion;
    }

    public long getSize() {
        return this.size;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public String getResourceCode() {
        return this.resourceCode;
    }
}

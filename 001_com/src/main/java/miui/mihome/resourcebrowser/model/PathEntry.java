/*
 * A serializable value object holding one local path and one online path. Equality and hashing
 * depend on both strings together, with null matching only null, so equal entries always hash
 * alike.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

public class PathEntry implements Serializable {
    public static final String LOCAL_PATH = "localPath";

    public static final String ONLINE_PATH = "onlinePath";
    private static final long serialVersionUID = 1;
    private String localPath;
    private String onlinePath;

    public PathEntry() {
    }

    public PathEntry(String localPath, String onlinePath) {
        this.localPath = localPath;
        this.onlinePath = onlinePath;
    }

    /**
     * Null-tolerant comparison: identical references or two nulls match; otherwise String.equals
     * decides.
     */
    private boolean equals(Object left, Object right) {
        return left == right || (left != null && right != null && left.equals(right));
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PathEntry pathEntry = (PathEntry) obj;
        if (!equals(this.localPath, pathEntry.localPath)) {
            return false;
        }
        return equals(this.onlinePath, pathEntry.onlinePath);
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getOnlinePath() {
        return this.onlinePath;
    }

    public int hashCode() {
        int onlineHash = 0;
        // The hash is (localHash + 31) * 31 + onlineHash, where a null path counts as 0. With both
        // paths null the result is 31 * 31 = 961.
        int hashCode = ((this.localPath == null ? 0 : this.localPath.hashCode()) + 31) * 31;
        if (this.onlinePath != null) {
            onlineHash = this.onlinePath.hashCode();
        }
        return hashCode + onlineHash;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }
}

/*
 * Records three flags for a resource: local, online and old. equals and hashCode cover all three,
 * so statuses with the same flags are interchangeable as values. ResourceStatusResolver instead
 * compares status objects by reference to tell whether two resources share one status.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

public class ResourceStatus implements Serializable {
    private static final long serialVersionUID = 1;
    private boolean local;
    private boolean old;
    private boolean online;

    public ResourceStatus() {
    }

    /**
     * The two-flag constructor leaves old at false.
     */
    public ResourceStatus(boolean local, boolean online) {
        this.local = local;
        this.online = online;
    }

    public ResourceStatus(boolean local, boolean online, boolean old) {
        this.local = local;
        this.online = online;
        this.old = old;
    }

    /**
     * Used only by equals on boxed flags, so it reduces to comparing the two booleans.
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
        ResourceStatus resourceStatus = (ResourceStatus) obj;
        if (!equals(Boolean.valueOf(this.local), Boolean.valueOf(resourceStatus.local))) {
            return false;
        }
        if (!equals(Boolean.valueOf(this.online), Boolean.valueOf(resourceStatus.online))) {
            return false;
        }
        if (equals(Boolean.valueOf(this.old), Boolean.valueOf(resourceStatus.old))) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Each flag adds 1231 when true and 1237 when false, folded in with 31. For local true,
        // old false and online true: ((1231+31)*31+1237)*31+1231 = 1252360.
        return ((((this.local ? 1231 : 1237) + 31) * 31 + (this.old ? 1231 : 1237)) * 31) + (this.online ? 1231 : 1237);
    }

    public boolean isLocal() {
        return this.local;
    }

    public boolean isOld() {
        return this.old;
    }

    public boolean isOnline() {
        return this.online;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}

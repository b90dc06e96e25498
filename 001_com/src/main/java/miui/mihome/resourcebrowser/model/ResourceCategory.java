package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

/**
 * Orders categories by code only; name and type are ignored. A null code on either side throws
 * NullPointerException.
 */
public class ResourceCategory implements Serializable, Comparable {
    private static final long serialVersionUID = 1;
    private String code;
    private String name;
    private long type;

    public int compareTo(ResourceCategory resourceCategory) {
        return this.code.compareTo(resourceCategory.getCode());
    }

    /**
     * Raw Comparable bridge. Any argument that is not a ResourceCategory throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareTo((ResourceCategory) obj);
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public long getType() {
        return this.type;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setType(long j) {
        this.type = j;
    }

    /**
     * Shows the name, which may be null.
     */
    public String toString() {
        return this.name;
    }
}

/*
 * Describes a category by code, display name and numeric type. Categories sort by code, and
 * toString returns the name.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

public class ResourceCategory implements Serializable, Comparable {
    private static final long serialVersionUID = 1;
    private String code;
    private String name;
    private long type;

    /**
     * Plain String ordering of codes: a null code on either side throws NullPointerException. The
     * Object overload casts first, so any other type throws ClassCastException.
     */
    public int compareTo(ResourceCategory resourceCategory) {
        return this.code.compareTo(resourceCategory.getCode());
    }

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

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String toString() {
        return this.name;
    }
}

/*
 * Sort choice with a key used for ordering and a display name returned by toString; compareTo
 * orders options by key in string order and throws ClassCastException for any other type.
 */
package miui.mihome.app.resourcebrowser.resource;

public class SortOption implements Comparable {
    private String key;
    private String mName;

    public int compareSortKey(SortOption option) {
        return this.key.compareTo(option.getKey());
    }

    public String getKey() {
        return this.key;
    }

    public int compareTo(Object another) {
        return compareSortKey((SortOption) another);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String toString() {
        return this.mName;
    }
}

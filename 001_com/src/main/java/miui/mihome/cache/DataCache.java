/*
 * Keeps a map with a maximum size that can be set when it is built or changed later. Once the map
 * grows past that size, it drops the entry used longest ago, and both reads and writes count as
 * use.
 */
package miui.mihome.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataCache extends LinkedHashMap {
    private static final long serialVersionUID = 1L;
    private int maximumCapacity;

    public DataCache(int maximumCapacity) {
        // Starts with a table size of zero, so the map grows from empty.
        this(maximumCapacity, 0);
    }

    public DataCache(int maximumCapacity, int initialCapacity) {
        this(maximumCapacity, initialCapacity, 0.75f);
    }

    // Access-ordered map, so the eldest entry is the least recently used one.
    public DataCache(int maximumCapacity, int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor, true);
        this.maximumCapacity = maximumCapacity;
    }

    public DataCache(Map map, int maximumCapacity) {
        this(maximumCapacity);
        putAll(map);
    }

    public int getMaximumCapacity() {
        return this.maximumCapacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry entry) {
        // Runs after each insertion. With a maximum of 10, adding an 11th distinct key drops the
        // entry touched longest ago.
        return size() > this.maximumCapacity;
    }

    public void setMaximumCapacity(int maximumCapacity) {
        // Lowering the limit drops nothing right away. Each later insert removes at most one
        // eldest entry.
        this.maximumCapacity = maximumCapacity;
    }
}

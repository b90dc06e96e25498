package miui.mihome.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache: once a put pushes size past maximumCapacity, the entry unused the
 * longest is dropped.
 */
public class DataCache extends LinkedHashMap {
    private static final long serialVersionUID = 1L;
    private int maximumCapacity;

    /**
     * Initial table capacity 0; the table grows on demand.
     */
    public DataCache(int i) {
        this(i, 0);
    }

    public DataCache(int i, int i2) {
        this(i, i2, 0.75f);
    }

    // Access-ordered map, so the eldest entry is the least recently used one.
    public DataCache(int i, int i2, float f) {
        super(i2, f, true);
        this.maximumCapacity = i;
    }

    public DataCache(Map map, int i) {
        this(i);
        putAll(map);
    }

    public int getMaximumCapacity() {
        return this.maximumCapacity;
    }

    /**
     * LinkedHashMap calls this after each insert and removes at most one entry per call.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry entry) {
        return size() > this.maximumCapacity;
    }

    public void setMaximumCapacity(int i) {
        this.maximumCapacity = i;
    }
}

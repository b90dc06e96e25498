package miui.util;

import java.util.HashMap;

/**
 * A {@link HashMap} whose puts can be chained.
 *
 * @param <K> Map key type.
 * @param <V> Map value type.
 */
public class EasyMap<K, V> extends HashMap<K, V> {

    public EasyMap() {
    }

    public EasyMap(K key, V value) {
        put(key, value);
    }

    public EasyMap<K, V> easyPut(K key, V value) {
        put(key, value);
        return this;
    }

}

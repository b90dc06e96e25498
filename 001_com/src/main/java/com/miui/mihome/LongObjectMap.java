/*
 * Keeps keys sorted ascending in keys[0..mSize), with values in the parallel array, so get, put
 * and delete find entries by binary search. Deleting only marks the slot with TOMBSTONE. put can
 * reuse such a slot, and compacts the arrays through gc only when they are full and a deletion is
 * pending. So mSize also counts tombstoned slots.
 */
package com.miui.mihome;

import com.android.internal.util.GrowingArrayUtils;

/**
 * A SparseArray-like map from long keys to objects.
 */

public class LongObjectMap {
    /**
     * Sentinel for deleted slots, compared by identity, so no caller value can equal it.
     */
    private static final Object TOMBSTONE = new Object();

    private int mSize;
    private long[] keys;
    private Object[] values;    
    private boolean needsGarbageCollection = false;

    /**
     * Creates a new {@code LongObjectMap} containing no mappings.
     */
    public LongObjectMap() {
        this(10);
    }

    /**
     * Constructs a new {@code LongObjectMap} of the given size.
     * 
     * @param size
     *            the initial size of this {@code LongObjectMap}.
     */
    public LongObjectMap(int size) {
        int initialCapacity = GrowingArrayUtils.growSize(size);
        keys = new long[initialCapacity];
        values = new Object[initialCapacity];
        mSize = 0;
    }

    public Object get(long key) {
        return get(key, null);
    }

    public Object get(long key, Object defaultVal) {
        int i = binarySearch(keys, 0, mSize, key);
        // A tombstoned slot still matches by key, so the value check is needed to report it as
        // absent and return defaultVal.
        return (i >= 0 && values[i] != TOMBSTONE)
                ? values[i] : defaultVal;
    }

    public void delete(long key) {
        int i = binarySearch(keys, 0, mSize, key);
        if (i >= 0) {
            if (values[i] != TOMBSTONE) {
                values[i] = TOMBSTONE;
                needsGarbageCollection = true;
            }
        }
    }

    /**
     * Slides each live entry down over tombstones in one pass, keeping key order, then sets mSize
     * to the live count. Example: keys [1,4,6] with 4 deleted become [1,6] with mSize 2.
     */
    private void gc() {
        int n = mSize;
        Object[] v = values;
        int soFar = 0;
        long[] k = keys;
        for (int i = 0; i < n; i++) {
            Object val = v[i];
            if (val != TOMBSTONE) {
                if (i != soFar) {
                    k[soFar] = k[i];
                    v[soFar] = val;
                }
                soFar++;
            }
        }
        needsGarbageCollection = false;
        mSize = soFar;
    }

    public void put(long key, Object value) {
        int i = binarySearch(keys, 0, mSize, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // A miss returns the complemented insertion point, and ~ recovers it. A tombstone
            // there can be overwritten in place because the new key sorts between that slot's
            // neighbours.
            i = ~i;
            if (i < mSize && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
            } else {
                if (needsGarbageCollection && mSize >= keys.length) {
                    gc();
                    // Search again because indices may have changed.
                    i = ~binarySearch(keys, 0, mSize, key);
                }

                if (mSize >= keys.length) {
                    int n = GrowingArrayUtils.growSize(mSize + 1);
                    long[] nkeys = new long[n];
                    Object[] nvalues = new Object[n];
                    System.arraycopy(keys, 0, nkeys, 0, keys.length);
                    System.arraycopy(values, 0, nvalues, 0,
                            values.length);
                    keys = nkeys;
                    values = nvalues;
                }

                // Shifts entries from i upward by one to open the slot; when i equals mSize the
                // key is appended and nothing moves.
                if (mSize - i != 0) {
                    System.arraycopy(keys, i, keys, i + 1, mSize - i);
                    System.arraycopy(values, i, values, i + 1,
                            mSize - i);
                }
                keys[i] = key;
                values[i] = value;
                mSize++;
            }
        }
    }

    /**
     * Returns the index of value within array[start..start+len), or the complement of its
     * insertion point. Example: searching 8 in [3,7,9] narrows to low 1 and high 2; array[2] is 9,
     * so it returns ~2, which is -3. Searching 10 ends with high 3 and returns ~3.
     */
    private static int binarySearch(long[] array, int start, int len,
            long value) {
        int low = start - 1, high = start + len;
        while (high - low > 1) {
            int guess = (high + low) / 2;
            if (array[guess] < value) {
                low = guess;
            } else {
                high = guess;
            }
        }
        if (high == start + len) {
            high = ~(start + len);
        } else if (array[high] != value) {
            high = ~high;
        }
        return high;
    }
}

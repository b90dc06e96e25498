/*
 * Keeps decoded bitmaps under string keys, each tagged with a list position, and evicts the entry
 * farthest from the current position once the count reaches capacity. The map holds the bitmaps,
 * while keys and positions are parallel lists in which index i of each describes the same entry,
 * so every insert and removal must touch all three. put evicts through pop before adding, and pop
 * either recycles the evicted bitmap or hands it back unrecycled.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
    final ImageLoader owner;
    private int capacity;
    private int currentPosition;
    private Map bitmaps;
    ArrayList keys;
    ArrayList positions;

    public BitmapCache(ImageLoader owner, int capacity) {
        this.owner = owner;
        // A size below 3 is raised to 3, and an even size is bumped to the next odd one, so 2
        // gives 3 and 4 gives 5.
        setCacheSize(Math.max(3, capacity));
        bitmaps = Collections.synchronizedMap(new HashMap(this.capacity));
        keys = new ArrayList(this.capacity);
        positions = new ArrayList(this.capacity);
    }

    // The capacity is kept odd so the window around the current position is symmetric
    public void setCacheSize(int size) {
        if (size > 1 && size != capacity) {
            capacity = (size & 1) == 0 ? size + 1 : size;
        }
    }

    public Bitmap get(String key) {
        return (Bitmap) bitmaps.get(key);
    }

    public void put(String key, Bitmap bitmap, int position) {
        // An existing key is left as it is: the new bitmap is not stored and its position is not
        // updated.
        if (!bitmaps.containsKey(key)) {
            // This evicts only when the cache is full. With capacity 3 and three entries, the
            // farthest one is recycled and the count drops to 2 before the add.
            pop(false);
            bitmaps.put(key, bitmap);
            keys.add(key);
            positions.add(Integer.valueOf(position));
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isInRange(int position) {
        // With capacity 5 and current position 10, positions 8 to 12 are in range.
        return Math.abs(position - currentPosition) <= capacity / 2;
    }

    public void clean() {
        synchronized (keys) {
            for (String key : (ArrayList<String>) keys) {
                Bitmap bitmap = (Bitmap) bitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            keys.clear();
        }
        bitmaps.clear();
        positions.clear();
    }

    public boolean isFull() {
        return bitmaps.size() >= capacity;
    }

    // Returns the entry for the position, or else the one farthest from the current position
    private int findEvictIndex(int position) {
        int i = positions.indexOf(position);
        // A stored exact match is returned even when the cache is not full. Otherwise an entry is
        // chosen only when the cache is full or the position equals currentPosition, and an empty
        // list yields -1.
        if (i < 0 && (position == currentPosition || isFull())) {
            i = positions.isEmpty() ? -1 : 0;
            int i2 = 1;
            while (i2 < positions.size()) {
                // Strict > keeps the earlier index on ties. With current 5 and positions [3, 8,
                // 7], the distances are 2, 3 and 2, so index 1 wins.
                int j = Math.abs(currentPosition - ((Integer) positions.get(i2)).intValue()) > Math.abs(currentPosition - ((Integer) positions.get(i)).intValue()) ? i2 : i;
                i2++;
                i = j;
            }
        }
        return i;
    }

    void removeKey(String key) {
        if (bitmaps.containsKey(key)) {
            bitmaps.remove(key);
            // The index is read before keys.remove so that positions loses the matching slot. The
            // bitmap is not recycled here.
            int index = keys.indexOf(key);
            positions.remove(index);
            keys.remove(key);
        }
    }

    public Bitmap pop(boolean keepRef) {
        return pop(keepRef, -999);
    }

    public Bitmap pop(boolean keepRef, int position) {
        Bitmap buffer = null;
        int index = findEvictIndex(position);
        // When the index is -1 nothing is removed and null is returned.
        if (index >= 0 && index < positions.size()) {
            buffer = (Bitmap) bitmaps.remove(keys.get(index));
            if (buffer != null) {
                if (!keepRef) {
                    buffer.recycle();
                    buffer = null;
                }
            }
            keys.remove(index);
            positions.remove(index);
        }
        return buffer;
    }
}

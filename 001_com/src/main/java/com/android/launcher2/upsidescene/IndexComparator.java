/*
 * Orders sprites by ascending getIndex(), with equal indices comparing as 0; elements that are not
 * Sprite cause a ClassCastException.
 */
package com.android.launcher2.upsidescene;

import java.util.Comparator;

public class IndexComparator implements Comparator {
    final UpsideScreen scene;

    public IndexComparator(UpsideScreen scene) {
        this.scene = scene;
    }

    public int compareByIndex(Sprite lhs, Sprite rhs) {
        return lhs.getIndex() < rhs.getIndex() ? -1 : (lhs.getIndex() == rhs.getIndex() ? 0 : 1);
    }

    public int compare(Object lhs, Object rhs) {
        return compareByIndex((Sprite) lhs, (Sprite) rhs);
    }
}

/*
 * Orders shortcuts from left to right by their cellX column.
 */
package com.android.launcher2;

import java.util.Comparator;

public class CellXComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCellX((ShortcutInfo) lhs, (ShortcutInfo) rhs);
    }

    public int compareCellX(ShortcutInfo object, ShortcutInfo object2) {
        // Returns -1 when the first item's cellX is not greater than the second's, and 1
        // otherwise.
        return object.cellX <= object2.cellX ? -1 : 1;
    }
}

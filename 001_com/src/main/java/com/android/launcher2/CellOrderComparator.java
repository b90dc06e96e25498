/*
 * Sorts cell layout children by how many grid cells their items occupy, with larger items first.
 */
package com.android.launcher2;

import android.view.View;

import java.util.Comparator;

class CellOrderComparator implements Comparator {
    final CellLayout cellLayout;

    CellOrderComparator(CellLayout layout) {
        this.cellLayout = layout;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((View) lhs, (View) rhs);
    }

    // Orders views by occupied cell area, largest first
    public int compare(View view, View view2) {
        // Each view's tag must be an ItemInfo, or the cast throws.
        ItemInfo itemInfo = (ItemInfo) view.getTag();
        ItemInfo itemInfo2 = (ItemInfo) view2.getTag();
        int area = itemInfo.spanX * itemInfo.spanY;
        int area2 = itemInfo2.spanX * itemInfo2.spanY;
        // Example: a 2x2 item (area 4) against a 1x1 item gives -1, so the 2x2 sorts first; equal
        // areas give 0.
        return area == area2 ? 0 : area > area2 ? -1 : 1;
    }
}

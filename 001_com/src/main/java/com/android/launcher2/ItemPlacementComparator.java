/*
 * Orders items by reading position: first by the workspace index of their screen, then row by row
 * within a screen.
 */
package com.android.launcher2;

import java.util.Comparator;

class ItemPlacementComparator implements Comparator {
    final IntelligentCategoryManager owner;
    private int timeWeight;

    ItemPlacementComparator(IntelligentCategoryManager intelligentCategoryManager) {
        this.owner = intelligentCategoryManager;
        // The number of cells per row is read once at construction, so a later change in grid
        // width is not seen by this instance.
        this.timeWeight = CellUtils.getCellCountX();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return comparePlacement((ItemInfo) lhs, (ItemInfo) rhs);
    }

    public int comparePlacement(ItemInfo itemInfo, ItemInfo itemInfo2) {
        int screenIndexById = this.owner.workspace.getScreenIndexById(itemInfo.screenId);
        int screenIndexById2 = this.owner.workspace.getScreenIndexById(itemInfo2.screenId);
        if (screenIndexById == screenIndexById2) {
            // The position key is cellX + cellY * row width. With 4 columns, cell (1,2) gives 9
            // and cell (3,1) gives 7, so (3,1) sorts first.
            return Integer.compare(itemInfo.cellX + (itemInfo.cellY * this.timeWeight), itemInfo2.cellX + (itemInfo2.cellY * this.timeWeight));
        } else if (screenIndexById <= screenIndexById2) {
            return -1;
        } else {
            return 1;
        }
    }
}

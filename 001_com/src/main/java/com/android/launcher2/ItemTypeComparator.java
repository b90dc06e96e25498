/*
 * Sorts items by itemType in descending order, so the higher type value comes first and equal
 * types compare as 0.
 */
package com.android.launcher2;

import java.util.Comparator;

class ItemTypeComparator implements Comparator {
    final IntelligentCategoryManager owner;

    ItemTypeComparator(IntelligentCategoryManager intelligentCategoryManager) {
        this.owner = intelligentCategoryManager;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareType((ItemInfo) lhs, (ItemInfo) rhs);
    }

    public int compareType(ItemInfo itemInfo, ItemInfo itemInfo2) {
        // For example, types 4 and 1 give -1, which puts type 4 ahead.
        return itemInfo.itemType == itemInfo2.itemType ? 0 : itemInfo.itemType > itemInfo2.itemType ? -1 : 1;
    }
}

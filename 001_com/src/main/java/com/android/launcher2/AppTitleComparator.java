/*
 * Orders shortcut items by title with the default-locale Collator, after
 * Utilities.stripNbspAndTrim cleans each title. compare casts both arguments to ItemInfo, and
 * compareTitles casts them again to ShortcutInfo, so any other item type throws
 * ClassCastException.
 */
package com.android.launcher2;

import java.text.Collator;
import java.util.Comparator;

class AppTitleComparator
    implements Comparator
{

    final IntelligentCategoryManager owner;
    private final Collator sCollator;

    AppTitleComparator(IntelligentCategoryManager manager)
    {
        super();
        owner = manager;
        sCollator = Collator.getInstance();
    }

    public int compare(Object lhs, Object rhs)
    {
        return compareTitles((ItemInfo)lhs, (ItemInfo)rhs);
    }

    public int compareTitles(ItemInfo itemInfo1, ItemInfo itemInfo2)
    {
        String title1 = Utilities.stripNbspAndTrim(((ShortcutInfo)itemInfo1).title.toString());
        String title2 = Utilities.stripNbspAndTrim(((ShortcutInfo)itemInfo2).title.toString());
        return sCollator.compare(title1, title2);
    }
}

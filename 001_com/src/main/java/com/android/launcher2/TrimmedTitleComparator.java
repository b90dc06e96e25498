/*
 * Orders ShortcutInfo items by title with the default-locale Collator. Each title is trimmed with
 * String.trim and then cleaned by Utilities.stripNbspAndTrim. Unlike AppTitleComparator, it casts
 * straight to ShortcutInfo.
 */
package com.android.launcher2;

import java.text.Collator;
import java.util.Comparator;

final class TrimmedTitleComparator
    implements Comparator
{

    /**
     * Each comparator holds its own Collator, which takes the default locale at construction.
     */
    private final Collator sCollator = Collator.getInstance();

    TrimmedTitleComparator()
    {
    }

    public int compare(Object lhs, Object rhs)
    {
        return compareTrimmedTitles((ShortcutInfo)lhs, (ShortcutInfo)rhs);
    }

    public int compareTrimmedTitles(ShortcutInfo shortcutInfo1, ShortcutInfo shortcutInfo2)
    {
        String title1 = Utilities.stripNbspAndTrim(shortcutInfo1.title.toString().trim());
        String title2 = Utilities.stripNbspAndTrim(shortcutInfo2.title.toString().trim());
        return sCollator.compare(title1, title2);
    }
}

package com.android.launcher2;

import android.view.View;

import java.util.Comparator;

/**
 * Orders views by cell area, largest first.
 */
class ViewSpanComparator
    implements Comparator
{

    final CellLayout layout;

    ViewSpanComparator(CellLayout celllayout)
    {
        layout = celllayout;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compare((View)lhs, (View)rhs);
    }

    public int compare(View view, View view1)
    {
        ItemInfo iteminfo = (ItemInfo)view.getTag();
        ItemInfo iteminfo1 = (ItemInfo)view1.getTag();
        // Area is spanX times spanY, e.g. a 2x2 item (4) sorts before a 1x3 item (3).
        int i = iteminfo.spanX * iteminfo.spanY;
        int j = iteminfo1.spanX * iteminfo1.spanY;
        if(i == j)
            return 0;
        return i <= j ? 1 : -1;
    }
}

/*
 * Orders views by the grid area of their item tags, largest first.
 */
package com.android.launcher2;

import android.view.View;

import java.util.Comparator;

class ViewSpanComparator
    implements Comparator
{

    final CellLayout layout;

    ViewSpanComparator(CellLayout cellLayout)
    {
        layout = cellLayout;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compare((View)lhs, (View)rhs);
    }

    public int compare(View lhsView, View rhsView)
    {
        ItemInfo lhsInfo = (ItemInfo)lhsView.getTag();
        ItemInfo rhsInfo = (ItemInfo)rhsView.getTag();
        // Each view's tag must be an ItemInfo. For a 2x2 tag against a 1x1 tag the areas are 4 and
        // 1, so compare returns -1 and the 2x2 view sorts first; equal areas return 0.
        int lhsArea = lhsInfo.spanX * lhsInfo.spanY;
        int rhsArea = rhsInfo.spanX * rhsInfo.spanY;
        if(lhsArea == rhsArea)
            return 0;
        return lhsArea <= rhsArea ? 1 : -1;
    }
}

/*
 * Base adapter that lets subclasses build item views and then sets each view's height to the row
 * height reported by the shared FixedHeightGridView.
 */
package com.android.thememanager.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class FixedHeightAdapter extends BaseAdapter
{

    public FixedHeightAdapter(FixedHeightGridView gridView)
    {
        this.gridView = gridView;
    }

    public abstract View createItemView(int i, View view, ViewGroup viewgroup);

    /**
     * While the grid reports a height of 0, the subclass's own height is kept. Otherwise, a view
     * without layout params first gets match-parent width and wrap-content grid params, and then
     * its height is overwritten.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        view = createItemView(i, view, viewgroup);
        // Give the item the grid's shared row height once it is known
        if (view != null && gridView.getFixedHeight() != 0)
        {
            ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
            if (layoutparams == null)
            {
                layoutparams = new AbsListView.LayoutParams(-1, -2, 0);
                view.setLayoutParams(layoutparams);
            }
            layoutparams.height = gridView.getFixedHeight();
        }
        return view;
    }

    FixedHeightGridView gridView;
}

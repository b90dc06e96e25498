/*
 * Exposes the children of a ViewGroup as adapter items by position, with each item id taken from
 * its child view's id.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

/**
 * Adapter whose items are the child views of container; with none set it has no items. The
 * remaining hooks do nothing here and are meant for subclasses.
 */
public class ViewGroupAdapter extends ViewGroupPageAdapter {

    private ViewGroup container;

    protected Context mContext;

    public ViewGroupAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void onLayoutChanged(int[] cellCount) {
    }

    public int getRowCount() {
        // No row count is reported, so callers get 0 rows whatever the child count is.
        return 0;
    }

    public Animation.AnimationListener getEnterAnimationListener() {
        return null;
    }

    public Animation.AnimationListener getExitAnimationListener() {
        return null;
    }

    public void onRefresh() {
    }

    public int getCount() {
        return container == null ? 0 : container.getChildCount();
    }

    public long getItemId(int position) {
        View itemView = getItem(position);
        // Returns -1 when there is no container or no child at that position, since getChildAt
        // gives null outside the child range.
        return itemView == null ? -1 : itemView.getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // No view is built here. The items are the container's existing child views, which getItem
        // returns.
        return null;
    }

    public View getItem(int position) {
        return container == null ? null : container.getChildAt(position);
    }

    public void onItemRemoved(int position) {
    }

    public void onItemAdded(int position) {
    }
}

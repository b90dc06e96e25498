/*
 * Adapter over the children of a view group: the count, items and ids come straight from that
 * group's children, and a null group gives 0 items. The page hooks setCurrentPage, onPageSelected,
 * fillPositions and clearPages do nothing here, getCurrentPage reports 0, and getView and both
 * animation listener getters return null.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

/**
 * PageAdapter from ViewGroup
 *
 */
public class ViewGroupPageAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * When null, getCount is 0 and getItem returns null for every position.
     */
    private ViewGroup pages;

    public ViewGroupPageAdapter(Context context) {
        mContext = context;
    }

    public void setCurrentPage(int pagenumber) {
    }

    public int getCurrentPage() {
        return 0;
    }

    public void onPageSelected(int pagenumber) {
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.getChildCount();
    }

    @Override
    public View getItem(final int position) {
        return pages == null ? null : pages.getChildAt(position);
    }

    @Override
    public long getItemId(final int position) {
        View item = getItem(position);
        // The id is the child's view id; a missing item gives -1, the same value as View.NO_ID for
        // a child without an id.
        return item == null ? -1 : item.getId();
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        return null;
    }

    public Animation.AnimationListener getPageInAnimationListener() {
        return null;
    }

    public Animation.AnimationListener getPageOutAnimationListener() {
        return null;
    }

    public void fillPositions(final int[] positions) {
    }

    public void clearPages() {
    }
}

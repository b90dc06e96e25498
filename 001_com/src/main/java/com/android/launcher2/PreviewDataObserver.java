/*
 * Relays adapter changes to the PagedView. Any change or invalidation rebuilds its pages, then
 * marks and requests layout so a pending show or hide replays in onLayout.
 */
package com.android.launcher2;

import android.database.DataSetObserver;

class PreviewDataObserver extends DataSetObserver {
    final PagedView pagedView;

    PreviewDataObserver(PagedView pagedView) {
        this.pagedView = pagedView;
    }

    public void onChanged() {
        this.pagedView.refreshPages();
        this.pagedView.mLayoutRequested = true;
        this.pagedView.requestLayout();
    }

    public void onInvalidated() {
        onChanged();
    }
}

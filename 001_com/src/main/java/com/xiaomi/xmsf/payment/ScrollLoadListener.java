/*
 * Loads the fragment's next page once scrolling stops with the list's last item in view.
 */
package com.xiaomi.xmsf.payment;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    final PaymentFragment2 owner;
    private boolean atEnd;

    ScrollLoadListener(PaymentFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only once scrolling stops with the last item in view.
        if (scrollState == SCROLL_STATE_IDLE && atEnd) {
            owner.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // This is recomputed on every scroll callback. An empty list gives 0 == 0 + 0, so it
        // counts as at the end.
        atEnd = (totalItemCount == firstVisibleItem + visibleItemCount);
    }
}

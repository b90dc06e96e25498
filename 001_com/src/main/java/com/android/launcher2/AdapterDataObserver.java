/*
 * Relays adapter data-set notifications to its PagedView. Both a change and an invalidation make
 * the view rebuild its data and schedule a new layout.
 */
package com.android.launcher2;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
	final PagedView host;
	
	AdapterDataObserver(PagedView host){
		this.host = host;
	}
	
	@Override
    public void onChanged() {
        host.handleDataChanged();
        host.mLayoutRequested = true;
        host.requestLayout();
    }

    @Override
    public void onInvalidated() {
        onChanged();
    }	
}

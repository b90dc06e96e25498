/*
 * Click handler that removes the screen whose id is the clicked view's tag. The click is ignored
 * while the grid layout is animating.
 */
package com.android.launcher2;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {
	final ScreenAdapter adapter;
	
	RemoveItemClickListener(ScreenAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
    public void onClick(View v) {
        if (((PagedGridLayout)this.adapter.screenView.pagedView.getLayout()).isAnimating()) {
            return;
        }

        long id = (Long) v.getTag();

        // screenIndexMap gives the stored index. When screenOrder is set, that index becomes the
        // position holding it; for example, order {2,0,1} with index 0 gives 1. That position is
        // passed to onScreenRemoved after the removal and the adapter refresh.
        int index = (Integer) this.adapter.screenView.screenIndexMap.get(id);
        if (this.adapter.screenView.screenOrder != null) {
            for (int i = this.adapter.screenView.screenOrder.length - 1; i >= 0; i--) {
                if (index == this.adapter.screenView.screenOrder[i]) {
                    index = i;
                    break;
                }
            }
        }

        this.adapter.screenView.removeScreen(id);
        this.adapter.notifyDataSetChanged();
        this.adapter.screenView.pagedView.onScreenRemoved(index);
    }	
}

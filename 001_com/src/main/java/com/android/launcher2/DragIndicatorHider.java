/*
 * Drops the drag indicator's background drawable only if the indicator is still invisible when
 * this runs, so an indicator shown again in the meantime keeps its background.
 */
package com.android.launcher2;

import android.view.View;

class DragIndicatorHider implements Runnable
{
    final DragAcrossScreenIndicator indicator;
    
    DragIndicatorHider(final DragAcrossScreenIndicator indicator) {
        this.indicator = indicator;
    }
    
    @Override
    public void run() {
        if (View.INVISIBLE == this.indicator.getVisibility()) {
            this.indicator.setBackgroundDrawable(null);
        }
    }
}

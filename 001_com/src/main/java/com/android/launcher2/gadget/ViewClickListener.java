/*
 * Click listener that ignores which view was clicked and always calls showDetail on its
 * QuickSwitchBar.
 */
package com.android.launcher2.gadget;

import android.view.View;

class ViewClickListener implements android.view.View.OnClickListener {
    final  QuickSwitchBar quickSwitchBar;
    
    ViewClickListener(QuickSwitchBar bar) {
        quickSwitchBar = bar;
    }

    public void onClick(View view) {
        quickSwitchBar.showDetail();
        
    }

    

}

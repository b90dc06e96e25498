/*
 * Shows the adapter's rejectToast whenever the view is clicked; no other state is touched.
 */
package com.android.thememanager.activity;

import android.view.View;

class ShowDialogClickListener3 implements View.OnClickListener{
    
    final ResourceImportAdapter holder;
    
    ShowDialogClickListener3(ResourceImportAdapter holder){
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        holder.rejectToast.show();
    }
}

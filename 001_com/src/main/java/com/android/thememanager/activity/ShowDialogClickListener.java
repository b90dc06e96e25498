/*
 * Shows the adapter's rejectToast on any click, so every view given this listener shows the same
 * message.
 */
package com.android.thememanager.activity;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener{
    
    final ResourceImportAdapter holder;
    
    ShowDialogClickListener(ResourceImportAdapter holder){
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        holder.rejectToast.show();
    }
}

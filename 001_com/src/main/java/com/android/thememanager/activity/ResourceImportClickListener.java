/*
 * Opens ThemeImportActivity in the host's own package on click and passes the host's
 * resourceContext as REQUEST_RES_CONTEXT. It uses startActivity, so no result comes back.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.view.View;

class ResourceImportClickListener implements View.OnClickListener {
    final LocalResourceFragment host;
    
    ResourceImportClickListener(LocalResourceFragment host){
        this.host = host;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(host.mActivity.getPackageName(), ThemeImportActivity.class.getName());
        intent.putExtra("REQUEST_RES_CONTEXT", host.resourceContext);
        host.startActivity(intent);
    }
}

/*
 * A click handler that passes the fixed value 28673 to the activity's setCropTarget.
 */
package com.miui.home.resourcebrowser.gallery;

import android.view.View;

class CropToDesktopClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropToDesktopClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setCropTarget(28673);
    }
}

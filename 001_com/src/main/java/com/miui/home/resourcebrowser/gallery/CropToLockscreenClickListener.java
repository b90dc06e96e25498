/*
 * A click handler that passes the fixed value 28674 to the activity's setCropTarget.
 */
package com.miui.home.resourcebrowser.gallery;

import android.view.View;

class CropToLockscreenClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropToLockscreenClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setCropTarget(28674);
    }
}

/*
 * A click handler that hands the click straight to the activity's saveCroppedImage.
 */
package com.miui.home.resourcebrowser.gallery;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    SaveClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveCroppedImage();
    }
}

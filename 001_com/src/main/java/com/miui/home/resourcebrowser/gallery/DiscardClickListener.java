/*
 * A click handler that ends the crop activity with RESULT_CANCELED and no result data for the
 * caller.
 */
package com.miui.home.resourcebrowser.gallery;

import android.app.Activity;
import android.view.View;

class DiscardClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    DiscardClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

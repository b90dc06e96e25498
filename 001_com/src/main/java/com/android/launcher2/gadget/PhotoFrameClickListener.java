/*
 * Routes taps from the photo-frame editing controls to the PhotoFramePicker it was built with,
 * choosing the action by the clicked view's id.
 */
package com.android.launcher2.gadget;

import android.view.View;

import com.miui.mihome2.R;

/* package */class PhotoFrameClickListener implements View.OnClickListener {
    /**
     * Also supplies photoFrameView for the rotate action.
     */
    final PhotoFramePicker picker;

    PhotoFrameClickListener(PhotoFramePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.select_image:
            picker.pickImage();
            break;
        case R.id.select_frame:
            picker.pickGadgetResource();
            break;
        case R.id.confirm:
            picker.commit();
            break;
        case R.id.header_action: {
            // rotate the edited photo by another 90 degrees
            picker.photoFrameView.setRotationDegrees(picker.photoFrameView.getRotationDegrees() + 90, true);
            break;
        }
        }
    }
}

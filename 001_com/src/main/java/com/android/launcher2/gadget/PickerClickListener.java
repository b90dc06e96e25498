/*
 * Routes clicks in the photo frame picker by view id: the header action turns the frame another 90
 * degrees, the two select buttons start image or resource picking, confirm commits, and any other
 * id is ignored.
 */
package com.android.launcher2.gadget;

import android.view.View;

import com.miui.mihome2.R;

class PickerClickListener implements View.OnClickListener {
    final PhotoFramePicker picker;

    PickerClickListener(PhotoFramePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_action:
                // Adds 90 to the current rotation, so 90 becomes 180.
                this.picker.photoFrameView
                        .setRotationDegrees(this.picker.photoFrameView.getRotationDegrees() + 90, true);
                return;
            case R.id.select_image:
                this.picker.pickImage();
                return;
            case R.id.select_frame:
                this.picker.pickGadgetResource();
                return;
            case R.id.confirm:
                this.picker.commit();
                return;
            default:
                return;
        }
    }
}

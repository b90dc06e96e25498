/*
 * Callback that receives the PhotoFrameView passed to each onPhotoFrameUpdated call.
 */
package com.android.launcher2.gadget;

public interface PhotoFrameViewListener {
    void onPhotoFrameUpdated(PhotoFrameView view);
}

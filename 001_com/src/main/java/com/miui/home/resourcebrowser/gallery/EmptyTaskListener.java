/*
 * Implements every TaskListener callback as a no-op, so subclasses such as ProgressTask override
 * only the callbacks they need.
 */
package com.miui.home.resourcebrowser.gallery;

public class EmptyTaskListener implements TaskListener {
    @Override
    public void onStart(CropBaseActivity cropImageActivity) {

    }

    @Override
    public void onFinish(CropBaseActivity cropImageActivity) {

    }

    @Override
    public void onShowProgress(CropBaseActivity cropImageActivity) {

    }

    @Override
    public void onHideProgress(CropBaseActivity cropImageActivity) {

    }
}

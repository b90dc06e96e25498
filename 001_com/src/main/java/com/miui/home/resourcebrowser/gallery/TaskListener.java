/*
 * Callbacks for a background task's start, its finish, and showing or hiding its progress, each
 * given the activity.
 */
package com.miui.home.resourcebrowser.gallery;

public interface TaskListener {
    public void onStart(CropBaseActivity activity);
    public void onFinish(CropBaseActivity activity);
    public void onShowProgress(CropBaseActivity activity);
    public void onHideProgress(CropBaseActivity activity);
}

/*
 * Unpacks a theme in the background for the screenshot activity and hands the loaded resource back
 * to it. The activity is told before unpacking begins, and again after the progress has been
 * dismissed.
 */
package com.android.thememanager.activity;

import android.text.TextUtils;

import miui.mihome.resourcebrowser.model.Resource;

class ScreenshotApplyTask extends ApplyThemeTask {
    final ApplyThemeForScreenshot screenshotActivity;

    ScreenshotApplyTask(ApplyThemeForScreenshot screenshot) {
        super(screenshot);
        screenshotActivity = screenshot;
    }

    @Override
    protected Object doInBackground(Object[] arrayOfString) {
        return unpack((String[])arrayOfString);
    }

    @Override
    protected void onPostExecute(Object object) {
        dismissProgress((Resource)object);
    }

    @Override
    protected Resource unpack(String... path) {
        screenshotActivity.onUnpackStarted();
        return super.unpack(path);
    }

    @Override
    protected void dismissProgress(Resource localResource) {
        super.dismissProgress(localResource);
        // A resource that is not null is passed through as it is. A null result is also passed
        // through unless the theme path is exactly "default", in which case the activity's default
        // theme resource is sent instead.
        if ((localResource != null) || (!TextUtils.equals(screenshotActivity.themePath, "default"))) {
            screenshotActivity.onThemeResourceLoaded(localResource);
            return;
        }
        Resource defaultThemeResource = screenshotActivity.getDefaultThemeResource();
        screenshotActivity.onThemeResourceLoaded(defaultThemeResource);
    }
}

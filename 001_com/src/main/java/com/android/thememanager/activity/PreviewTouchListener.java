/*
 * Passes every touch on the preview to the wallpaper detail activity's gesture detector. It
 * returns false, so the event is not consumed and the view's own touch handling still runs.
 */
package com.android.thememanager.activity;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
    final WallpaperDetailActivity activity;

    PreviewTouchListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}

package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;

/**
 * Takes back a bitmap that an image view no longer shows.
 */
interface Recycler {
    void recycle(Bitmap bitmap);
}

/*
 * Single-method callback that hands a Bitmap to its receiver through onBitmap.
 */
package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmap(Bitmap bitmap);
}

/*
 * Pairs an image request with the drawable made for it, handed to a callback for display.
 */
package com.xiaomi.common.library.image;

import android.graphics.drawable.Drawable;

public class ImageListener {
    public Drawable mDrawable;
    public ImageRequest request;

    public ImageListener(ImageRequest request, Drawable mDrawable) {
        this.request = request;
        this.mDrawable = mDrawable;
    }
}

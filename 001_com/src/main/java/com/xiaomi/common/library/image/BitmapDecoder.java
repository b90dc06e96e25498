/*
 * Strategy that produces a bitmap for a given image request.
 */
package com.xiaomi.common.library.image;

import android.graphics.Bitmap;

public interface BitmapDecoder {
    Bitmap decode(ImageRequest request);
}

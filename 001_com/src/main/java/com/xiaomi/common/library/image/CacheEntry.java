/*
 * A cached bitmap held softly, with its owning BitmapUtils and the size charged to the cache.
 */
package com.xiaomi.common.library.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * cache实体类
 *
 */
class CacheEntry {
    final BitmapUtils owner;
    SoftReference<Bitmap> bitmapRef;
    int size;

    CacheEntry(BitmapUtils owner) {
        this.owner = owner;
    }
}

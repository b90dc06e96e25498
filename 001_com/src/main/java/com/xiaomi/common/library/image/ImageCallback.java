/*
 * Interface an image target implements to supply a drawable and take a listener.
 */
package com.xiaomi.common.library.image;

import android.graphics.drawable.Drawable;

/**
 * 图片加载回调接口
 */
public interface ImageCallback {
    Drawable getDrawable2(ImageRequest request);
    void setTaskCallback(ImageListener l);
}

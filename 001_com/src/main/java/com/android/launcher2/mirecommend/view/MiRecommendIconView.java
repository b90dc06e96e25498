/*
 * Image view that takes its picture from an image loader callback and remembers which request the
 * picture came from.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.common.library.image.ImageCallback;
import com.xiaomi.common.library.image.ImageListener;
import com.xiaomi.common.library.image.ImageRequest;

public class MiRecommendIconView extends ImageView implements ImageCallback {
    private ImageRequest iconKey;

    public MiRecommendIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiRecommendIconView(Context context) {
        super(context);
    }

    public MiRecommendIconView(Context context, AttributeSet attrs, int index) {
        super(context, attrs, index);
    }

    /**
     * 图片加载完成回调接口.
     *
     * @param imageResult 结果
     */
    @Override
    public void setTaskCallback(ImageListener imageResult) {
        // A null result is ignored, keeping the current image and key.
        if (imageResult != null) {
            this.setImageDrawable(imageResult.mDrawable);
            iconKey = imageResult.request;
        }
    }

    /**
     * 根据图片KEY值返回Drawable.
     *
     * @param imageKey 图片KEY值
     * @return Drawable
     */
    @Override
    public Drawable getDrawable2(ImageRequest imageKey) {
        // Gives the shown drawable only when its request has the same key; before any callback, or
        // for another key, it gives null. imageKey must be non-null once a key is held.
        if ((iconKey != null) && iconKey.getKey().equals(imageKey.getKey())) {
            return this.getDrawable();
        }

        return null;
    }
}

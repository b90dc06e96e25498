/*
 * Sets a loaded bitmap on the item's icon view; IconLoadTask posts it to the main thread.
 */
package com.android.launcher2.mirecommend.view;

import android.graphics.Bitmap;

/**
 * 将加载好的图标设置到列表项的图标视图上
 */
class IconApplyRunnable implements Runnable {

    final IconLoadTask task;
    final Bitmap bitmap;

    IconApplyRunnable(IconLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.appItem.iconView.setImageBitmap(bitmap);
    }

}

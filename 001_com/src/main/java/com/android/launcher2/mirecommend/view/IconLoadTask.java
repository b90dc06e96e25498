/*
 * Loads the icon for one list item and hands the result to IconApplyRunnable on the main thread. A
 * cached image is used, converted to icon form and re-cached when needed. On a cache miss a scaled
 * default icon is shown and a fetch of the real image is started.
 */
package com.android.launcher2.mirecommend.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.launcher2.mirecommend.model.RecommendAppInfo;
import com.miui.mihome2.R;
import com.xiaomi.common.library.image.ImageFetcher;
import com.xiaomi.common.library.thread.ThreadUtils;
import miui.mihome.content.graphics.BitmapScaler;

/**
 * 预置图标加载任务，缓存中无图标图片时，取本地默认图标处理
 */
class IconLoadTask implements Runnable {

    final ListAppItem appItem;
    final RecommendAppInfo appInfo;

    IconLoadTask(ListAppItem item, RecommendAppInfo appInfo) {
        appItem = item;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageFetcher.getInstance(appItem.getContext()).getImage(appInfo.getImageRequest());
        if(bitmap == null) {
            bitmap = BitmapScaler.scaleToIcon(BitmapFactory.decodeResource(appItem.getContext().getResources(), R.drawable.mi_default_icon));
            ImageFetcher.getInstance(appItem.getContext()).loadImage(appInfo.getImageRequest());
        } else {
            if(BitmapScaler.needsIconConversion(bitmap)) {
                bitmap = BitmapScaler.scaleToIcon(bitmap);
                // The converted bitmap replaces the cached one so later loads skip the conversion.
                ImageFetcher.getInstance(appItem.getContext()).putImage(appInfo.getImageRequest(), bitmap);
            }
        }
        if(bitmap != null) {
            ThreadUtils.runOnMainThread(new IconApplyRunnable(this, bitmap));
        }
    }

}

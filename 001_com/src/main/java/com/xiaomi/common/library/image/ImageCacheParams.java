package com.xiaomi.common.library.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import com.xiaomi.common.library.util.AppHolder;

/**
 * 缓存配置类！
 */
public class ImageCacheParams {
    /**
     * Default memory cache size 1M
     */
    public int memoryCacheSize = 1024 * 1024;

    /**
     * Default disk cache size 100M
     */
    public int diskCacheSize = 1024 * 1024 * 100;
    // disk缓存
    public File cacheDir;
    /**
     * Written to disk with quality 100; lowering it trades image fidelity for smaller cache files.
     */
    public Bitmap.CompressFormat compressFormat = BitmapUtils.DEFAULT_COMPRESS_FORMAT;
    public int compressQuality = 100;
    public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = true;
    public boolean clearDiskOnInit = false;
    public boolean initDiskOnCreate = false;

    /**
     * 构造函数
     * 参数1：当前上下文
     * 参数2：cache缓存目录名
     */
    public ImageCacheParams(Context context, String cacheName) {
        // cacheDir ends up null when the directory name yields no path or the path fails the
        // validity check, so callers must handle a null cacheDir.
        cacheDir = BitmapUtils.getDiskCacheDir(context, cacheName);

        if (cacheDir != null) {
            // 文件夹路径不合法，路径设置为空
            if (!AppHolder.ensureDirExists(cacheDir.getPath())) {
                cacheDir = null;
            }
        }
    }

    /**
     * Sets the memory cache size based on a percentage of the max memory
     * for the application.  The parameter is limited to be >= 0.01 and <= 0.5 (inclusive).
     *
     * @param context      the context to use
     * @param percent the percent (as a fraction: 0.01 - 0.5 inclusive) to set the memory cache size
     */
    public void setMemCacheSizePercent(Context context, float percent) {
        // Both ends are inclusive: 0.01 and 0.5 are accepted, anything outside throws before the
        // size changes.
        if (percent < 0.01f || percent > 0.5f) {
            throw new IllegalArgumentException(
                    "setMemCacheSizePercent - percent must be "
                            + "between 0.01 and 0.5 (inclusive)");
        }
        // Worked example: percent 0.25 with a 64 MB memory class gives 0.25*64*1048576 = 16777216
        // bytes.
        memoryCacheSize = Math.round(percent * getMemoryClassMb(context) * 1024 * 1024);
    }

    //获取给应用分配的内存大小，这里不是获取的当前的可用内存
    private static int getMemoryClassMb(Context context) {
        // This is the per-app heap class in MB, not the memory currently free.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();
    }
}

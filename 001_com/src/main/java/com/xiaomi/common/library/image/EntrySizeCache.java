/*
 * LRU cache whose budget counts each CacheEntry's stored size, not the number of entries.
 */
package com.xiaomi.common.library.image;

/**
 * 自定义缓存内存大小
 * <p/>
 */
class EntrySizeCache extends android.util.LruCache {
    final BitmapUtils owner;

    EntrySizeCache(BitmapUtils u, int maxSize) {
        // 初始化最大限制
        super(maxSize);
        owner = u;
    }

    @Override
    protected int sizeOf(Object key, Object entry) {
        // Keys must be Strings and values CacheEntry objects, or the casts throw.
        return entrySize((String) key, (CacheEntry) entry);
    }

    /**
     * 统计图片大小
     *
     * @param key
     * @param entry
     * @return
     */
    protected int entrySize(String key, CacheEntry entry) {
        return entry.size;
    }
}

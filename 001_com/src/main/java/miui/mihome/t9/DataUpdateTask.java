/*
 * Background job that refreshes one favorite in T9 search. When the owner is listening and the id
 * is positive, it empties the cached prefix results, updates the item in the in-memory index and
 * the global search index, then logs the elapsed time.
 */
package miui.mihome.t9;

import com.android.launcher2.search.GlobalSearchIndex;

class DataUpdateTask implements Runnable {
    final long itemId;
    final T9SearchManager owner;

    DataUpdateTask(T9SearchManager owner, long favoriteId) {
        this.owner = owner;
        this.itemId = favoriteId;
    }

    @Override
    public void run() {
        T9Utils.logd("onDataUpdated()   mShouldListen=" + this.owner.mShouldListen);
        if (this.owner.mShouldListen && this.itemId > 0) {
            long startTime = System.currentTimeMillis();
            this.owner.mPrefixTree.clear();
            this.owner.mIndex.updateFavorite(this.itemId);
            GlobalSearchIndex.updateItem(this.owner.mContext, this.itemId);
            T9Utils.logPerformance(startTime, "update data for id " + this.itemId);
        }
    }
}

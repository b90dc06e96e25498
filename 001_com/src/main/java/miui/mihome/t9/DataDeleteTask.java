/*
 * Background job that removes one favorite from T9 search. When the owner is listening and the id
 * is positive, it drops the cached prefix results, removes the id from the in-memory index and the
 * global search index, and logs the time taken.
 */
package miui.mihome.t9;

import com.android.launcher2.search.GlobalSearchIndex;

class DataDeleteTask implements Runnable {
    final long itemId;
    final T9SearchManager owner;

    DataDeleteTask(T9SearchManager owner, long favoriteId) {
        this.owner = owner;
        this.itemId = favoriteId;
    }

    @Override
    public void run() {
        T9Utils.logd("onDataDeleted()   mShouldListen=" + this.owner.mShouldListen);
        if (this.owner.mShouldListen && this.itemId > 0) {
            long startTime = System.currentTimeMillis();
            // Cleared before the index changes so later queries cannot reuse cached result sets
            // that still hold the deleted item.
            this.owner.mPrefixTree.clear();
            this.owner.mIndex.remove(this.itemId);
            GlobalSearchIndex.deleteItem(this.owner.mContext, this.itemId);
            T9Utils.logPerformance(startTime, "delete data for id " + this.itemId);
        }
    }
}

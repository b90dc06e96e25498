/*
 * Background job that adds one favorite to T9 search. It runs only while the owner is listening
 * and for a positive id: it empties the prefix cache, restores the item into the index and inserts
 * it into the global search index.
 */
package miui.mihome.t9;

import com.android.launcher2.search.GlobalSearchIndex;

class DataInsertTask implements Runnable {
    final long itemId;
    final T9SearchManager owner;

    DataInsertTask(T9SearchManager owner, long favoriteId) {
        this.owner = owner;
        this.itemId = favoriteId;
    }

    @Override
    public void run() {
        T9Utils.logd("onDataInserted(), mShouldListen = " + this.owner.mShouldListen + ", favoritesId = " + this.itemId);
        if (this.owner.mShouldListen && this.itemId > 0) {
            this.owner.mPrefixTree.clear();
            this.owner.mIndex.restoreFavorite(this.itemId);
            GlobalSearchIndex.insertItem(this.owner.mContext, this.itemId);
        }
    }
}

/*
 * Keeps an in-memory T9 index of search items and mirrors it in the t9_lookup table. The state is
 * favoritesById plus one ResultSet per key character; each ResultSet holds the match that
 * T9Matcher.getMatchForChar returns for every item containing that key. Both are changed only
 * under the instance lock. The public mutators load items through SearchItemLoader or the
 * database, update memory under the lock, and run the SQL outside the lock through the shared
 * statements in T9Utils. rebuild and loadAllFromDb replace everything, while the other mutators
 * work on a single id.
 */
package miui.mihome.t9;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class T9Index {
    private Context mContext;
    private HashMap favoritesById = new HashMap();
    /**
     * Slot i corresponds to T9Utils.keyCharAt(i) and is filled in the constructor with
     * ResultSet.obtain for that character.
     */
    private ResultSet[] indexes = new ResultSet[T9Utils.keyCount];

    public T9Index(Context context) {
        this.mContext = context;
        for (int i = 0; i < T9Utils.keyCount; i++) {
            this.indexes[i] = ResultSet.obtain(String.valueOf(T9Utils.keyCharAt(i)));
        }
    }

    public void rebuild() {
        ArrayList<FavoriteItem> list = SearchItemLoader.loadSearchItems(this.mContext, 0);
        // clear and addAll run in one locked block, so a synchronized reader sees either the old
        // index or the new one, never the cleared state in between.
        synchronized (this) {
            clear();
            addAll(list, false);
        }
        T9Utils.database.execSQL("DELETE FROM t9_lookup");
        insertAll(list);
        T9Utils.releaseArrayList(list);
    }

    // Reads the table in pages of 1000 rows until a shorter page comes back.
    public void loadAllFromDb() {
        // Example: 2500 rows are read as pages at offsets 0, 1000 and 2000, returning 1000, 1000
        // and 500 rows, and the short page ends the loop. Exactly 2000 rows take one more page,
        // which comes back empty.
        ArrayList<FavoriteItem> list = T9Utils.obtainArrayList();
        int offset = 0;
        Cursor cursor = null;
        int count = 0;
        do {
            cursor = null;
            count = 0;
            try {
                // The limit "offset, 1000" is SQLite's LIMIT offset, count form. Cursor columns 0,
                // 1, 2, 7, 8, 9 and 10 are insert's bind positions minus one, so both methods
                // depend on the same column order.
                cursor = T9Utils.database.query("t9_lookup", T9Utils.columnNames, null, null, null, null, null, offset + ", 1000");
                count = cursor.getCount();
                while (cursor.moveToNext()) {
                    FavoriteItem info = new FavoriteItem(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(8), cursor.getString(9), cursor.getLong(7), cursor.getLong(10));
                    list.add(info);
                }
            } catch (RuntimeException rx) {
                T9Utils.logError("failed to load t9 search items from database", rx);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    offset += 1000;
                }
            }
        } while (count == 1000);
        synchronized (this) {
            clear();
            addAll(list, false);
        }
        T9Utils.releaseArrayList(list);
    }

    public void recordChoose(long id) {
        T9Utils.updateStatement.bindLong(1, id);
        T9Utils.updateStatement.execute();
        synchronized (this) {
            // Entries are taken out of every key ResultSet while chooseTime still holds its old
            // value and are reindexed after the increment, so removal works on matches built from
            // the same data that was indexed.
            ArrayList<FavoriteItem> originalList = findFavorites(id, false);
            if (originalList != null && originalList.size() > 0) {
                removeAllFromIndex(originalList);
                for (FavoriteItem info : originalList) {
                    info.chooseTime++;
                }
                reindexAll(originalList);
            }
        }
    }

    public void sortAll() {
        for (int i = 0; i < T9Utils.keyCount; i++) {
            this.indexes[i].sort();
        }
    }

    public void restoreFavorite(long favoritesId) {
        ArrayList<FavoriteItem> infos = SearchItemLoader.loadSearchItems(this.mContext, favoritesId);
        synchronized (this) {
            // Unlike updateFavorite, this removes nothing first; indexChange true is passed on to
            // ResultSet.add as indexExisting.
            addAll(infos, true);
        }
        insertAll(infos);
        T9Utils.releaseArrayList(infos);
    }

    public void remove(long id) {
        synchronized (this) {
            removeFavorite(id);
        }
        deleteFromDb(id);
    }

    public void updateFavorite(long favoritesId) {
        ArrayList<FavoriteItem> infos = SearchItemLoader.loadSearchItems(this.mContext, favoritesId);
        synchronized (this) {
            removeFavorite(favoritesId);
            addAll(infos, true);
        }
        deleteFromDb(favoritesId);
        insertAll(infos);
        T9Utils.releaseArrayList(infos);
    }

    /**
     * Returns only items chosen at least once, with the highest chooseTime first and no more than
     * count of them. The sublist is copied, so the result does not share storage with the sorted
     * working list.
     */
    public synchronized List getMostChosen(int count) {
        ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();
        for (FavoriteItem info : (Collection<FavoriteItem>) this.favoritesById.values()) {
            if (info.chooseTime > 0) {
                items.add(info);
            }
        }
        Collections.sort(items, new Comparator<FavoriteItem>() {
            @Override
            public int compare(FavoriteItem a, FavoriteItem b) {
                return Long.compare(b.chooseTime, a.chooseTime);
            }
        });
        return items.size() > count ? new ArrayList<FavoriteItem>(items.subList(0, count)) : items;
    }

    public synchronized ResultSet getIndex(char c) {
        return this.indexes[T9Utils.t9DigitValue(c)];
    }

    private synchronized void clear() {
        this.favoritesById.clear();
        for (int i = 0; i < T9Utils.keyCount; i++) {
            this.indexes[i].clear();
        }
    }

    private void deleteFromDb(long favoritesId) {
        SQLiteStatement deleteStatement = T9Utils.deleteStatement;
        // When the shared delete statement is null, only memory changes.
        if (deleteStatement != null) {
            deleteStatement.bindLong(1, favoritesId);
            deleteStatement.execute();
        }
    }

    private void insertAll(Collection favDataList) {
        for (FavoriteItem info : (Collection<FavoriteItem>) favDataList) {
            insert(info);
        }
    }

    private void insert(FavoriteItem info) {
        T9Utils.insertStatement.bindLong(1, info.favoritesId);
        T9Utils.insertStatement.bindString(2, info.displayName);
        T9Utils.insertStatement.bindLong(3, info.kind);
        if (info.extraName != null) {
            T9Utils.insertStatement.bindString(4, info.extraName);
        } else {
            T9Utils.insertStatement.bindNull(4);
        }
        if (info.extraValue != null) {
            T9Utils.insertStatement.bindString(5, info.extraValue);
        } else {
            T9Utils.insertStatement.bindNull(5);
        }
        T9Utils.insertStatement.bindLong(6, info.extraLong);
        T9Utils.insertStatement.bindLong(7, info.extraInt);
        T9Utils.insertStatement.bindLong(8, info.chooseTime);
        T9Utils.insertStatement.bindString(9, info.t9Key);
        T9Utils.insertStatement.bindString(10, info.displayString);
        T9Utils.insertStatement.bindLong(11, info.modifyTime);
        T9Utils.insertStatement.executeInsert();
    }

    /**
     * Each item goes into favoritesById and into every matching key ResultSet. An item for which
     * addToIndex returns false is removed from the caller's collection, which the caller later
     * passes to insertAll.
     */
    private synchronized void addAll(Collection infos, boolean indexChange) {
        Iterator<FavoriteItem> iterator = infos.iterator();
        while (iterator.hasNext()) {
            if (!addToIndex(iterator.next(), indexChange)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns a pooled one-element list for the id, or null if the id is absent; with remove true
     * the map entry is also dropped. The list belongs to the caller, who can hand it back through
     * T9Utils.releaseArrayList.
     */
    private synchronized ArrayList<FavoriteItem> findFavorites(long favoritesId, boolean remove) {
        ArrayList<FavoriteItem> originalList;
        if (remove) {
            FavoriteItem info = (FavoriteItem) this.favoritesById.remove(Long.valueOf(favoritesId));
            if (info == null) {
                originalList = null;
            } else {
                originalList = T9Utils.obtainArrayList();
                originalList.add(info);
            }
        } else {
            FavoriteItem info = (FavoriteItem) this.favoritesById.get(Long.valueOf(favoritesId));
            if (info == null) {
                originalList = null;
            } else {
                originalList = T9Utils.obtainArrayList();
                originalList.add(info);
            }
        }
        return originalList;
    }

    private synchronized int removeFavorite(long favoritesId) {
        int removedCount;
        ArrayList<FavoriteItem> infos = findFavorites(favoritesId, true);
        if (infos != null) {
            removeAllFromIndex(infos);
            removedCount = infos.size();
            T9Utils.releaseArrayList(infos);
        } else {
            removedCount = 0;
        }
        return removedCount;
    }

    private synchronized void removeAllFromIndex(Collection infos) {
        for (FavoriteItem info : (Collection<FavoriteItem>) infos) {
            for (int i = 0; i < T9Utils.keyCount; i++) {
                // A fresh match for this item and key is built and passed to ResultSet.remove to
                // identify the stored entry, and is then recycled to the pool.
                MatchResult match = T9Matcher.getMatchForChar(info, T9Utils.keyCharAt(i));
                if (match != null) {
                    this.indexes[i].remove(match);
                }
                if (match != null) {
                    match.recycle();
                }
            }
        }
    }

    private synchronized boolean addToIndex(FavoriteItem info, boolean indexExisting) {
        this.favoritesById.put(Long.valueOf(info.favoritesId), info);
        indexFavorite(info, indexExisting);
        return true;
    }

    private synchronized void reindexAll(Collection infos) {
        for (FavoriteItem info : (Collection<FavoriteItem>) infos) {
            indexFavorite(info, true);
        }
    }

    private synchronized void indexFavorite(FavoriteItem info, boolean indexExisting) {
        for (int i = 0; i < T9Utils.keyCount; i++) {
            // A key that does not occur in the item's t9Key gets null from getMatchForChar, and
            // that ResultSet is left untouched.
            MatchResult match = T9Matcher.getMatchForChar(info, T9Utils.keyCharAt(i));
            if (match != null) {
                this.indexes[i].add(match, indexExisting);
            }
        }
    }
}

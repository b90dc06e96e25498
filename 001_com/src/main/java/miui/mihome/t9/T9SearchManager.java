/*
 * Process-wide singleton that drives T9 search over launcher favorites. It owns a T9Index and a
 * PrefixTree that caches result sets by query text. Database callbacks point T9Utils at the
 * database and may rebuild the index. load hands loading to LoadIndexTask on TaskExecutor, and the
 * insert, update and delete methods queue tasks that empty the cache and change the index. mLoaded
 * and mShouldListen are shared with those tasks on other threads.
 */
package miui.mihome.t9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.xiaomi.common.library.thread.TaskExecutor;

import java.util.List;

public class T9SearchManager {
    private static T9SearchManager sManager;
    /**
     * Returned for empty, overlong or non-T9 queries, so callers always get a result set and never
     * null.
     */
    private static final ResultSet sEmptySet = ResultSet.obtain("EMPTY");
    boolean mLoaded = false;
    /**
     * Maps query strings to result sets that were already narrowed. Every index change empties it
     * so stale matches are never reused.
     */
    PrefixTree mPrefixTree = new PrefixTree();
    T9Index mIndex;
    Context mContext;
    /**
     * Gates the data-change tasks, which do nothing until start sets it.
     */
    boolean mShouldListen = false;

    private T9SearchManager(Context context) {
        mContext = context;
        mShouldListen = false;
        mIndex = new T9Index(mContext);
    }

    public static void createInstance(Context context) {
        T9Utils.logd("createInstance()");
        // Only the first call builds the manager, so later contexts are ignored. getInstance
        // returns null until this has run.
        if (sManager == null) {
            sManager = new T9SearchManager(context);
        }
    }

    public static T9SearchManager getInstance() {
        return sManager;
    }

    public void start() {
        T9Utils.logd("start()");
        mShouldListen = true;
        load();
    }

    /**
     * Order matters: the schema statements must run first, then initialize must point
     * T9Utils.database at db, because rebuild reads it.
     */
    public synchronized void onDatabaseCreate(SQLiteOpenHelper dbHelper, SQLiteDatabase db) {
        T9Utils.logd("onDatabaseCreate()");
        for (String sql : T9Utils.sqlStatements) {
            db.execSQL(sql);
        }
        initialize(dbHelper, db);
        rebuild();
    }

    public synchronized void onDatabaseOpen(SQLiteOpenHelper dbHelper, SQLiteDatabase db) {
        T9Utils.logd("onDatabaseOpen()");
        initialize(dbHelper, db);
    }

    private void initialize(SQLiteOpenHelper dbHelper, SQLiteDatabase db) {
        T9Utils.logd("initialize()");
        // Re-initialises only when a different database object is handed in, so reopening the same
        // one keeps the current state.
        if (T9Utils.database != db) {
            T9Utils.init(mContext, db);
        }
    }

    public void rebuild() {
        T9Utils.logd("rebuild()");
        long startTime = System.currentTimeMillis();
        // Only manage the transaction when the caller has not already opened one.
        boolean threadedIndexing = !T9Utils.database.inTransaction();
        try {
            if (threadedIndexing) {
                T9Utils.database.beginTransaction();
            }
            // mLoaded is set right after rebuild so that load and open do not start another load.
            // If rebuild throws, the flag stays unset.
            mIndex.rebuild();
            mLoaded = true;
            mPrefixTree.clear();
            if (threadedIndexing) {
                T9Utils.database.setTransactionSuccessful();
            }
        } catch (RuntimeException ex) {
            T9Utils.logError("rebuild t9 search database failed", ex);
        } finally {
            if (threadedIndexing) {
                T9Utils.database.endTransaction();
            }
        }
        T9Utils.logPerformance(startTime, "rebuild t9 search indexes");
    }

    public void load() {
        T9Utils.logd("load() mLoaded = " + mLoaded);
        // Loads asynchronously, so a query made before the task finishes runs against whatever the
        // index holds at that moment.
        if (!mLoaded) {
            TaskExecutor.execute(new LoadIndexTask(this));
        }
    }

    public ResultSet query(String searchText) {
        // Makes sure the database is open and loading has started before matching.
        open();
        T9Utils.logPerformance(System.currentTimeMillis(), "finish to query " + searchText);
        return queryName(searchText);
    }

    /**
     * The most chosen items of the index, most chosen first, at most count of them; items never
     * chosen are left out.
     */
    public List getRecentApps(int count) {
        open();
        return mIndex.getMostChosen(count);
    }

    private void open() {
        if (!mLoaded) {
            // Opening a writable database goes through the helper, which calls onDatabaseCreate or
            // onDatabaseOpen to set T9Utils.database; failures are logged and the query still
            // runs.
            try {
                if (T9Utils.database == null) {
                    T9DatabaseHelper m = new T9DatabaseHelper(mContext);
                    m.getWritableDatabase();
                }
                // Sets mShouldListen and triggers load, even when the database was already set.
                start();
            } catch (RuntimeException ex) {
                T9Utils.logError("open t9 search database failed", ex);
            }
        }
    }

    public void updateData(long longValue) {
        // Each of the three data methods only queues a task. Ids of zero or below are ignored
        // later, inside the task.
        TaskExecutor.execute(new DataUpdateTask(this, longValue));
    }

    public void deleteData(long favoritesId) {
        TaskExecutor.execute(new DataDeleteTask(this, favoritesId));
    }

    public void insertData(long favoriteId) {
        TaskExecutor.execute(new DataInsertTask(this, favoriteId));
    }

    private ResultSet queryName(String searchText) {
        long startTime = System.currentTimeMillis();
        ResultSet result = sEmptySet;
        // One key is answered straight from the per-key index. For longer input, the value from
        // findLongestPrefix selects a cached node and serves as a position. If that position
        // equals the last index, for "234" with value 2, the cached set is returned unchanged.
        // Otherwise, each candidate is re-matched against the full text through T9Matcher, and the
        // survivors are cached under the text.
        if (!TextUtils.isEmpty(searchText) && searchText.length() < 256 && T9Utils.isT9String(searchText)) {
            int fromIndex = 0;
            if (searchText.length() == 1) {
                result = mIndex.getIndex(searchText.charAt(0));
            } else {
                int longestPrefix = mPrefixTree.findLongestPrefix(searchText);
                if (longestPrefix >= 0) {
                    result = mPrefixTree.getNode(longestPrefix);
                    fromIndex = longestPrefix;
                } else {
                    result = mIndex.getIndex(searchText.charAt(0));
                }
                if (fromIndex != searchText.length() - 1) {
                    ResultSet cache = ResultSet.obtain(searchText);
                    for (MatchResult m : (List<MatchResult>) result.getItems(true)) {
                        MatchResult newState = T9Matcher.getMatch(m.getFavorite(), searchText);
                        if (newState != null) {
                            cache.add(newState, true);
                        }
                    }
                    result = cache;
                    mPrefixTree.insert(searchText, result);
                }
            }
        }
        T9Utils.logPerformance(startTime, "query name for " + searchText);
        return result;
    }

    public void reindex(long favoriteId) {
        // After the choice is recorded, the cached prefix result sets are re-sorted rather than
        // discarded.
        mIndex.recordChoose(favoriteId);
        mPrefixTree.sort();
    }
}

package miui.mihome.tracking;

import android.content.Context;

import miui.mihome.t9.T9SearchManager;

/**
 * Hands the home screen's item changes, as the launcher's provider writes them, to the T9 search
 * index, which takes them once it has started.
 */
public class ItemChangeTracker {
    private static ItemChangeTracker sInstance;

    public static void init(Context context) {
        T9SearchManager.createInstance(context);
        if (sInstance == null) {
            sInstance = new ItemChangeTracker();
        }
    }

    public static ItemChangeTracker getInstance() {
        return sInstance;
    }

    public void onItemAdded(long itemId) {
        T9SearchManager.getInstance().insertData(itemId);
    }

    public void onItemRemoved(long itemId) {
        T9SearchManager.getInstance().deleteData(itemId);
    }
}

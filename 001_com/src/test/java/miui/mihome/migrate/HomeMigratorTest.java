/*
 * On the first start, the home screen should copy the previous home app's folders and icons into
 * its own favourites table. The test sets up that previous home app: an installed package, a
 * favourites provider served by OtherFavorites, and a preferred home activity. It adds three old
 * rows and several launchable apps, then starts the main activity. It pumps background tasks and
 * the main looper, then reads the new table back through column. ProcessProviders and the test
 * share the static otherProvider, so the test must assign it before anything asks the package
 * manager for a process's providers.
 */
package miui.mihome.migrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.android.launcher2.FavoritesContract;
import com.miui.mihome.MiHomeMainActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** On the first start the empty workspace takes the folders and icons of the home app used before. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeMigratorTest.ProcessProviders.class)
public class HomeMigratorTest {
    /**
     * Set by the test before the main activity starts and read by the ProcessProviders shadow,
     * which answers only for this provider's process name.
     */
    static ProviderInfo otherProvider;

    @Test
    public void firstStartImportsTheOtherHomesFavourites() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ShadowPackageManager packages = shadowOf(pm);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.android.launcher2";
        other.applicationInfo = new android.content.pm.ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.processName = other.packageName;
        packages.installPackage(other);
        otherProvider = new ProviderInfo();
        otherProvider.authority = "com.android.launcher2.settings";
        otherProvider.packageName = other.packageName;
        otherProvider.processName = other.packageName;
        otherProvider.name = OtherFavorites.class.getName();
        // Registers the in-memory provider under the authority the migration queries, so inserts
        // through the content resolver below land in OtherFavorites.
        Robolectric.buildContentProvider(OtherFavorites.class).create(otherProvider);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName otherHome = new ComponentName(other.packageName, "com.android.launcher2.Launcher");
        packages.addActivityIfNotPresent(otherHome);
        packages.addIntentFilterForActivity(otherHome, home);
        // Makes the old launcher the preferred HOME activity, which is how the migration can tell
        // which app was used before.
        pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, otherHome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Each name gets a launchable Main activity; only the mail, maps and clock ones are
        // checked below, and the clock has no row in the old favourites.
        for (String name : new String[] {"com.tencent.mm", "com.sina.weibo", "com.UCMobile", "com.qzone", "org.example.mail", "org.example.maps", "org.example.clock"}) {
            packages.addActivityIfNotPresent(new ComponentName(name, name + ".Main"));
            packages.addIntentFilterForActivity(new ComponentName(name, name + ".Main"), launcher);
        }
        Uri favorites = Uri.parse("content://com.android.launcher2.settings/favorites");
        // Old layout: folder 10 "Work" on container -100 (itemType 2), mail inside folder 10, and
        // maps beside it on -100 at cellX 1.
        app.getContentResolver().insert(favorites, row(10, "Work", null, -100, 2, 0));
        app.getContentResolver().insert(favorites, row(11, null, "org.example.mail", 10, 0, 0));
        app.getContentResolver().insert(favorites, row(12, null, "org.example.maps", -100, 0, 1));
        // Clears the ShortcutHelper singleton by reflection so it is built again against this
        // test's package manager and provider.
        Field helper = ShortcutHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);

        // Holds every AsyncTask job until runAll, so background work runs only at the points this
        // test chooses.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Robolectric.buildActivity(MiHomeMainActivity.class).setup();
        // Three rounds of running tasks and then idling the main looper let work that a task hands
        // to the main thread, and tasks started from there, also run.
        for (int i = 0; i < 3; i++) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The folder's new id is read back rather than assumed to be 10, because the copied rows
        // may be given new ids.
        long work = column("_id", "title = ?", "Work");
        assertEquals(-100, column("container", "_id = ?", String.valueOf(work)));
        // The mail icon must now sit in the copied Work folder, matched through its component name
        // inside the stored intent URI.
        assertEquals(work, column("container", "intent LIKE ?", "%org.example.mail/%"));
        assertEquals(-100, column("container", "intent LIKE ?", "%org.example.maps/%"));
        // The clock, which had no old row, must end up in the folder whose title ends in
        // other_apps.
        assertEquals(column("_id", "title LIKE ?", "%other_apps"), column("container", "intent LIKE ?", "%org.example.clock/%"));
    }

    /**
     * Builds one old-launcher row; with a null pkg the intent column stays null, as for a folder.
     */
    private static ContentValues row(long id, String title, String pkg, int container, int itemType, int cellX) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        // The explicit component's name contains "pkg/", which is what the LIKE patterns in the
        // assertions match.
        values.put("intent", pkg == null ? null : new Intent(Intent.ACTION_MAIN).setClassName(pkg, pkg + ".Main").toUri(0));
        values.put("container", container);
        values.put("itemType", itemType);
        values.put("cellX", cellX);
        return values;
    }

    /**
     * Reads one column of the first row that matches from this app's own favourites table.
     */
    private static long column(String column, String selection, String arg) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(FavoritesContract.CONTENT_URI,
                new String[] {column}, selection, new String[] {arg}, null)) {
            // The result of moveToFirst isn't checked: when no row matches, getLong on the
            // unpositioned cursor throws and the test fails.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The other home app's favourites table, as its settings provider serves it. */
    public static class OtherFavorites extends ContentProvider {
        /**
         * A database created with a null path lives only in memory, so each provider instance
         * starts empty.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // The defaults for screen, cellY and appWidgetId let row() fill only the six columns
            // it sets.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                    + " screen INTEGER DEFAULT 0, cellX INTEGER, cellY INTEGER DEFAULT 0, itemType INTEGER, appWidgetId INTEGER DEFAULT -1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored; every query goes to the one favorites table.
            return db.query("favorites", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the uri it was given rather than one naming the new row.
            db.insert("favorites", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Robolectric lists no content providers of a process; this lists the other home app's. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class ProcessProviders extends ShadowApplicationPackageManager {
        @Implementation
        protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
            // Any other process gets null rather than an empty list.
            return otherProvider != null && otherProvider.processName.equals(processName)
                    ? Collections.singletonList(otherProvider) : null;
        }
    }
}

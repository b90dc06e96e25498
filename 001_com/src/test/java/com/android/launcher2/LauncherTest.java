package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome.common.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

import java.util.concurrent.TimeUnit;

/** The home screen from the app's start: its workspace, launching, shortcuts and package changes. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static String server;
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    @Test
    public void startShowsInstalledAppsAndDock() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        assertNotNull(find(launcher.getWorkspace(), "Notes"));
        assertEquals(View.VISIBLE, launcher.getHotSeats().getVisibility());
    }

    @Test
    public void tappingAnIconStartsItsApp() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        ((View) find(launcher.getWorkspace(), "Notes").getParent().getParent()).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());
    }

    @Test
    public void installShortcutBroadcastAddsTheShortcut() throws Exception {
        Launcher launcher = start();
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example");
        new InstallShortcutReceiver().onReceive(launcher, install);
        idle();
        assertNotNull(find(launcher.getWorkspace(), "Example"));
    }

    @Test
    public void packagesAddedAndRemovedUpdateTheWorkspace() throws Exception {
        Launcher launcher = start();
        addApp("com.example.maps", "Maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        idle();
        assertNotNull(find(launcher.getWorkspace(), "Maps"));
        shadowOf(pm).removeActivity(new ComponentName("com.example.maps", "com.example.maps.Main"));
        shadowOf(pm).removePackage("com.example.maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
        idle();
        assertNull(find(launcher.getWorkspace(), "Maps"));
    }

    @Test
    public void hiddenAppsOpenBehindTheirPassword() throws Exception {
        Launcher launcher = start();
        launcher.showHideAppsView();
        idle();
        HideAppsView view = (HideAppsView) launcher.findViewById(com.miui.mihome2.R.id.hide_apps_view);
        launcher.findViewById(com.miui.mihome2.R.id.guide_page_confirm).performClick();
        EditText password = (EditText) view.findViewById(com.miui.mihome2.R.id.hide_app_password);
        password.setText("1234");
        idle();
        password.setText("1234");
        idle();
        assertTrue(launcher.isFolderOpened());
        assertEquals(-102L, Launcher.findHiddenAppsFolder().container);
    }

    @Test
    public void menuLeadsToTheSettingsScreens() throws Exception {
        Launcher launcher = start();
        launcher.showMenu();
        MenuPopup.menuGrid.performItemClick(null, 5, 5);
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        LauncherPreferenceActivity screen = Robolectric.buildActivity(LauncherPreferenceActivity.class, settings).setup().get();
        screen.onPreferenceClick(screen.findPreference("pref_backup_restore_key"));
        assertEquals(LauncherBackupActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appsAreSortedIntoTheirCategoryFolders() throws Exception {
        addApp("com.example.notes", "Notes");
        addApp("com.example.mail", "Mail");
        addApp("com.sohu.newsclient", "News"); // one of LauncherModel.commonApps: it stays in place
        Launcher launcher = start();
        for (int i = 0; i < 20 && UserPreferenceManager.getCategoryTitle(launcher, "com.example.mail") == null; i++) {
            idle();
        }
        launcher.enterOnlineMode();
        idle();
        launcher.findViewById(com.miui.mihome2.R.id.category_confirm).findViewById(com.miui.mihome2.R.id.btnOk).performClick();
        idle();
        FolderInfo office = null;
        for (FolderIcon icon : folderIcons(launcher.getWorkspace())) {
            if ("Office".contentEquals(((FolderInfo) icon.getTag()).title)) {
                office = (FolderInfo) icon.getTag();
            }
        }
        assertEquals(2, office.count());
    }

    @Test
    public void droppingAnIconOnAnotherMakesAFolder() throws Exception {
        addApp("com.example.notes", "Notes");
        addApp("com.example.maps", "Maps");
        Launcher launcher = start();
        View maps = (View) find(launcher.getWorkspace(), "Maps").getParent().getParent();
        drag(launcher, (View) find(launcher.getWorkspace(), "Notes").getParent().getParent(), maps);
        FolderInfo folder = (FolderInfo) folderIcons(launcher.getWorkspace()).get(0).getTag();
        assertEquals(2, folder.count());
    }

    @Test
    public void draggingAnIconIntoTheDockMovesIt() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        drag(launcher, (View) find(launcher.getWorkspace(), "Notes").getParent().getParent(), launcher.getHotSeats());
        assertNotNull(find(launcher.getHotSeats(), "Notes"));
        assertNull(find(launcher.getWorkspace(), "Notes"));
    }

    @Test
    public void editModeAddsAndDeletesScreens() throws Exception {
        Launcher launcher = start();
        launcher.setMode(8);
        idle();
        int before = storedScreens();
        shownButton(launcher.getWorkspace(), com.miui.mihome2.R.id.new_btn).performClick();
        idle();
        assertEquals(before + 1, storedScreens());
        shownButton(launcher.getWorkspace(), com.miui.mihome2.R.id.delete_btn).performClick();
        idle();
        assertEquals(before, storedScreens());
    }

    static int storedScreens() {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(FavoritesContract.SCREENS_URI, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** The shown button with the id on one of the workspace's screens. */
    static View shownButton(Workspace workspace, int id) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            View button = workspace.getChildAt(i).findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void droppingAnAppOnTheDeleteZoneAsksToUninstallIt() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        drag(launcher, (View) find(launcher.getWorkspace(), "Notes").getParent().getParent(),
                launcher.findViewById(com.miui.mihome2.R.id.delete_zone));
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.example.notes", uninstall.getData().getSchemeSpecificPart());
    }

    @Test
    public void aPickedSystemWidgetIsAddedToTheScreen() throws Exception {
        Launcher launcher = start();
        android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        provider.minWidth = 100;
        provider.minHeight = 100;
        provider.initialLayout = android.R.layout.simple_list_item_1;
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(launcher);
        shadowOf(widgets).addInstalledProvider(provider);
        launcher.pickAppWidget();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        int id = pick.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(widgets).bindAppWidgetId(id, provider.provider);
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        assertTrue(widgetViews(launcher.getWorkspace()) > 0);
    }

    static int widgetViews(View view) {
        int count = view instanceof android.appwidget.AppWidgetHostView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += widgetViews(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /** Long-presses the view, moves the finger to the middle of the target and lifts it. */
    static void drag(Launcher launcher, View view, View target) throws Exception {
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        View root = launcher.getDragLayer();
        // A finger on the screen puts the window in touch mode, as the device does.
        root.getViewRootImpl().touchModeChanged(true);
        long time = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, 0, from[0] + view.getWidth() / 2, from[1] + view.getHeight() / 2, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        float x = to[0] + target.getWidth() / 2;
        float y = to[1] + target.getHeight() / 2;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1100, 2, x, y, 0));
        idle();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1200, 1, x, y, 0));
        idle();
    }

    /** Starts the app as its launcher icon does: the start screen, then the home screen it opens. */
    public static Launcher start() throws Exception {
        // The app's servers are the stand-ins on this machine (the category list knows two apps).
        if (server == null) {
            System.setProperty("stubs.categories", "com.example.notes:Office,com.example.mail:Office");
            server = StubServer.start(0).baseUrl();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("server", 0).edit()
                .putString(HttpUtils.PREF_SERVER, server).commit();
        Robolectric.buildActivity(MiHomeMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class, next).setup().get();
        idle();
        assertTrue(!launcher.isFinishing());
        return launcher;
    }

    /** Lets the loader thread run, and the main looper and its clock through what they were handed. */
    public static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    public void addApp(String pkg, String label) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(pkg);
        info.applicationInfo.nonLocalizedLabel = label;
        for (ActivityInfo activity : info.activities) {
            activity.nonLocalizedLabel = label;
        }
    }

    static java.util.List<FolderIcon> folderIcons(View view) {
        java.util.List<FolderIcon> icons = new java.util.ArrayList<FolderIcon>();
        if (view instanceof FolderIcon) {
            icons.add((FolderIcon) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                icons.addAll(folderIcons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return icons;
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

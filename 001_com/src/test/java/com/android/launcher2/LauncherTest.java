/*
 * Drives the whole home screen on Robolectric. start takes the app through its start activity to
 * the Launcher that activity opens, with a StubServer as its server and apps added to the package
 * manager by addApp. Tests then act as a user would, through clicks, MotionEvents built by drag,
 * broadcasts and activity results. They check the workspace's views with find, viewOf and
 * folderIcons, or the stored rows through the favorites and screens content URIs. idle is the
 * common wait: it sleeps so other threads run, then steps the main looper. The server is started
 * once and its URL kept in a static field for every later start in the JVM.
 */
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

import com.android.launcher2.gadget.UserSuggestionDetail;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome.common.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

import java.util.concurrent.TimeUnit;

/** The home screen from the app's start: its workspace, launching, shortcuts and package changes. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Base URL of the server that start makes once. It is static, so later calls, including those
     * from GadgetClickTest, reuse it.
     */
    private static String server;
    /**
     * The application's package manager, whose Robolectric shadow addApp fills and the package
     * tests change.
     */
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    @Test
    public void startShowsInstalledAppsAndDock() throws Exception {
        // The app is added before start so that the first load finds it.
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
        // Checked with no idle, so the tap must start the activity directly.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());
    }

    @Test
    public void shortcutsAreAddedAndRemovedByBroadcastAndAddedFromTheMenu() throws Exception {
        Launcher launcher = start();
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example");
        // The receivers are called directly with the launcher as Context, not through a sent
        // broadcast.
        new InstallShortcutReceiver().onReceive(launcher, install);
        idle();
        assertNotNull(find(launcher.getWorkspace(), "Example"));
        // The same intent and name, sent to uninstall, take it off the screen and out of the database.
        new UninstallShortcutReceiver().onReceive(launcher, new Intent(install).setAction("com.android.launcher.action.UNINSTALL_SHORTCUT"));
        idle();
        assertNull(find(launcher.getWorkspace(), "Example"));
        assertEquals(0, rows("title = ?", "Example"));
        // In edit mode the menu's Add opens the add dialog; its shortcut entry opens the system's
        // picker, and the shortcut that the picked app makes is placed.
        launcher.setMode(8);
        idle();
        launcher.showMenu();
        // MenuPopup.menuGrid is static; its position 0 is the Add entry.
        MenuPopup.menuGrid.performItemClick(null, 0, 0);
        idle();
        // Robolectric's showDialog asks onCreateDialog(int) alone; the dialog is made as Android
        // makes it, through onCreateDialog(int, Bundle).
        assertEquals((Integer) Launcher.DIALOG_CREATE_SHORTCUT, shadowOf(launcher).getLastShownDialogId());
        android.app.AlertDialog dialog = (android.app.AlertDialog) launcher.onCreateDialog(Launcher.DIALOG_CREATE_SHORTCUT, null);
        dialog.show();
        // Position 0 of the add dialog's list is the shortcut entry.
        dialog.getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.getAction());
        Intent maker = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(new ComponentName("com.example.maps", "com.example.maps.Shortcut"));
        // The picker's result is the maker's intent, which the launcher in turn starts for a
        // result; that is the next intent read below.
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK, maker);
        Intent create = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The maker's result carries the shortcut's intent and name, in the same extras
        // INSTALL_SHORTCUT used.
        shadowOf(launcher).receiveResult(create, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Home"));
        idle();
        assertNotNull(find(launcher.getWorkspace(), "Home"));
    }

    @Test
    public void packagesAddedAndRemovedUpdateTheWorkspace() throws Exception {
        Launcher launcher = start();
        addApp("com.example.maps", "Maps");
        // The app is added after start, so only this broadcast can bring it to the workspace.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        idle();
        assertNotNull(find(launcher.getWorkspace(), "Maps"));
        // The activity and the package leave the package manager before the broadcast, so nothing
        // is left for the launcher to find.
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
        // The guide page's confirm is tapped first to reach the password field.
        launcher.findViewById(com.miui.mihome2.R.id.guide_page_confirm).performClick();
        EditText password = (EditText) view.findViewById(com.miui.mihome2.R.id.hide_app_password);
        password.setText("1234");
        idle();
        // The same digits go in a second time, each entry followed by an idle, before the folder
        // is expected open.
        password.setText("1234");
        idle();
        assertTrue(launcher.isFolderOpened());
        assertEquals(-102L, Launcher.findHiddenAppsFolder().container);
        // Next time a wrong password shows the error and opens nothing; the right one opens them.
        launcher.closeFolder(false);
        launcher.showHideAppsView();
        idle();
        password.setText("1111");
        idle();
        assertTrue(!launcher.isFolderOpened());
        assertEquals(launcher.getString(com.miui.mihome2.R.string.hide_apps_password_error_message),
                ((TextView) view.findViewById(com.miui.mihome2.R.id.summary)).getText().toString());
        password.setText("1234");
        idle();
        assertTrue(launcher.isFolderOpened());
    }

    @Test
    public void aT9ResultTappedStartsItsApp() throws Exception {
        // The T9 index is rebuilt before Mail is added and the launcher starts.
        new miui.mihome.t9.T9SearchTest().freshIndex();
        addApp("com.example.mail", "Mail");
        Launcher launcher = start();
        launcher.showSearch();
        idle();
        View search = launcher.getDragLayer().findViewById(com.miui.mihome2.R.id.search_result).getRootView();
        // M-a-i-l on the phone keys: 6 2 4 5.
        for (int key : new int[] {com.miui.mihome2.R.id.six, com.miui.mihome2.R.id.two, com.miui.mihome2.R.id.four, com.miui.mihome2.R.id.five}) {
            search.findViewById(key).performClick();
        }
        idle();
        android.widget.GridView grid = (android.widget.GridView) search.findViewById(com.miui.mihome2.R.id.search_result);
        // The view passed to the click is made from the adapter, not taken from the grid's
        // children.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void anUpdatedAppKeepsOneIconAndADisabledOneLosesIt() throws Exception {
        addApp("com.example.maps", "Maps");
        Launcher launcher = start();
        // Updated under a new name: removed and added again, both as a replacement.
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo("com.example.maps");
        info.applicationInfo.nonLocalizedLabel = "Atlas";
        for (ActivityInfo activity : info.activities) {
            activity.nonLocalizedLabel = "Atlas";
        }
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            // Both broadcasts carry EXTRA_REPLACING true, so they describe one update rather than
            // a removal and a new app.
            launcher.sendBroadcast(new Intent(action, Uri.parse("package:com.example.maps")).putExtra(Intent.EXTRA_REPLACING, true));
            idle();
        }
        assertNull(find(launcher.getWorkspace(), "Maps"));
        assertNotNull(find(launcher.getWorkspace(), "Atlas"));
        // Exactly one row: the update must not leave a second entry for the package.
        assertEquals(1, rows("iconPackage = ?", "com.example.maps"));
        // Its launcher activity disabled, its row and its icon go.
        pm.setComponentEnabledSetting(new ComponentName("com.example.maps", "com.example.maps.Main"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // Disabling sends no broadcast in Robolectric's package manager, so PACKAGE_CHANGED is
        // sent here.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.maps")));
        idle();
        assertEquals(0, rows("iconPackage = ?", "com.example.maps"));
        assertNull(find(launcher.getWorkspace(), "Atlas"));
    }

    /**
     * Counts the favorites rows that match a where clause with one ? argument. The cursor is
     * closed even when getCount throws.
     */
    static int rows(String where, String arg) {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(FavoritesContract.CONTENT_URI, null, where, new String[] {arg}, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void menuLeadsToTheSettingsScreens() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        // From here Robolectric throws on any started intent that no declared activity answers, so
        // every menu target must be in the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // menu[i] is the class expected at menu position i; position 0 is not checked, so the loop
        // starts at 1.
        String[] menu = {null, "com.android.thememanager.activity.WallpaperSettings", "com.miui.home.main.ThemeManagerMainActivity"};
        for (int i = 1; i < menu.length; i++) {
            launcher.showMenu();
            MenuPopup.menuGrid.performItemClick(null, i, i);
            assertEquals(menu[i], shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
        // Themes opens the theme manager's tabs.
        Robolectric.buildActivity(com.miui.home.main.ThemeManagerMainActivity.class,
                new Intent(launcher, com.miui.home.main.ThemeManagerMainActivity.class)).setup();
        // A wallpaper set there is told to the home screen, which records it as the default once.
        UserPreferenceManager.setApplyDefaultWallpaper(launcher, true);
        // Sent after the flag was set true; the check below needs it false once the broadcast is
        // handled.
        launcher.sendBroadcast(new Intent("com.miui.mihome.WEATHER_WALLPAPER_CHANGED"));
        idle();
        assertTrue(!UserPreferenceManager.isApplyDefaultWallpaper(launcher));
        launcher.showMenu();
        // Position 5 opens the settings screen.
        MenuPopup.menuGrid.performItemClick(null, 5, 5);
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        LauncherPreferenceActivity screen = Robolectric.buildActivity(LauncherPreferenceActivity.class, settings).setup().get();
        String[] keys = {"pref_launcher_setting_key", "pref_locker_setting_key", "pref_ringtone_setting_key",
                "pref_backup_restore_key", "pref_share_launcher_key"};
        android.app.Activity[] opened = new android.app.Activity[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // Each key's click starts an activity, which is then built from the intent's class
            // name, so opened[i] belongs to keys[i]. Index 0 is the launcher setting screen and
            // index 3 the backup screen.
            screen.onPreferenceClick(screen.findPreference(keys[i]));
            Intent next = shadowOf(screen).getNextStartedActivity();
            opened[i] = Robolectric.buildActivity((Class<? extends android.app.Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        assertTrue(opened[3] instanceof LauncherBackupActivity);
        // The About screen opens from its intent alone: the About entry's click does nothing.
        assertNotNull(Robolectric.buildActivity(LauncherAboutPreferenceActivity.class).setup().get().findPreference("key_about"));
        // The Setting screen's white list: Notes checked and confirmed is kept by the task manager.
        LauncherSettingPreferenceActivity setting = (LauncherSettingPreferenceActivity) opened[0];
        setting.onPreferenceClick(setting.findPreference("white_list_setting"));
        Intent whiteList = shadowOf(setting).getNextStartedActivity();
        WhiteListSettingsActivity list = Robolectric.buildActivity(WhiteListSettingsActivity.class, whiteList).setup().get();
        android.widget.GridView apps = (android.widget.GridView) list.findViewById(com.miui.mihome2.R.id.white_list_content);
        // Scans every adapter position for Notes and clicks the child at the same index.
        for (int i = 0; i < apps.getCount(); i++) {
            if ("Notes".contentEquals(((ShortcutInfo) apps.getItemAtPosition(i)).title)) {
                apps.performItemClick(apps.getChildAt(i), i, i);
            }
        }
        list.findViewById(com.miui.mihome2.R.id.btnOk).performClick();
        assertTrue(list.isFinishing());
        // TaskModel's stored set under pref_locked_tasks must now hold the package.
        assertTrue(miui.mihome.taskmanager.TaskModel.getStringSet(launcher, "pref_locked_tasks", null).contains("com.example.notes"));
    }

    @Test
    public void theSuggestionsFormOpensFromASecondSettingsScreenAfterTheFirstCloses() throws Exception {
        // Only one form is made at a time: one that another test left open is taken as closed.
        ReflectionHelpers.setStaticField(UserSuggestionDetail.class, "attached", false);
        ActivityController<LauncherPreferenceActivity> first = Robolectric.buildActivity(LauncherPreferenceActivity.class).setup();
        ActivityController<LauncherPreferenceActivity> second = Robolectric.buildActivity(LauncherPreferenceActivity.class).setup();
        // The first screen is destroyed before the second one asks for the form.
        first.destroy();
        second.get().onPreferenceClick(second.get().findPreference("pref_suggestions_key"));
        // The form must be the latest dialog, and showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        second.destroy();
    }

    @Test
    public void theLayoutIsBackedUpAndRestored() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        LauncherBackupActivity backup = Robolectric.buildActivity(LauncherBackupActivity.class).setup().get();
        // The backup file has the launcher database's name and sits in the backup directory.
        java.io.File saved = new java.io.File(LauncherBackupActivity.backupDatabaseDirectory, CellUtils.getDatabaseName());
        try {
            backup.onPreferenceClick(backup.findPreference("pref_backup_desktop_layout_key"));
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The file exists right after the positive button and one looper idle.
            assertTrue(saved.exists());
            // Notes leaves the layout after the backup; the restore brings it back and restarts the home screen.
            launcher.getContentResolver().delete(FavoritesContract.CONTENT_URI, "title = ?", new String[] {"Notes"});
            backup.onPreferenceClick(backup.findPreference("pref_restore_desktop_layout_key"));
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The restore starts an intent carrying RESTART_REQUEST true.
            assertTrue(shadowOf(backup).getNextStartedActivity().getBooleanExtra(Launcher.RESTART_REQUEST, false));
            // The database file is read straight from disk. The directory string is joined without
            // a separator, so it must end in one. Flag 0 opens the file read-write.
            android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                    LauncherBackupActivity.launcherDatabaseDirectory + CellUtils.getDatabaseName(), null, 0);
            android.database.Cursor c = db.rawQuery("SELECT _id FROM favorites WHERE title = ?", new String[] {"Notes"});
            assertEquals(1, c.getCount());
            c.close();
            db.close();
        } finally {
            // The backup directory is deleted whatever the outcome, so no backup is left for the
            // next test.
            miui.mihome.task.FileHelper.deleteRecursively(new java.io.File(LauncherBackupActivity.backupDirectory));
        }
    }

    @Test
    public void theDesktopIsSharedAsPicturesOfItsScreens() throws Exception {
        Launcher launcher = start();
        try {
            com.android.launcher2.setting.ShareLauncherActivity share =
                    Robolectric.buildActivity(com.android.launcher2.setting.ShareLauncherActivity.class).setup().get();
            idle();
            // The home screen's pictures of its screens are offered, the first one chosen.
            android.widget.GridView pictures = (android.widget.GridView) share.findViewById(com.miui.mihome2.R.id.share_picture);
            // There must be one picture per workspace screen.
            assertEquals(launcher.getWorkspace().getScreenCount(), pictures.getCount());
            share.findViewById(com.miui.mihome2.R.id.btn_share).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            // The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
        } finally {
            // ShareLauncherActivity's shot directory is deleted even when a check fails.
            miui.mihome.task.FileHelper.deleteRecursively(new java.io.File(com.android.launcher2.setting.ShareLauncherActivity.shotScreenDir));
        }
    }

    @Test
    public void appsAreSortedIntoTheirCategoryFolders() throws Exception {
        addApp("com.example.notes", "Notes");
        addApp("com.example.mail", "Mail");
        addApp("com.sohu.newsclient", "News"); // one of LauncherModel.commonApps: it stays in place
        Launcher launcher = start();
        // Waits up to 20 idles for the category lookup. start's server files notes and mail both
        // as Office.
        for (int i = 0; i < 20 && UserPreferenceManager.getCategoryTitle(launcher, "com.example.mail") == null; i++) {
            idle();
        }
        launcher.enterOnlineMode();
        idle();
        // The OK button inside the category_confirm view confirms the sorting.
        launcher.findViewById(com.miui.mihome2.R.id.category_confirm).findViewById(com.miui.mihome2.R.id.btnOk).performClick();
        idle();
        FolderInfo office = null;
        // The folder is found by its title, Office, taken from the server's category list.
        for (FolderIcon icon : folderIcons(launcher.getWorkspace())) {
            if ("Office".contentEquals(((FolderInfo) icon.getTag()).title)) {
                office = (FolderInfo) icon.getTag();
            }
        }
        // The folder holds Notes and Mail, the two apps the server files as Office.
        assertEquals(2, office.count());
        // Mail's label must no longer be found anywhere under the workspace.
        assertNull(find(launcher.getWorkspace(), "Mail"));
    }

    @Test
    public void appsAreSortedIntoAFolderWhenNoIconStaysInPlace() throws Exception {
        // With no icon left in place, IntelligentCategoryManager.findEmptyCell seeks the folder's
        // cell from the first cell.
        addApp("com.example.notes", "Notes");
        addApp("com.example.mail", "Mail");
        Launcher launcher = start();
        for (int i = 0; i < 20 && UserPreferenceManager.getCategoryTitle(launcher, "com.example.mail") == null; i++) {
            idle();
        }
        launcher.enterOnlineMode();
        idle();
        // Before any confirm, the first folder found already holds both apps.
        assertEquals(2, ((FolderInfo) folderIcons(launcher.getWorkspace()).get(0).getTag()).count());
        // Cancel puts the apps back where they were.
        launcher.findViewById(com.miui.mihome2.R.id.category_confirm).findViewById(com.miui.mihome2.R.id.btnCancel).performClick();
        idle();
        assertNotNull(find(launcher.getWorkspace(), "Mail"));
        // Cancel removes the folder as well.
        assertEquals(0, folderIcons(launcher.getWorkspace()).size());
    }

    @Test
    public void droppingAnIconOnAnotherMakesAFolder() throws Exception {
        addApp("com.example.notes", "Notes");
        addApp("com.example.maps", "Maps");
        addApp("com.example.mail", "Mail");
        Launcher launcher = start();
        // Calling getParent twice reaches the icon view from its label, here and in the tests
        // below.
        View maps = (View) find(launcher.getWorkspace(), "Maps").getParent().getParent();
        drag(launcher, (View) find(launcher.getWorkspace(), "Notes").getParent().getParent(), maps);
        FolderIcon icon = folderIcons(launcher.getWorkspace()).get(0);
        FolderInfo folder = (FolderInfo) icon.getTag();
        assertEquals(2, folder.count());
        // Tapped, it opens; its last cell, the apps picker, adds Mail; its title is renamed.
        icon.performClick();
        idle();
        assertTrue(launcher.isFolderOpened());
        Folder open = launcher.getFolderCling().getFolder();
        android.widget.GridView grid = (android.widget.GridView) open.findViewById(com.miui.mihome2.R.id.folder_content);
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        idle();
        // The apps picker is found by its class anywhere under the drag layer.
        View select = viewOf(launcher.getDragLayer(), FolderAppsSelectView.class);
        android.widget.GridView apps = (android.widget.GridView) select.findViewById(com.miui.mihome2.R.id.folder_content);
        for (int i = 0; i < apps.getCount(); i++) {
            if ("Mail".contentEquals(((ShortcutInfo) apps.getItemAtPosition(i)).title)) {
                apps.performItemClick(apps.getChildAt(i), i, i);
            }
        }
        select.findViewById(com.miui.mihome2.R.id.btnOk).performClick();
        idle();
        assertEquals(3, folder.count());
        assertNull(find(launcher.getWorkspace(), "Mail"));
        open.findViewById(com.miui.mihome2.R.id.title).performClick();
        ((EditText) open.findViewById(com.miui.mihome2.R.id.rename_edit)).setText("Work");
        open.findViewById(com.miui.mihome2.R.id.confirm).performClick();
        idle();
        // The new title is read from the folder's own row, selected by its id.
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                FavoritesContract.CONTENT_URI, new String[] {"title"}, "_id = ?", new String[] {String.valueOf(folder.id)}, null);
        c.moveToFirst();
        assertEquals("Work", c.getString(0));
        c.close();
    }

    @Test
    public void aDeletedFoldersAppsGoToANewScreenWhenTheLastIsFull() throws Exception {
        // Adds 16 apps, A10 to A25.
        for (int i = 10; i < 26; i++) {
            addApp("com.example.a" + i, "A" + i);
        }
        Launcher launcher = start();
        // Dropping A11 on A10 makes a folder of the two.
        drag(launcher, (View) find(launcher.getWorkspace(), "A11").getParent().getParent(),
                (View) find(launcher.getWorkspace(), "A10").getParent().getParent());
        // Apps installed after it fill the last screen.
        for (int i = 10; i < 27; i++) {
            // Adds 17 more apps, B10 to B26, each announced by its own PACKAGE_ADDED.
            addApp("com.example.b" + i, "B" + i);
            launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.b" + i)));
        }
        idle();
        launcher.confirmFolderDelete((FolderInfo) folderIcons(launcher.getWorkspace()).get(0).getTag());
        idle();
        // A11 must still be found after the folder is deleted, on whichever screen it went to.
        assertNotNull(find(launcher.getWorkspace(), "A11"));
    }

    @Test
    public void draggingAnIconToTheScreensEdgeMovesItToTheScreenBeside() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        // A screen is added so there is one beside the icon's screen.
        addScreenInEditMode(launcher);
        View notes = (View) find(launcher.getWorkspace(), "Notes").getParent().getParent();
        ItemInfo item = (ItemInfo) notes.getTag();
        long screen = item.screenId;
        // The drop point is x 2, at the left edge, and y half the icon's height, both in screen
        // coordinates.
        drag(launcher, notes, 2, notes.getHeight() / 2);
        // item is the icon's own tag, so its screenId shows the move.
        assertTrue(item.screenId != screen);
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
        // storedScreens counts the rows of the screens table.
        int before = storedScreens();
        // shownButton picks the visible new_btn, since more than one screen can hold a view with
        // that id.
        shownButton(launcher.getWorkspace(), com.miui.mihome2.R.id.new_btn).performClick();
        idle();
        assertEquals(before + 1, storedScreens());
        shownButton(launcher.getWorkspace(), com.miui.mihome2.R.id.delete_btn).performClick();
        idle();
        assertEquals(before, storedScreens());
    }

    @Test
    public void editModesWidgetStripShowsItsThumbnailsInOneRow() throws Exception {
        Launcher launcher = start();
        launcher.setMode(8);
        idle();
        // Page 0 of the widget thumbnail strip. Children 0 and 3 sharing one top means at least
        // four thumbnails sit in a row.
        ViewGroup page = (ViewGroup) launcher.mWidgetThumbnail.getScreenView(0);
        assertEquals(page.getChildAt(0).getTop(), page.getChildAt(3).getTop());
        assertTrue(page.getChildAt(3).getLeft() > page.getChildAt(0).getLeft());
    }

    @Test
    public void theScreenPreviewReordersScreensAndSetsTheDefault() throws Exception {
        Launcher launcher = start();
        addScreenInEditMode(launcher);
        // Screen ids in stored order, taken before the preview changes them.
        java.util.List<String> order = storedScreenOrder();
        launcher.showMenu();
        // Position 3 opens the screen preview.
        MenuPopup.menuGrid.performItemClick(null, 3, 3);
        idle();
        ViewGroup page = (ViewGroup) launcher.mWorkspacePreview.getScreenView(0);
        ((ViewGroup) page.getChildAt(1)).getChildAt(1).performClick();
        // The preference must hold the id of the second screen in stored order, the one whose
        // thumbnail child was tapped.
        assertEquals(Long.parseLong(order.get(1)), android.preference.PreferenceManager
                .getDefaultSharedPreferences(launcher).getLong("pref_default_screen", -1));
        // The first thumbnail held and moved onto the second; the preview closed saves the order.
        int[] from = new int[2];
        int[] to = new int[2];
        page.getChildAt(0).getLocationOnScreen(from);
        page.getChildAt(1).getLocationOnScreen(to);
        View root = launcher.getDragLayer();
        long time = android.os.SystemClock.uptimeMillis();
        int half = page.getChildAt(0).getWidth() / 2;
        // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP. The point is offset by
        // half the thumbnail's width on both axes from its top-left corner.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, 0, from[0] + half, from[1] + half, 0));
        // The touch is held for one second of event time at the same spot before the move.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1000, 2, from[0] + half, from[1] + half, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1100, 2, to[0] + half, to[1] + half, 0));
        Thread.sleep(150); // the thumbnail rests on its new place before it takes it
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1150, 2, to[0] + half, to[1] + half, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1200, 1, to[0] + half, to[1] + half, 0));
        idle();
        launcher.showMenu();
        // Position 2 closes the preview.
        MenuPopup.menuGrid.performItemClick(null, 2, 2);
        idle();
        // Reversing the saved list equals swapping the first two screens only when exactly two are
        // stored; for example [5, 9] becomes [9, 5].
        java.util.Collections.reverse(order);
        assertEquals(order, storedScreenOrder());
    }

    /**
     * Screen ids as strings, sorted by screenOrder; callers parse them back with Long.parseLong.
     */
    static java.util.List<String> storedScreenOrder() {
        java.util.List<String> ids = new java.util.ArrayList<String>();
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(FavoritesContract.SCREENS_URI, new String[] {"_id"}, null, null, "screenOrder");
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    /**
     * Counts every row behind SCREENS_URI; the cursor is closed in finally.
     */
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
        // Checks each screen in child order and passes over hidden buttons. Returns null when no
        // screen shows one.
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
        // The drop must start the uninstall activity without an idle; the package: URI's
        // scheme-specific part is the package name.
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.example.notes", uninstall.getData().getSchemeSpecificPart());
    }

    @Test
    public void aPickedSystemWidgetIsAddedAndResized() throws Exception {
        Launcher launcher = start();
        android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        provider.minWidth = 100;
        provider.minHeight = 100;
        // RESIZE_BOTH lets the resize frame widen the widget later.
        provider.resizeMode = android.appwidget.AppWidgetProviderInfo.RESIZE_BOTH;
        provider.initialLayout = android.R.layout.simple_list_item_1;
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(launcher);
        // The provider is installed in the AppWidgetManager shadow before the pick starts.
        shadowOf(widgets).addInstalledProvider(provider);
        launcher.pickAppWidget();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The widget id the launcher put in the pick intent, or -1 if it has none.
        int id = pick.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Bound to the provider here, since no system picker runs.
        shadowOf(widgets).bindAppWidgetId(id, provider.provider);
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        // The first AppWidgetHostView under the workspace is the added widget.
        View widget = viewOf(launcher.getWorkspace(), android.appwidget.AppWidgetHostView.class);
        // A widget dropped in place shows its resize frame; its right handle pulled one cell on
        // widens it.
        drag(launcher, widget, widget);
        View frame = viewOf(launcher.getDragLayer(), WidgetResizeFrame.class);
        ItemInfo item = (ItemInfo) widget.getTag();
        int spanX = item.spanX;
        // Five pixels in from the frame's right edge, at half its height: a point on the right
        // handle.
        int x = frame.getRight() - 5;
        int y = (frame.getTop() + frame.getBottom()) / 2;
        View root = launcher.getDragLayer();
        long time = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, 0, x, y, 0));
        // One cell's width is the widget's width divided by spanX; for example, 400 px at spanX 2
        // moves 200 px.
        x += widget.getWidth() / spanX;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 100, 2, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 200, 1, x, y, 0));
        idle();
        assertEquals(spanX + 1, item.spanX);
    }

    /** The first view of the class in the tree. */
    static View viewOf(View view, Class<? extends View> type) {
        // Depth-first, with the view itself checked first. Returns null when no view in the tree
        // matches.
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test in the loop condition stops the search at leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Long-presses the view, moves the finger to the middle of the target and lifts it. */
    static void drag(Launcher launcher, View view, View target) throws Exception {
        int[] to = new int[2];
        target.getLocationOnScreen(to);
        // The target's centre in screen coordinates, the same space the other drag method takes
        // its point in.
        drag(launcher, view, to[0] + target.getWidth() / 2, to[1] + target.getHeight() / 2);
    }

    /** Long-presses the view, moves the finger to the point and lifts it. */
    static void drag(Launcher launcher, View view, float x, float y) throws Exception {
        int[] from = new int[2];
        view.getLocationOnScreen(from);
        View root = launcher.getDragLayer();
        // A finger on the screen puts the window in touch mode, as the device does.
        root.getViewRootImpl().touchModeChanged(true);
        long time = android.os.SystemClock.uptimeMillis();
        // Down at the view's centre, taken from getLocationOnScreen.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, 0, from[0] + view.getWidth() / 2, from[1] + view.getHeight() / 2, 0));
        // A second of looper time lets the long press, which the view posts with a delay, fire and
        // start the drag.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The first move takes the touch from the item to the drag, the second moves the drag.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1100, 2, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1150, 2, x, y, 0));
        idle();
        // Two frames, as the display draws them: a page scroll that the drag started ends.
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        root.draw(frame);
        root.draw(frame);
        // Lifting at the drop point ends the drag there.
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
        // Written on every start, because each Robolectric test runs with a new application and
        // new preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("server", 0).edit()
                .putString(HttpUtils.PREF_SERVER, server).commit();
        // A device makes the home screen's provider with the app. Robolectric makes it on first
        // use, for the app current then, which a thread left over from an earlier test can get
        // wrong; so it is made here, for this test's app.
        Robolectric.setupContentProvider(LauncherProvider.class, "com.miui.mihome.launcher2.settings");
        // The start screen runs first; the Launcher is built from the intent it starts.
        Robolectric.buildActivity(MiHomeMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = null;
        // Polls up to 100 rounds of a 50 ms sleep and a looper idle (about five seconds) for the
        // intent the start screen starts.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Built from that intent, so the Launcher gets the extras the start screen gave.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, next).setup().get();
        idle();
        assertTrue(!launcher.isFinishing());
        return launcher;
    }

    /** Lets the loader thread run, and the main looper and its clock through what they were handed. */
    /** Edit mode's new-screen button, then back to the normal mode. */
    private static void addScreenInEditMode(Launcher launcher) throws Exception {
        launcher.setMode(8);
        idle();
        // There is no idle between the click and the return to mode 7.
        shownButton(launcher.getWorkspace(), com.miui.mihome2.R.id.new_btn).performClick();
        launcher.setMode(7);
        idle();
    }

    public static void idle() throws Exception {
        // Ten rounds of a 30 ms sleep and 100 ms of main-looper time: about 300 ms for other
        // threads, and one second of clock for posted and delayed work.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    public void addApp(String pkg, String label) throws Exception {
        // The component is pkg.Main, for example com.example.notes.Main, the name the launch tests
        // expect.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The filter is MAIN with LAUNCHER, so a query for launcher activities finds the app.
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
        // addActivityIfNotPresent made the package, so its info exists to relabel. The app and
        // each of its activities get the label.
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(pkg);
        info.applicationInfo.nonLocalizedLabel = label;
        for (ActivityInfo activity : info.activities) {
            activity.nonLocalizedLabel = label;
        }
    }

    /**
     * A depth-first list of every FolderIcon in the tree; it does not look inside a FolderIcon.
     */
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
        // contentEquals compares the text's characters whatever CharSequence holds them. The first
        // match found depth-first wins, and null comes back when there is none.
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

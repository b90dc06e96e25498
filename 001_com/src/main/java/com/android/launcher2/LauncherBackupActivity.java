/*
 * Settings screen that backs up and restores the launcher layout by copying the app's whole
 * databases directory into a backup folder under the theme base path, and copying it back again.
 * On every resume, findBackupDatabase scans that folder for a file ending in the launcher database
 * name and records its schema version and modification time; refreshBackupSummary then uses these
 * to fill in the backup summary and to disable restore when nothing is found. Clicking either
 * preference opens a confirmation dialog. The restore dialog reads the version stored by the last
 * scan, so a scan must have run first.
 */
package com.android.launcher2;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import com.android.thememanager.util.ThemePaths;
import com.miui.home.config.StorageUtils;
import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.mihome2.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public  class LauncherBackupActivity extends PreferenceListActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private static String TAG = "MiHomeLog-LauncherBackupActivity";
    /**
     * Every path here is built once, when the class loads, from ThemePaths.basePath and
     * StorageUtils.appDataPath. Backups go into the databases subfolder of backupDirectory.
     */
    public  static final String backupDirectory = ThemePaths.basePath + "backup/";
    public static final String backupDatabaseDirectory = backupDirectory + "databases/";
    public static final String launcherDatabaseDirectory = StorageUtils.appDataPath + "/databases/";
    /**
     * Set only by findBackupDatabase, except that a successful backup updates the summary and
     * restore state directly without rescanning.
     */
    private boolean hasBackup;
    private int backupDatabaseVersion;
    private V5Preference backupPreference;
    private V5Preference restorePreference;
    private String backupDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_backup_restore);
        // These keys must match both the preference XML and the string checks in
        // onPreferenceClick. The cast assumes the XML declares V5Preference items.
        this.backupPreference = ((V5Preference) this.findPreference("pref_backup_desktop_layout_key"));
        this.backupPreference.setOnPreferenceClickListener(this);
        this.backupPreference.setBackgroundRes(R.drawable.v5_preference_first_item_bg);
        this.restorePreference = ((V5Preference) this.findPreference("pref_restore_desktop_layout_key"));
        this.restorePreference.setOnPreferenceClickListener(this);
        this.restorePreference.setBackgroundRes(R.drawable.v5_preference_last_item_bg);
    }

    protected void onResume() {
        super.onResume();
        // Rescanning on every resume keeps the summary and the restore button in line with the
        // files that are on disk now.
        refreshBackupSummary();
    }

    private void refreshBackupSummary() {
        findBackupDatabase();
        String summary;
        if (hasBackup) {
            // The formatted date of the found backup file is put into the summary text.
            summary = getString(R.string.pref_backup_desktop_layout_summary_after, new Object[]{backupDate});
        } else {
            restorePreference.setEnabled(false);
            summary = getString(R.string.pref_backup_desktop_layout_summary_before);
        }
        backupPreference.setSummary(summary);
    }

    // Looks at the first backed-up launcher database for its version and date
    private void findBackupDatabase() {
        // The fields are reset first, so an empty or missing folder, or a failed open, leaves
        // hasBackup false and backupDate null.
        hasBackup = false;
        backupDate = null;
        File backupDirectoryFile = new File(backupDatabaseDirectory);
        if (backupDirectoryFile.isDirectory()) {
            String[] fileNames = backupDirectoryFile.list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    // Names are matched by suffix, so any file whose name ends in the launcher
                    // database name counts as a backup. Only the first such file in list order is
                    // examined.
                    if (fileName.endsWith(CellUtils.getDatabaseName())) {
                        SQLiteDatabase database = null;
                        try {
                            String path = backupDatabaseDirectory + fileName;
                            // A file that SQLite cannot open throws SQLiteException. That is
                            // logged and the scan stops there, with no backup reported.
                            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                            backupDatabaseVersion = database.getVersion();
                            File databaseFile = new File(path);
                            // The date shown is the file's last-modified time, formatted as
                            // year-month-day with 24-hour time.
                            this.backupDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(databaseFile.lastModified()));
                            this.hasBackup = true;
                            // Returning here still runs the finally block, so the database is
                            // closed on both the success path and the failure path.
                            return;
                        } catch (SQLiteException e) {
                            Log.i(this.TAG, "open database failed", e);
                            return;
                        } finally {
                            if (database != null) {
                                database.close();
                            }
                        }
                    }
                }
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false tells the framework not to store any new value.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        String preferenceName = preference.getKey();
        if ("pref_backup_desktop_layout_key".equals(preferenceName))
        {
            showBackupDialog();
        }
        else if ("pref_restore_desktop_layout_key".equals(preferenceName))
        {
            showRestoreDialog();
        }
        // Returns true for any key, marking the click as handled even when it matches neither
        // preference.
        return true;
    }

    private void showBackupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.popup_prompt);
        builder.setMessage(R.string.pref_backup_desktop_layout_prompt);
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.cancel_btn_label), new BackupDialogClickListener2(this));
        // The positive button gets a BackupRestoreClickListener bound to this activity; the cancel
        // button gets a separate listener.
        builder.setPositiveButton(getString(R.string.confirm_btn_label), new BackupRestoreClickListener(this));
        builder.create().show();
    }

    final void backupDesktopLayout()
    {
        // The timestamp is taken before the copy and shown in the summary straight away. A later
        // rescan shows the file's modification time instead.
        String backupDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        boolean backupSuccessful = true;
        try
        {
            // The whole launcher database directory is copied, not only the launcher database
            // file. Any IOException marks the backup as failed.
            FileUtils2.copyDirectory(new File(launcherDatabaseDirectory), new File(backupDatabaseDirectory));
        }
        catch (IOException e)
        {
            Log.e(TAG, "---backupDesktoLayout", e);
            backupSuccessful = false;
        }

        if (backupSuccessful)
        {
            backupPreference.setSummary(getString(R.string.pref_backup_desktop_layout_summary_after, backupDate));
            // Enabled here because refreshBackupSummary disables restore whenever no backup was
            // found.
            restorePreference.setEnabled(true);
            Toast.makeText(this, getString(R.string.backup_layout_data_successed), Toast.LENGTH_LONG).show();
        }
        else
        {
            // A duration of 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(this, getString(R.string.backup_layout_data_failed), 1).show();
        }
    }

    private void showRestoreDialog()
    {
        // Backups from a newer database version cannot be restored
        if (backupDatabaseVersion > 12)
        {
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
            errorBuilder.setTitle(R.string.backup_layout_data_failed);
            errorBuilder.setMessage(R.string.backup_data_not_compatible);
            errorBuilder.setCancelable(true);
            errorBuilder.setPositiveButton(getString(R.string.confirm_btn_label), new BackupDialogClickListener3(this));
            errorBuilder.create().show();
        }
        else
        {
            AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
            confirmBuilder.setTitle(R.string.popup_prompt);
            confirmBuilder.setMessage(R.string.pref_restore_desktop_layout_prompt);
            confirmBuilder.setCancelable(true);
            // Only backups at version 12 or below reach this confirmation. Its positive button
            // gets a ConfirmClickListener bound to this activity.
            confirmBuilder.setNegativeButton(getString(R.string.cancel_btn_label), new BackupDialogClickListener(this));
            confirmBuilder.setPositiveButton(getString(R.string.confirm_btn_label), new ConfirmClickListener(this));
            confirmBuilder.create().show();
        }
    }

    final void restoreDesktopLayout()
    {
        boolean restoreSuccessful = true;

        try
        {
            // This is the same copy in reverse, writing the backup files over the live database
            // directory.
            FileUtils2.copyDirectory(new File(backupDatabaseDirectory), new File(launcherDatabaseDirectory));
            // Runs only when the copy did not throw. The boolean result of delete is ignored, so a
            // missing file is not an error.
            getDatabasePath("t9_lookup.db").delete();
        }
        catch (IOException e)
        {
            Log.e(TAG, "---restoreDesktopLayout", e);
            restoreSuccessful = false;
        }

        if (restoreSuccessful)
        {
            Toast.makeText(this, getString(R.string.backup_layout_data_successed), 1).show();
            // LauncherPreferenceActivity.startLauncher is called only after a successful restore;
            // a failure just shows the toast.
            LauncherPreferenceActivity.startLauncher(this);
        }
        else
        {
            Toast.makeText(this, getString(R.string.backup_layout_data_failed), 1).show();
        }
    }
}

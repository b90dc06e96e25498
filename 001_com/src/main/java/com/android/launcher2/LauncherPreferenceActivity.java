/*
 * Builds the launcher's top-level settings screen from a preference XML resource, makes this
 * activity the click listener of each entry, and opens the matching settings, backup, share or
 * update-check screen when an entry is clicked. When a suggestion view can be created, onCreate
 * also builds a full-screen dialog for it. That dialog is held in an instance field and also
 * published through a static field, so dismissSuggestionDialog can close it from elsewhere. A
 * debug entry that copies the launcher database to a timestamped file is kept only when
 * showLogFile is true.
 */
package com.android.launcher2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.launcher2.gadget.GadgetUtils;
import com.android.launcher2.gadget.UserSuggestionDetail;
import com.android.launcher2.setting.ShareLauncherActivity;
import com.android.thememanager.util.ThemePaths;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.StorageUtils;
import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome.versioncheck.GrayVersionCheckerActivity;
import com.miui.mihome2.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LauncherPreferenceActivity extends PreferenceBaseActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Gates the log-file entry: when false, onCreate removes it from the about/help group, so
	 * onPreferenceClick never receives its key.
	 */
	private boolean showLogFile = false;
	/**
	 * Target folder for exported database copies; it ends in a slash so file names can be appended
	 * directly.
	 */
	public final static String debugDir = ThemePaths.ROOT_PATH + "Debug/";
	/**
	 * Folder holding the launcher database, joined with CellUtils.getDatabaseName() to form the
	 * copy source.
	 */
	public final static String databaseDir = StorageUtils.APP_DATA_DIR + "/databases/";

	private V5Preference checkUpdatesPref;
	private V5Preference backupRestorePref;

	private V5Preference sharePref;
	private V5Preference logFilePref;

	private V5Preference aboutPref;

	private V5Preference launcherSettingPref, lockerSettingPref, ringtoneSettingPref, suggestionsPref;

	/**
	 * Null when UserSuggestionDetail.create returns null; then no dialog is built and clicking the
	 * suggestions entry does nothing.
	 */
	private UserSuggestionDetail suggestionDetail;

	/**
	 * The dialog this instance built, kept apart from the static field because a later instance
	 * may overwrite that field.
	 */
	private Dialog ownSuggestionDialog;

	/**
	 * Most recent suggestion dialog built by any instance; dismissSuggestionDialog reads it
	 * without needing an instance.
	 */
	public static Dialog suggestionDialog;

	private Launcher launcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keep this before the preference set-up. onDestroy dismisses the suggestion dialog
		// whether or not this lookup gave a launcher.
		LauncherApplication app = (LauncherApplication) getApplicationContext();
		launcher = app.getLauncher();
		addPreferencesFromResource(R.xml.mihome_preferences);

		// Only the kept branch touches logFilePref; otherwise the field stays null and the entry
		// is removed from its group before it can be shown.
		if (showLogFile) {
			logFilePref = (V5Preference) findPreference("log_file");
			logFilePref.setOnPreferenceClickListener(this);
			logFilePref.setBackgroundRes(R.drawable.v5_preference_single_item_bg);
		} else {
			PreferenceGroup aboutHelpGroup = (PreferenceGroup) findPreference("pref_about_help");
			aboutHelpGroup.removePreference(findPreference("log_file"));
		}

		// Each entry below is looked up by key and cast to V5Preference, so a missing key fails at
		// the next call and a different preference type fails the cast; the background drawable
		// picks the first, middle or last item style for its position in the group.
		checkUpdatesPref = (V5Preference) findPreference("check_for_updates");
		checkUpdatesPref.setOnPreferenceClickListener(this);
		checkUpdatesPref.setBackgroundRes(R.drawable.v5_preference_first_item_bg);

		backupRestorePref = (V5Preference) findPreference("pref_backup_restore_key");
		backupRestorePref.setOnPreferenceClickListener(this);
		backupRestorePref.setBackgroundRes(R.drawable.v5_preference_first_item_bg);

		sharePref = (V5Preference) findPreference("pref_share_launcher_key");
		sharePref.setOnPreferenceClickListener(this);
		sharePref.setBackgroundRes(R.drawable.v5_preference_last_item_bg);

		aboutPref = (V5Preference) findPreference("key_about");
		aboutPref.setOnPreferenceClickListener(this);
		String version = SdkUtils.getVersionName(this);
		// The about title is the application name, a space and the version name, e.g. "Home" and
		// "2.0" give "Home 2.0".
		String aboutString = getString(R.string.application_name) + " " + version;
		aboutPref.setTitle(aboutString);
		aboutPref.setBackgroundRes(R.drawable.v5_preference_last_item_bg);
		
		launcherSettingPref = (V5Preference) findPreference("pref_launcher_setting_key");
		launcherSettingPref.setOnPreferenceClickListener(this);
		launcherSettingPref.setBackgroundRes(R.drawable.v5_preference_first_item_bg);
		
		lockerSettingPref = (V5Preference) findPreference("pref_locker_setting_key");
		lockerSettingPref.setOnPreferenceClickListener(this);
		lockerSettingPref.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);
		
		ringtoneSettingPref = (V5Preference) findPreference("pref_ringtone_setting_key");
		ringtoneSettingPref.setOnPreferenceClickListener(this);
		ringtoneSettingPref.setBackgroundRes(R.drawable.v5_preference_last_item_bg);
		
		suggestionsPref = (V5Preference) findPreference("pref_suggestions_key");
		suggestionsPref.setOnPreferenceClickListener(this);
		suggestionsPref.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);

		registerPackageReceiver();

		suggestionDetail = UserSuggestionDetail.create(this, null, null);
		if (suggestionDetail != null) {
			suggestionDialog = new Dialog(this, R.style.Suggestion_Dialog);
			ownSuggestionDialog = suggestionDialog;
			suggestionDialog.setContentView(suggestionDetail);
			Window win = suggestionDialog.getWindow();

			WindowManager.LayoutParams params = win.getAttributes();

			// Assigning flags replaces every window flag the dialog had rather than adding one;
			// together with MATCH_PARENT width and height the dialog fills the screen.
			params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			win.setAttributes(params);
		}
	}

	@Override
	protected void onDestroy() {
		dispose(this);
		if (ownSuggestionDialog != null) {
			ownSuggestionDialog.dismiss();
		}
		// The static field is cleared only while it still points at this instance's dialog, so a
		// newer instance's dialog stays reachable through dismissSuggestionDialog.
		if (suggestionDialog == ownSuggestionDialog) {
			suggestionDialog = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Hides the suggestion view's keyboard whenever the screen leaves the foreground.
		if (suggestionDetail != null) {
			suggestionDetail.hideKeyboard();
		}
		super.onPause();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Shows the label of the chosen value as the summary. For example, entries
		// {"Small","Large"} with values {"s","l"} and newValue "l" give index 1 and the summary
		// "Large". The value must be one of the entry values, because an index of -1 cannot be
		// used on the array.
		if (preference instanceof ListPreference) {
			ListPreference listPreference = (ListPreference) preference;
			CharSequence[] entries = listPreference.getEntries();
			listPreference.setSummary(entries[listPreference
					.findIndexOfValue((String) newValue)]);
		}
		return true;
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP finishes the activities above an existing Launcher and hands this
	 * intent to that instance instead of starting a new one; the RESTART_REQUEST extra is set to
	 * true.
	 */
	public static void startLauncher(Context context) {
		Intent mainIntent = new Intent(context, Launcher.class);
		mainIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mainIntent.putExtra(Launcher.RESTART_REQUEST, true);
		context.startActivity(mainIntent);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if ("check_for_updates".equals(key)) {
			// Checks connectivity first; without a network only a short toast is shown and no
			// screen opens.
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				Intent intent = new Intent(this, GrayVersionCheckerActivity.class);
				intent.putExtra("from_where", getClass().getSimpleName());
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), R.string.online_no_network, Toast.LENGTH_SHORT).show();
			}
		} else if ("log_file".equals(key)) {
			// hh is the 12-hour field. For example, 3:07 PM on 5 March formats as "03-05-03-07",
			// so the copy is written to debugDir + "03-05-03-07-" + the database name.
			SimpleDateFormat ft = new SimpleDateFormat("MM-dd-hh-mm");
			String nameString = ft.format(new Date());
			String databaseFile = databaseDir + CellUtils.getDatabaseName();
			exportDatabase(debugDir + nameString + "-" + CellUtils.getDatabaseName(),
					databaseFile);
		} else if ("pref_backup_restore_key".equals(key)) {
			Intent backupRestore = new Intent(getApplicationContext(),LauncherBackupActivity.class);
			startActivity(backupRestore);
		} else if ("pref_share_launcher_key".equals(key)) {
			Intent shareIntent = new Intent(getApplicationContext(), ShareLauncherActivity.class);
			startActivity(shareIntent);
		} else if ("pref_launcher_setting_key".equals(key)) {
			Intent launcherSettingIntent = new Intent(getApplicationContext(), LauncherSettingPreferenceActivity.class);
			startActivity(launcherSettingIntent);
		} else if ("pref_locker_setting_key".equals(key)) {
			Intent lockerSettingIntent = new Intent(getApplicationContext(), LockerSettingPreferenceActivity.class);
			startActivity(lockerSettingIntent);
		} else if ("pref_ringtone_setting_key".equals(key)) {
			Intent ringtoneSettingIntent = new Intent(getApplicationContext(), RingtoneSettingPreferenceActivity.class);
			startActivity(ringtoneSettingIntent);
		} else if ("pref_suggestions_key".equals(key)) {
			// ownSuggestionDialog is non-null whenever suggestionDetail is, because both are set
			// together in onCreate.
			if (suggestionDetail != null) {
				ownSuggestionDialog.show();
			}
		} else if ("key_about".equals(key)) {
		}

		return true;
	}

	/**
	 * Builds a filter for added packages; no receiver is registered with it.
	 */
	public void registerPackageReceiver() {
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addDataScheme("package");
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
	}

	public void dispose(Context context) {
	}

	/**
	 * Creates the parent folder, then copies; copyFileIfPresent takes the destination first and
	 * the source second. A toast reports the outcome either way, and permissions are set on the
	 * copy only after a successful copy, which is also the only case that returns true.
	 */
	private boolean exportDatabase(String backupDbFile, String originDbFile) {
		File f = new File(backupDbFile);
		FileUtils2.mkdirs(f.getParentFile(), 0774, -1, -1);
		Toast toast = null;

		if (GadgetUtils.copyFileIfPresent(backupDbFile, originDbFile)) {
			toast = Toast.makeText(this, R.string.export_successfully, Toast.LENGTH_LONG);
			toast.show();
			FileUtils2.setPermissions(f.getAbsolutePath(), 0774, -1, -1);
		} else {
			toast = Toast.makeText(this, R.string.export_failed, Toast.LENGTH_LONG);
			toast.show();
			return false;
		}
		return true;
	}

	/**
	 * Returns true whenever a dialog reference exists, whether or not it was showing, so callers
	 * learn only that one was there to dismiss.
	 */
	public static boolean dismissSuggestionDialog() {
		if (suggestionDialog != null) {
			suggestionDialog.dismiss();
			return true;
		}
		return false;
	}
}

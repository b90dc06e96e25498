/*
 * Builds the launcher settings screen from an XML preference resource, writes defaults for keys
 * that have no stored value yet, removes options the device cannot use, and reacts to user edits.
 * onCreate registers this activity as change listener on the list and checkbox preferences it
 * handles and as click listener on the white-list entry. onResume refreshes list summaries and
 * shows the default-launcher group only when the launcher is not already the preferred home.
 * onPreferenceChange dispatches on the preference key; a new cell layout size clears a bitmap
 * cache, prepares the per-layout database and posts a restart runnable 200 ms later. Two static
 * helpers serve outside callers: one relaunches Launcher with a restart extra, the other migrates
 * an old up-gesture value.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.VirtualHomeActivity;
import com.miui.mihome2.R;

import miui.mihome.device.DeviceInfo;
import miui.mihome.widget.ScreenView;

public class LauncherSettingPreferenceActivity extends PreferenceListActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private V5ListPreference cellLayoutSizePreference;
    private V5CheckBoxPreference defaultLauncherPreference;
    private V5CheckBoxPreference gravitySwitchScreenPreference;
    private Launcher launcher;

    private V5CheckBoxPreference openGesturePreference;
    private V5ListPreference gestureUpPreference;
    private V5CheckBoxPreference iconShadowPreference;
    /**
     * Kept as a field because onResume removes the group from the screen and adds it back, and
     * findPreference cannot find it while it is detached.
     */
    private PreferenceGroup launcherGroup;
    /**
     * Bound to the thread that constructs the activity; resetDatabaseForLayout uses it to post
     * postDelayedRunnable 200 ms later.
     */
    private final Handler mHandler = new Handler();
    private PreferenceScreen preferenceScreen;
    /**
     * Layout size the list showed when onCreate finished; onPreferenceChange compares the new
     * value against it so re-picking the same size does nothing; it is never reassigned
     * afterwards.
     */
    private String previousCellLayoutSize;
    /**
     * Held in a field so the same instance is posted each time the layout size changes.
     */
    Runnable postDelayedRunnable = new RestartRunnable(this);
    private V5ListPreference screenTransformationPreference;
    private V5Preference whiteListPreference;
    private V5ListPreference wallpaperScrollPreference;
    private V5CheckBoxPreference renderInTruecolorPreference;

    /**
     * Returns true both when the sensor service is unavailable and when it reports no default
     * accelerometer; onCreate then drops the gravity-switch checkbox.
     */
    private boolean isAccelerometerMissing() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = null;
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        return sensor == null;
    }

    // True when the display is at least 800px tall and the device is not a Meizu.
    private boolean isSmallScreen() {
        int height;
        // From API 17 getRealSize includes system decorations such as the navigation bar, while
        // getMetrics on older releases can exclude them, so the same panel may compare differently
        // against 800.
        if (SdkUtils.isJellyBeanMr1OrLater()) {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(point);
            height = point.y;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        }
        // The non-short-circuit & evaluates both sides; e.g. a 1280px-tall non-Meizu display
        // yields true, and a 480px display yields false on any vendor.
        return (height < 800 ? false : true) & (!DeviceUtils.isMeizuDevice());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getGestureUpSummary reads strings through this launcher instance later in onCreate, so
        // it must be set before this screen opens.
        launcher = ((LauncherApplication) getApplicationContext()).getLauncher();
        addPreferencesFromResource(R.xml.launcher_setting_preferences);
        preferenceScreen = getPreferenceScreen();
        this.iconShadowPreference = (V5CheckBoxPreference) findPreference("pref_key_icon_shadow");
        this.iconShadowPreference.setOnPreferenceChangeListener(this);
        this.iconShadowPreference.setBackgroundRes(R.drawable.v5_preference_last_item_bg);
        this.screenTransformationPreference = (V5ListPreference) findPreference("pref_screen_transformation_type");
        this.screenTransformationPreference.setBackgroundRes(R.drawable.v5_preference_first_item_bg);
        this.screenTransformationPreference.setOnPreferenceChangeListener(this);

        PreferenceGroup checkboxPreferenceGroup = (PreferenceGroup) findPreference("pref_key_checkboxes");
        this.renderInTruecolorPreference = (V5CheckBoxPreference) findPreference("pref_key_render_in_truecolor");
        this.launcherGroup = (PreferenceGroup) findPreference("pref_key_launcher");

        this.renderInTruecolorPreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);
        // Seeds the checkbox only when the key is absent: it becomes checked on IMD phones or from
        // API 14 on.
        if (!PreferenceManager.getDefaultSharedPreferences(this).contains("pref_key_render_in_truecolor")) {
		boolean isImdPhone = DeviceInfo.IS_IMD_PHONE;
		this.renderInTruecolorPreference.setChecked(isImdPhone || SdkUtils.getSdkVersion() >= 14);
        }

        // On Honeycomb and later the option is removed from the screen entirely, after the default
        // above has already been applied.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            checkboxPreferenceGroup.removePreference(findPreference("pref_key_render_in_truecolor"));
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Stores the ScreenView default and mirrors it into the list, so the entry and the summary
        // set in onResume are not empty on first launch.
        if (!defaultSharedPreferences.contains("pref_screen_transformation_type")) {
            String defaultScreenTransformation = ScreenView.getDefaultEffectName();
            defaultSharedPreferences.edit().putString("pref_screen_transformation_type", defaultScreenTransformation).commit();
            this.screenTransformationPreference.setValue(defaultScreenTransformation);
        }
        this.cellLayoutSizePreference = (V5ListPreference) findPreference("pref_key_cell_layout_size");
        this.cellLayoutSizePreference.setOnPreferenceChangeListener(this);

	// Screens from 5 to under 6 inches get four choices and from 6 to under 7 get six; any other
	// size keeps the entries from the XML resource. Entries and values are the same strings here,
	// e.g. "5x6".
	double deviceScreenInches = CellUtils.getDeviceScreenInches();
        if (deviceScreenInches >= 5.0 && deviceScreenInches < 6.0) {
            CharSequence[] layouts = new CharSequence[] { "4x4", "4x5", "5x5", "5x6" };
            this.cellLayoutSizePreference.setEntries(layouts);
            this.cellLayoutSizePreference.setEntryValues(layouts);
        } else if (deviceScreenInches >= 6.0 && deviceScreenInches < 7.0) {
            CharSequence[] layouts = new CharSequence[] { "4x4", "4x5", "5x5", "5x6", "6x5", "6x6" };
            this.cellLayoutSizePreference.setEntries(layouts);
            this.cellLayoutSizePreference.setEntryValues(layouts);
        }

        int countX = getResources().getInteger(R.integer.config_cell_count_x);
        int countY = getResources().getInteger(R.integer.config_cell_count_y);
        // A configured 3x4 grid disables the choice and writes nothing; otherwise a missing value
        // is seeded from the configured counts, e.g. countX 4 and countY 4 formatted by
        // CellUtils.formatLayoutSize.
        if (countX == 3 && countY == 4) {
            this.cellLayoutSizePreference.setEnabled(false);
        } else if (!defaultSharedPreferences.contains("pref_key_cell_layout_size")) {
            String layoutSize = CellUtils.formatLayoutSize(countX, countY);
            defaultSharedPreferences.edit().putString("pref_key_cell_layout_size", layoutSize).commit();
            this.cellLayoutSizePreference.setValue(layoutSize);
        }
        // Captured after seeding, so the baseline matches what the list shows.
        this.previousCellLayoutSize = this.cellLayoutSizePreference.getValue();
        this.cellLayoutSizePreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);

        // Removes the layout choice whenever isSmallScreen returns false, that is on displays
        // under 800px tall or on Meizu devices.
        if (!isSmallScreen()) {
            checkboxPreferenceGroup.removePreference(findPreference("pref_key_cell_layout_size"));
        }
        this.wallpaperScrollPreference = (V5ListPreference) findPreference("pref_key_wallpaper_scroll_type");
        this.wallpaperScrollPreference.setOnPreferenceChangeListener(this);
        // "byTheme" is the seeded wallpaper-scroll default, stored and mirrored into the list like
        // the other list defaults.
        if (!defaultSharedPreferences.contains("pref_key_wallpaper_scroll_type")) {
            defaultSharedPreferences.edit().putString("pref_key_wallpaper_scroll_type", "byTheme").commit();
            this.wallpaperScrollPreference.setValue("byTheme");
        }
        this.wallpaperScrollPreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);
        this.defaultLauncherPreference = (V5CheckBoxPreference) findPreference("default_launcher_settings");
        this.defaultLauncherPreference.setOnPreferenceChangeListener(this);
        this.defaultLauncherPreference.setBackgroundRes(R.drawable.v5_preference_single_item_bg);
        this.openGesturePreference = (V5CheckBoxPreference) findPreference("pref_key_open_gesture");
        this.openGesturePreference.setOnPreferenceChangeListener(this);
        this.openGesturePreference.setBackgroundRes(R.drawable.v5_preference_first_item_bg);
        this.gestureUpPreference = (V5ListPreference) findPreference("pref_key_gesture_up");
        this.gestureUpPreference.setOnPreferenceChangeListener(this);
        this.gestureUpPreference.setBackgroundRes(R.drawable.v5_preference_last_item_bg);
        // The up-gesture list is usable only while gestures are on; onPreferenceChange keeps it in
        // step when the checkbox flips.
        this.gestureUpPreference.setEnabled(this.openGesturePreference.isChecked());

        // Falls back to the t9search value when nothing is stored; the combined summary reads as
        // the up-gesture text, a comma, then the fixed down-gesture text.
        String str = defaultSharedPreferences.getString("pref_key_gesture_up", getString(R.string.pref_value_gesture_up_t9search));
        this.gestureUpPreference.setValue(str);
        this.openGesturePreference.setSummary(getGestureUpSummary(str) + "," + getString(R.string.pref_key_gesture_down_summary));
        this.gravitySwitchScreenPreference = (V5CheckBoxPreference) findPreference("default_gravity_switch_screen");
        this.gravitySwitchScreenPreference.setOnPreferenceChangeListener(this);
        this.gravitySwitchScreenPreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);
        this.gravitySwitchScreenPreference.setSummary(R.string.pref_gravity_switch_screen_summary);

        this.whiteListPreference = (V5Preference) findPreference("white_list_setting");
        this.whiteListPreference.setOnPreferenceClickListener(this);
        this.whiteListPreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);
        // Devices without an accelerometer lose the gravity switch from the group; the field still
        // refers to the detached preference.
        if (isAccelerometerMissing()) {
            checkboxPreferenceGroup.removePreference(findPreference("default_gravity_switch_screen"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the group follows the preferred home after the user returns from
        // the chooser opened by the checkbox. When the launcher is not preferred, the checkbox is
        // reset to unchecked so the next tap again reports a change.
        if (LockHomeKeyActivity.isLauncherPreferredHome(getApplicationContext())) {
            this.preferenceScreen.removePreference(this.launcherGroup);
        } else {
            this.defaultLauncherPreference.setChecked(false);
            this.preferenceScreen.addPreference(this.launcherGroup);
        }
       // Summaries show the readable entry for the current value, not the stored value string.
       this.screenTransformationPreference.setSummary(this.screenTransformationPreference.getEntry());
       this.wallpaperScrollPreference.setSummary(this.wallpaperScrollPreference.getEntry());
       this.cellLayoutSizePreference.setSummary(this.cellLayoutSizePreference.getEntry());
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the white-list entry starts an activity; true is returned for any key.
        if ("white_list_setting".equals(preference.getKey())) {
            startActivity(new Intent(this, WhiteListSettingsActivity.class));
        }
        return true;
    }
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if ("pref_key_cell_layout_size".equals(key)) {
            // Skips all work when the list is missing or disabled or the user re-picked the stored
            // size, e.g. choosing "4x5" while previousCellLayoutSize is "4x5" just returns true.
            if (!(this.cellLayoutSizePreference == null 
            	|| !this.cellLayoutSizePreference.isEnabled() 
            	|| this.previousCellLayoutSize.equals((String) newValue))) {

                // Shows the raw value string, whereas onResume shows the entry for the current
                // value.
                this.cellLayoutSizePreference.setSummary((String) newValue);

                // Clears the scaler cache before the database preparation and the delayed restart
                // are scheduled.
                miui.mihome.content.graphics.BitmapScaler.clearCache(null);
                resetDatabaseForLayout(newValue);
            }
        } else if ("pref_screen_transformation_type".equals(key)) {
            // The new value must be one of the list's entry values, since its index selects the
            // label from the entries array.
            this.screenTransformationPreference.setSummary(this.screenTransformationPreference.getEntries()[this.screenTransformationPreference.findIndexOfValue((String) newValue)]);
        } else if ("pref_key_wallpaper_scroll_type".equals(key)) {
            this.wallpaperScrollPreference.setSummary(this.wallpaperScrollPreference.getEntries()[this.wallpaperScrollPreference.findIndexOfValue((String) newValue)]);
        } else if ("pref_key_open_gesture".equals(key)) {
            // Checkbox preferences deliver a Boolean; the up-gesture list is enabled or disabled
            // to match.
            this.gestureUpPreference.setEnabled(((Boolean) newValue).booleanValue());
        } else if ("pref_key_gesture_up".equals(key)) {
            // The combined summary lives on the gesture checkbox, not on the up-gesture list
            // itself.
            this.openGesturePreference.setSummary(getGestureUpSummary(newValue.toString()) + "," + getString(R.string.pref_key_gesture_down_summary));
        } else if ("default_launcher_settings".equals(key)) {
            // Runs the enable, launch and reset sequence first, then opens home selection with a
            // second HOME intent.
            switchDefaultHome();
            Intent launcherIntent = new Intent();
            launcherIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT).addCategory(Intent.CATEGORY_HOME);
            // When the theme manager package is present, the intent targets the system
            // ResolverActivity directly so the system chooser opens.
            if(isPackageInstalled(this, "com.android.thememanager")){
                launcherIntent.setComponent(new ComponentName("android","com.android.internal.app.ResolverActivity"));
            }
            startActivity(launcherIntent);
            // The hint toast is skipped on Motorola devices.
            if (!DeviceUtils.isMotorola()) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_lockhome_select_home), Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true in every branch lets the preference store the new value, including keys
        // that needed no extra work here.
        return true;
    }
    
    /**
     * Enables the extra home component, sends the HOME intent while it is enabled, then returns it
     * to its default state. DONT_KILL_APP keeps this process running. Keep this order.
     */
    private void switchDefaultHome() {
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(getPackageName(), VirtualHomeActivity.class.getName());
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (isPackageInstalled(this, "com.android.thememanager")) {
            intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        }
        startActivity(intent);
        // Resetting to COMPONENT_ENABLED_STATE_DEFAULT returns the component to its manifest state
        // once the HOME intent has been sent.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        startActivity(new Intent(this, Launcher.class));
    }

    /**
     * Queries package info with no flags; a NameNotFoundException is logged and leaves packageInfo
     * null, so a missing package yields false instead of an exception.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Each layout size has its own database file named by CellUtils.databaseNameFor; if the file
     * for the new size does not exist, a flag requests a fresh database. The T9 lookup database is
     * deleted whether or not that file exists, then the restart runnable is posted 200 ms later
     * through mHandler.
     */
    private void resetDatabaseForLayout(Object newValue) {
        CellUtils.getDatabaseName();
        if (!getDatabasePath(CellUtils.databaseNameFor((String) newValue)).exists()) {
            UserPreferenceManager.setNeedCreateNewDatabase(this, true);
        }
        getDatabasePath("t9_lookup.db").delete();
        this.mHandler.postDelayed(this.postDelayedRunnable, 200);
    }

    /**
     * Relaunches Launcher with RESTART_REQUEST set to true; the flags bring an existing Launcher
     * instance to the top and deliver the intent to it instead of stacking a new one.
     */
    public static void startLauncherHome(Context context) {
        Intent intent = new Intent(context, Launcher.class);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(603979776);
        intent.putExtra(Launcher.RESTART_REQUEST, true);
        context.startActivity(intent);
    }

    /**
     * Compares against strings read through launcher; any value other than the menu and
     * taskmanager values, including the t9search value, gets the t9search text.
     */
    private String getGestureUpSummary(String str) {
        if (launcher.getString(R.string.pref_value_gesture_up_menu).equals(str)) {
            return launcher.getString(R.string.pref_key_gesture_up_summary);
        }
        if (launcher.getString(R.string.pref_value_gesture_up_taskmanager).equals(str)) {
            return launcher.getString(R.string.pref_key_gesture_up_summary2);
        }
        return launcher.getString(R.string.pref_key_gesture_up_t9search);
    }

    /**
     * Applies only when version is below 26. A stored "menu" up-gesture becomes t9search. When
     * the key is absent, the default is already t9search, so nothing is written.
     */
    public static void migrateGestureSetting(Context context, int version) {
        if (26 > version) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.getString("pref_key_gesture_up", context.getString(R.string.pref_value_gesture_up_t9search)).equals(context.getString(R.string.pref_value_gesture_up_menu))) {
                prefs.edit().putString("pref_key_gesture_up", context.getString(R.string.pref_value_gesture_up_t9search)).commit();
            }
        }
    }
}

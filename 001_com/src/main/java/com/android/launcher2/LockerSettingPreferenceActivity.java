/*
 * Shows the lock screen settings: loads an XML preference resource, seeds each checkbox from
 * LockscreenSettings, and writes each toggle back through the matching LockscreenSettings setter
 * when the user changes it. Two plain entries open the style picker and the wallpaper settings
 * activities. Checkbox states are read only in onCreate, while every later change is pushed to
 * LockscreenSettings immediately from onPreferenceChange.
 */
package com.android.launcher2;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.android.thememanager.activity.WallpaperSettings;
import com.miui.home.lockscreen.LockscreenSettings;
import com.miui.home.main.MainActivity;
import com.miui.mihome2.R;

public class LockerSettingPreferenceActivity extends PreferenceListActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private V5CheckBoxPreference enablePreference;
    private V5CheckBoxPreference fullscreenPreference;
    private V5CheckBoxPreference hapticFeedbackPreference;
    private V5CheckBoxPreference soundEffectPreference;
    private V5Preference styleSettingsPreference;
    private V5Preference wallpaperSettingsPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.locker_setting_preferences);

        this.enablePreference = (V5CheckBoxPreference) findPreference("toggle_enable");
        // The state is read once here; a value changed elsewhere while this screen stays open is
        // shown only after the activity is recreated.
        this.enablePreference.setChecked(LockscreenSettings.isLockscreenEnabled(this));
        this.enablePreference.setOnPreferenceChangeListener(this);
        // Background drawables mark this row as the first of the group, the following rows as
        // middle and the sound-effect row as last.
        this.enablePreference.setBackgroundRes(R.drawable.v5_preference_first_item_bg);
        this.styleSettingsPreference = (V5Preference) findPreference("locker_style_settings");
        this.styleSettingsPreference.setOnPreferenceClickListener(this);
        this.styleSettingsPreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);

        this.wallpaperSettingsPreference = (V5Preference) findPreference("locker_wallpaper_settings");
        this.wallpaperSettingsPreference.setOnPreferenceClickListener(this);
        this.wallpaperSettingsPreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);

        this.fullscreenPreference = (V5CheckBoxPreference) findPreference("fullscreen");
        this.fullscreenPreference.setChecked(LockscreenSettings.isFullscreenEnabled(this));
        this.fullscreenPreference.setOnPreferenceChangeListener(this);
        this.fullscreenPreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);
        this.hapticFeedbackPreference = (V5CheckBoxPreference) findPreference("hapticfeedback");
        this.hapticFeedbackPreference.setChecked(LockscreenSettings.isHapticFeedbackEnabled(this));
        this.hapticFeedbackPreference.setOnPreferenceChangeListener(this);
        this.hapticFeedbackPreference.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);
        this.soundEffectPreference = (V5CheckBoxPreference) findPreference("sound_effect");
        this.soundEffectPreference.setChecked(LockscreenSettings.isSoundEffectEnabled(this));
        this.soundEffectPreference.setOnPreferenceChangeListener(this);
        this.soundEffectPreference.setBackgroundRes(R.drawable.v5_preference_last_item_bg);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys other than the two entries fall through, and the click is still reported as
        // handled.
        String key = preference.getKey();
        if ("locker_style_settings".equals(key)) {
            startActivity(new Intent(this, MainActivity.class));
        } else if("locker_wallpaper_settings".equals(key)) {
                    startActivity(new Intent(this, WallpaperSettings.class));
                }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Each checkbox delivers a Boolean; returning true also lets the preference store the
        // value under its own key, alongside the LockscreenSettings call.
        String key = preference.getKey();
        if ("toggle_enable".equals(key)) {
            LockscreenSettings.setLockscreenEnabled(this, ((Boolean) newValue).booleanValue());
        } else if ("fullscreen".equals(key)) {
            LockscreenSettings.setFullscreenEnabled(this, ((Boolean) newValue).booleanValue());
        } else if ("hapticfeedback".equals(key)) {
            LockscreenSettings.setHapticFeedbackEnabled(this, ((Boolean) newValue).booleanValue());
        } else if ("sound_effect".equals(key)) {
            LockscreenSettings.setSoundEffectEnabled(this, ((Boolean) newValue).booleanValue());
        }
        return true;
    }
}

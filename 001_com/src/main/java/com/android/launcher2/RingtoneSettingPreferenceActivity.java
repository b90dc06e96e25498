/*
 * Shows a settings screen with ringtone, notification and alarm entries, each of which opens the
 * same RingtoneTabActivity. onCreate loads the entries from XML and registers this activity as
 * their click listener. onPreferenceClick then picks a resource-type extra from the clicked
 * entry's key.
 */
package com.android.launcher2;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.android.thememanager.activity.RingtoneTabActivity;
import com.miui.mihome2.R;

public class RingtoneSettingPreferenceActivity extends PreferenceBaseActivity implements Preference.OnPreferenceClickListener {

    private V5Preference ringtonePref;
    private V5Preference notificationPref;
    private V5Preference alarmPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.ringtone_setting_preferences);
        // The XML must declare this key as a V5Preference, or the cast or the following call
        // fails.
        ringtonePref = (V5Preference)findPreference("key_ringtone_settings");
        ringtonePref.setOnPreferenceClickListener(this);
        // Backgrounds are assigned by position: first, middle, last.
        ringtonePref.setBackgroundRes(R.drawable.v5_preference_first_item_bg);
        notificationPref = (V5Preference)findPreference("key_notification_settings");
        notificationPref.setOnPreferenceClickListener(this);
        notificationPref.setBackgroundRes(R.drawable.v5_preference_middle_item_bg);
        alarmPref = (V5Preference)findPreference("key_alarm_settings");
        alarmPref.setOnPreferenceClickListener(this);
        alarmPref.setBackgroundRes(R.drawable.v5_preference_last_item_bg);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String prefKey = preference.getKey();
        Intent intent = new Intent(this, RingtoneTabActivity.class);
        intent.putExtra("is_from_ringtone_setting", true);
        // A key matching none of the three still starts the activity, carrying only the
        // is_from_ringtone_setting flag.
        if ("key_ringtone_settings".equals(prefKey)) {
            // These values are long literals, so the receiver must read them as long extras.
            intent.putExtra("REQUEST_RESOURCE_TYPE", 256L);
        } else if ("key_notification_settings".equals(prefKey)) {
            intent.putExtra("REQUEST_RESOURCE_TYPE", 512L);
        } else if ("key_alarm_settings".equals(prefKey)) {
            intent.putExtra("REQUEST_RESOURCE_TYPE", 1024L);
        }
        startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }

}

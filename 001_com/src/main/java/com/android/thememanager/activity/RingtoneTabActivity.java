package com.android.thememanager.activity;

/**
 * The ringtone, notification and alarm sounds: from the sound settings, a pick sets the default
 * sound; as a RINGTONE_PICKER, it goes back to the caller.
 */
public class RingtoneTabActivity extends ThemeTabActivity {
}

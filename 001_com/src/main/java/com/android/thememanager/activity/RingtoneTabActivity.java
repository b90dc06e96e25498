package com.android.thememanager.activity;

/**
 * The ringtone, notification and alarm sounds: from the sound settings, a pick sets the default
 * sound; as a RINGTONE_PICKER, it goes back to the caller.
 */
public class RingtoneTabActivity extends ThemeTabActivity {
    /** Started from the sound settings, not as a RINGTONE_PICKER: a pick sets the default sound. */
    public boolean isSettingMode() {
        return !"android.intent.action.RINGTONE_PICKER".equals(getIntent().getAction());
    }
}

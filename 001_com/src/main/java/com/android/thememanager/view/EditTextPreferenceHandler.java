/*
 * String preference edited in a text dialog. The stored string becomes the dialog text and the
 * summary, and each edit is written to the config under mId.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;

class EditTextPreferenceHandler extends BasePreference {
    final LockscreenConfigSettings settings;

    EditTextPreferenceHandler(LockscreenConfigSettings settings) {
        super(settings);
        this.settings = settings;
    }

    @Override
    protected Preference createPreference(Context context) {
        return new EditTextPreference(context);
    }

    @Override
    protected void setValue(String value) {
        ((EditTextPreference) this.preference).setText(value);
        updateSummary(value);
    }

    @Override
    public boolean persistValue(Object newValue) {
        // Stores the new value as a string, refreshes the summary, and returns true in every case.
        String value = (String) newValue;
        settings.config.putString(mId, value);
        updateSummary(value);
        return true;
    }
}

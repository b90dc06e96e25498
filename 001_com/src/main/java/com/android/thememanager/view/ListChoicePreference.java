/*
 * Choice preference stored as a string. After the parent class handles the new value, the selected
 * value is written to the config under mId and true is returned.
 */
package com.android.thememanager.view;

class ListChoicePreference extends ChoicePreference {
    final LockscreenConfigSettings settings;

    ListChoicePreference(LockscreenConfigSettings settings) {
        super(settings);
        this.settings = settings;
    }

    @Override
    public boolean persistValue(Object newValue) {
        super.persistValue(newValue);
        settings.config.putString(mId, (String) newValue);
        return true;
    }
}

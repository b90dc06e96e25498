/*
 * Choice preference stored as a number. After the parent class handles the new value, the selected
 * string is given to putNumber under mId and true is returned.
 */
package com.android.thememanager.view;

class SingleChoicePreference extends ChoicePreference {
    final LockscreenConfigSettings settings;

    SingleChoicePreference(LockscreenConfigSettings settings) {
        super(settings);
        this.settings = settings;
    }

    @Override
    public boolean persistValue(Object newValue) {
        super.persistValue(newValue);
        settings.config.putNumber(mId, (String) newValue);
        return true;
    }
}

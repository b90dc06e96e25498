/*
 * Checkbox setting that stores its state in the lockscreen config as the string "1" or "0". It
 * reads the state back by comparing against "1".
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class CheckBoxSettingItem extends SettingItem
{

    CheckBoxSettingItem(LockscreenConfigSettings settings)
    {
        super(settings);
        this.settings = settings;
    }

    protected Preference createPreference(Context context)
    {
        return new CheckBoxPreference(context);
    }

    /**
     * A Boolean is used as is, and a String counts as checked only when it is "1", so "true" is
     * stored as "0". Null and any other type are also stored as "0". The method always accepts the
     * change.
     */
    public boolean onPreferenceChange(Object newValue)
    {
        boolean checked = false;
        if (newValue instanceof Boolean)
            checked = ((Boolean)newValue).booleanValue();
        else
        if (newValue instanceof String)
            checked = "1".equals(newValue);
        String id = mId;
        String stored;
        if (checked)
            stored = "1";
        else
            stored = "0";
        settings.config.putString(id, stored);
        return true;
    }

    protected void setValue(String value)
    {
        ((CheckBoxPreference)preference).setChecked("1".equals(value));
    }

    final LockscreenConfigSettings settings;
}

package com.android.thememanager.view;

abstract class SettingItem extends BasePreference
{

    SettingItem(LockscreenConfigSettings lockscreenconfigsettings)
    {
        super(lockscreenconfigsettings);
        settings = lockscreenconfigsettings;
    }

    protected abstract void setValue(String s);

    public void loadValue()
    {
        String s = settings.config.getStringValue(mId);
        if (s != null)
        {
            setValue(s);
            return;
        } else
        {
            // Nothing stored yet: show and store the default
            setValue(defaultValue);
            onPreferenceChange(defaultValue);
            return;
        }
    }

    final LockscreenConfigSettings settings;
}

package com.android.thememanager.view;

class PersistingListSettingItem extends ListSettingItem
{

    PersistingListSettingItem(LockscreenConfigSettings lockscreenconfigsettings)
    {
        super(lockscreenconfigsettings);
        settings = lockscreenconfigsettings;
    }

    public boolean onPreferenceChange(Object newValue)
    {
        super.onPreferenceChange(newValue);
        settings.config.putString(mId, (String)newValue);
        return true;
    }

    final LockscreenConfigSettings settings;
}

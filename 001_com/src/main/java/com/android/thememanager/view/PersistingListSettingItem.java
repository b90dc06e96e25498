package com.android.thememanager.view;

class PersistingListSettingItem extends ListSettingItem
{

    PersistingListSettingItem(LockscreenConfigSettings lockscreenconfigsettings)
    {
        super(lockscreenconfigsettings);
        settings = lockscreenconfigsettings;
    }

    public boolean onPreferenceChange(Object obj)
    {
        super.onPreferenceChange(obj);
        settings.config.putString(mId, (String)obj);
        return true;
    }

    final LockscreenConfigSettings settings;
}

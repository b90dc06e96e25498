/*
 * List setting that first lets the base class update the selection and summary, and then stores
 * the chosen value as a string in the lockscreen config under the item id.
 */
package com.android.thememanager.view;

class PersistingListSettingItem extends ListSettingItem
{

    PersistingListSettingItem(LockscreenConfigSettings settings)
    {
        super(settings);
        this.settings = settings;
    }

    public boolean onPreferenceChange(Object newValue)
    {
        super.onPreferenceChange(newValue);
        settings.config.putString(mId, (String)newValue);
        return true;
    }

    final LockscreenConfigSettings settings;
}

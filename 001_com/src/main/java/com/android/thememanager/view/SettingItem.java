/*
 * Base for lockscreen config settings. loadValue reads the stored string for the item id and hands
 * it to the subclass's setValue.
 */
package com.android.thememanager.view;

abstract class SettingItem extends BasePreference
{

    SettingItem(LockscreenConfigSettings settings)
    {
        super(settings);
        this.settings = settings;
    }

    protected abstract void setValue(String value);

    /**
     * When nothing is stored, the default is shown and also sent through onPreferenceChange, so
     * subclasses that persist changes write the default to the config.
     */
    public void loadValue()
    {
        String value = settings.config.getStringValue(mId);
        if (value != null)
        {
            setValue(value);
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

package com.android.thememanager.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class CheckBoxSettingItem extends SettingItem
{

    CheckBoxSettingItem(LockscreenConfigSettings lockscreenconfigsettings)
    {
        super(lockscreenconfigsettings);
        settings = lockscreenconfigsettings;
    }

    protected Preference createPreference(Context context)
    {
        return new CheckBoxPreference(context);
    }

    public boolean onPreferenceChange(Object obj)
    {
        boolean flag1 = false;
        if (obj instanceof Boolean)
            flag1 = ((Boolean)obj).booleanValue();
        else
        if (obj instanceof String)
            flag1 = "1".equals((String)obj);
        String s = mId;
        String s1;
        boolean flag;
        if (flag1)
            s1 = "1";
        else
            s1 = "0";
        settings.config.putString(s, s1);
        flag = true;
        return flag;
    }

    protected void setValue(String s)
    {
        ((CheckBoxPreference)preference).setChecked("1".equals(s));
    }

    final LockscreenConfigSettings settings;
}

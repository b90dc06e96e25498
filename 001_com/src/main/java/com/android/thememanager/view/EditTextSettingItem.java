package com.android.thememanager.view;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;

import miui.mihome.app.screenelement.util.ElementUtils;

class EditTextSettingItem extends SettingItem
{

    EditTextSettingItem(LockscreenConfigSettings lockscreenconfigsettings)
    {
        super(lockscreenconfigsettings);
        settings = lockscreenconfigsettings;
    }

    private String normalizeNumber(String s)
    {
        double d1 = 0.0D;
        double d = d1;
        try
        {
            d = Double.parseDouble(s);
        }
        catch (NumberFormatException numberformatexception)
        {
            d = d1;
        }
        return ElementUtils.doubleToString(d);
    }

    protected Preference createPreference(Context context)
    {
        return new EditTextPreference(context);
    }

    public boolean onPreferenceChange(Object obj)
    {
        double d;
        boolean flag;
        try
        {
            d = Double.parseDouble((String)obj);
        }
        catch (NumberFormatException numberformatexception)
        {
            return false;
        }
        obj = ElementUtils.doubleToString(d);
        settings.config.putNumber(mId, ((String) (obj)));
        updateSummary((String) (obj));
        flag = true;
        return flag;
    }

    protected void setValue(String s)
    {
        s = normalizeNumber(s);
        ((EditTextPreference)preference).setText(s);
        updateSummary(s);
    }

    final LockscreenConfigSettings settings;
}

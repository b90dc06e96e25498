/*
 * Text-entry setting that holds a number. Both typed input and values loaded from the config are
 * parsed as doubles and re-formatted with ElementUtils.doubleToString. Accepted edits are stored
 * with putNumber and mirrored into the summary.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;

import miui.mihome.app.screenelement.util.ElementUtils;

class EditTextSettingItem extends SettingItem
{

    EditTextSettingItem(LockscreenConfigSettings settings)
    {
        super(settings);
        this.settings = settings;
    }

    /**
     * Text that fails to parse, such as "abc", becomes 0.0 and is then formatted.
     */
    private String normalizeNumber(String value)
    {
        double defaultNumber = 0.0D;
        double number = defaultNumber;
        try
        {
            number = Double.parseDouble(value);
        }
        catch (NumberFormatException e)
        {
            number = defaultNumber;
        }
        return ElementUtils.doubleToString(number);
    }

    protected Preference createPreference(Context context)
    {
        return new EditTextPreference(context);
    }

    /**
     * Input that does not parse returns false, so nothing is stored and the summary keeps its old
     * text. Accepted input is stored in its formatted form, not as typed.
     */
    public boolean onPreferenceChange(Object newValue)
    {
        double number;
        try
        {
            number = Double.parseDouble((String)newValue);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        newValue = ElementUtils.doubleToString(number);
        settings.config.putNumber(mId, (String) newValue);
        updateSummary((String) newValue);
        return true;
    }

    protected void setValue(String value)
    {
        value = normalizeNumber(value);
        ((EditTextPreference)preference).setText(value);
        updateSummary(value);
    }

    final LockscreenConfigSettings settings;
}

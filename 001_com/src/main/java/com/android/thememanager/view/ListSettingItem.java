/*
 * Base for list-choice settings. Entries are read from "Item" children of an XML element into
 * parallel name and value lists, which are then pushed into a ListPreference. Choosing a value
 * updates the preference and its summary, but this class itself never writes to the config.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import java.util.ArrayList;

import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

abstract class ListSettingItem extends SettingItem
{

    ListSettingItem(LockscreenConfigSettings settings)
    {
        super(settings);
        this.settings = settings;
        entryNames = new ArrayList();
        entryValues = new ArrayList();
    }

    protected Preference createPreference(Context context)
    {
        return new ListPreference(context);
    }

    /**
     * Both lists are cleared first, so reloading replaces entries instead of duplicating them. The
     * method casts the preference field, so the ListPreference must already exist.
     */
    protected void loadEntries(Element element)
    {
        entryNames.clear();
        entryValues.clear();
        // Collect text and value of every "Item" child
        ElementUtils.forEachChildElement(element, "Item", new ListItemCollector(this)::visit);
        ListPreference listpreference = (ListPreference)preference;
        listpreference.setEntries((CharSequence[])entryNames.toArray(new String[entryNames.size()]));
        listpreference.setEntryValues((CharSequence[])entryValues.toArray(new String[entryValues.size()]));
    }

    /**
     * Sets the ListPreference value and summary directly and always accepts the change.
     */
    public boolean onPreferenceChange(Object newValue)
    {
        boolean flag = true;
        String value = (String)newValue;
        ((ListPreference)preference).setValue(value);
        updateSummary(value);
        return flag;
    }

    /**
     * A value not among the loaded entries (index -1) is ignored, leaving the selection and
     * summary unchanged, so entries must be loaded before values are set.
     */
    protected void setValue(String value)
    {
        ListPreference listpreference = (ListPreference)preference;
        int index = listpreference.findIndexOfValue(value);
        if (index != -1)
        {
            listpreference.setValueIndex(index);
            updateSummary(value);
        }
    }

    protected ArrayList entryNames;
    protected ArrayList entryValues;
    final LockscreenConfigSettings settings;
}

/*
 * Shows a ListPreference whose choices come from the Item children of its element. The chosen
 * value's entry text becomes the summary, and a change is accepted after only that summary is
 * refreshed.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A list item of LockscreenConfigSettings; its Item children give the entries.
 */
abstract class ChoicePreference extends BasePreference {
    final ArrayList entries = new ArrayList();
    final ArrayList entryValues = new ArrayList();

    ChoicePreference(LockscreenConfigSettings settings) {
        super(settings);
    }

    @Override
    protected Preference createPreference(Context context) {
        return new ListPreference(context);
    }

    @Override
    protected void loadEntries(Element element) {
        // The Item pass runs first, and whatever it leaves in the two lists is then copied to
        // arrays, so entries and entryValues must line up by index for the value-to-text lookup in
        // updateSummary.
        LockscreenConfigSettings.forEachChild(element, "Item", new EntryParser(this));
        ListPreference list = (ListPreference) preference;
        list.setEntries((CharSequence[]) entries.toArray(new String[entries.size()]));
        list.setEntryValues((CharSequence[]) entryValues.toArray(new String[entryValues.size()]));
    }

    @Override
    protected void setValue(String value) {
        ((ListPreference) preference).setValue(value);
        updateSummary(value);
    }

    @Override
    public boolean persistValue(Object newValue) {
        updateSummary((String) newValue);
        return true;
    }
}

/*
 * Builds one setting from its XML element in addTo: it reads the id and default, has the subclass
 * make the preference, fills in title, summary and entries, adds the preference to the group and
 * then loads its value. Framework changes pass through both onPreferenceChange overloads into
 * persistValue, whose result decides whether the change is accepted.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import org.w3c.dom.Element;

/**
 * One item of LockscreenConfigSettings: the preference it shows, built from its element, and the
 * value it keeps under its id.
 */
abstract class ConfigPreference implements Preference.OnPreferenceChangeListener {
    final LockscreenConfigSettings owner;
    String mId;
    String defaultValue;
    Preference preference;

    ConfigPreference(LockscreenConfigSettings owner) {
        this.owner = owner;
    }

    protected abstract Preference createPreference(Context context);

    public abstract void loadValue();

    protected void loadEntries(Element element) {
    }

    public boolean addTo(PreferenceGroup group, Element element) {
        mId = element.getAttribute("id");
        // DOM getAttribute returns an empty string for a missing attribute, so an element without
        // an id is skipped and nothing is added to the group.
        if (mId.length() == 0) {
            return false;
        }
        defaultValue = element.getAttribute("default");
        preference = createPreference(owner);
        // Not persistent, so the framework itself writes nothing to shared preferences for this
        // item.
        preference.setPersistent(false);
        preference.setTitle(element.getAttribute("text"));
        preference.setSummary(element.getAttribute("summary"));
        preference.setOnPreferenceChangeListener(this);
        // Entries are loaded before loadValue so that a list can map the loaded value to its entry
        // text.
        loadEntries(element);
        group.addPreference(preference);
        loadValue();
        return true;
    }

    protected void updateSummary(String value) {
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            int index = list.findIndexOfValue(value);
            // For example, values 0,1 with entries Off,On turn 1 into On, while a value not in the
            // list, such as 7, is shown as it is.
            value = index < 0 ? value : list.getEntries()[index].toString();
        }
        preference.setSummary(value);
    }

    public boolean persistValue(Object newValue) {
        return true;
    }

    public boolean onPreferenceChange(Object newValue) {
        return persistValue(newValue);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return onPreferenceChange(newValue);
    }
}

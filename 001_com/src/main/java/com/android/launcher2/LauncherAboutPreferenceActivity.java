/*
 * Shows the launcher's About settings screen, built entirely from the launcher_about_preferences
 * XML resource.
 */
package com.android.launcher2;

import android.os.Bundle;

import com.miui.mihome2.R;

public  class LauncherAboutPreferenceActivity extends PreferenceListActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.launcher_about_preferences);
    }
}

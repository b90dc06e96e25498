/*
 * Builds a preference list of third-party picker activities from intent extras: a template intent,
 * a nonzero resource type flag and a non-empty list of ResolveInfo. Each entry copies the
 * template, targets one resolved activity and shows its label, plus its icon when icons are
 * supported. Tapping an entry starts that activity and closes this one. If any extra is missing or
 * invalid, the activity finishes at once.
 */
package com.android.thememanager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.android.thememanager.util.ThemeResourceMapping;
import com.miui.mihome2.R;

import java.util.List;

import miui.mihome.preference.HomeUpActivity;

public class ThirdPartyPickersActivity extends HomeUpActivity {
    public ThirdPartyPickersActivity() {
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so this transition replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, 17432636);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        Parcelable parcelable = intent.getParcelableExtra("android.intent.extra.INTENT");
        long resourceType = intent.getLongExtra("extra_resource_type", 0L);
        List resolveInfoList = intent.getParcelableArrayListExtra("extra_resolve_info_list");
        // All four checks must pass; e.g. a missing resource type reads as 0, and that alone leads
        // to finish.
        if (parcelable instanceof Intent && resourceType != 0L && resolveInfoList != null && resolveInfoList.size() != 0) {
            Intent templateIntent = (Intent)parcelable;
            PackageManager packagemanager = getPackageManager();
            android.preference.PreferenceScreen preferencescreen = getPreferenceManager().createPreferenceScreen(this);
            // The title is filled with the title string mapped from the resource-type flag.
            preferencescreen.setTitle(getString(R.string.third_party_pickers_activity_title, new Object[] {
                getString(ThemeResourceMapping.getTitleResByFlag(resourceType))
            }));
            int i = resolveInfoList.size();
            int j = 0;
            while (j < i)  {
                ResolveInfo resolveinfo = (ResolveInfo)resolveInfoList.get(j);
                // The copy constructor gives each entry its own intent, so setting its component
                // leaves the template and other entries unchanged.
                Intent pickerIntent = new Intent(templateIntent);
                pickerIntent.addFlags(0x3000000);
                ActivityInfo activityinfo = ((ResolveInfo)resolveInfoList.get(j)).activityInfo;
                pickerIntent.setComponent(new ComponentName(activityinfo.packageName, activityinfo.name));
                // Each entry is a PreferenceScreen carrying an intent, so taps reach
                // onPreferenceTreeClick.
                android.preference.PreferenceScreen entry = new android.preference.PreferenceScreen(this, null);
                entry.setIntent(pickerIntent);
                entry.setTitle(resolveinfo.loadLabel(packagemanager));
                if (com.miui.home.util.AppConfig.isPreferenceIconSupported()) {
                    entry.setIcon(resolveinfo.loadIcon(packagemanager));
                }
                preferencescreen.addPreference(entry);
                j++;
            }
            setPreferenceScreen(preferencescreen);
        } else {
            finish();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferencescreen, Preference preference) {
        // Starts the tapped entry's intent, closes this picker, and returns true so the click
        // counts as handled.
        startActivity(preference.getIntent());
        finish();
        return true;
    }
}

/*
 * Inspects and adjusts which home screen the system prefers. queryHomeEntries resolves
 * MAIN/HOME/DEFAULT activities, sorts them by package then label, and wraps each one as a
 * HomeAppEntry. findPreferredEntry walks the package manager's preferred activities and returns
 * the first entry it matches. isOtherHomePreferred and clearOtherHomePreference use that pair to
 * detect, and then act on, a preference for a home other than this package's Launcher. The
 * activity itself only refreshes homeEntries and currentHome on each resume.
 */
package com.miui.home.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.android.launcher2.Launcher;
import com.miui.mihome.VirtualHomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LockHomeKeyActivity extends Activity {
    private ArrayList homeEntries;
    HomeAppEntry currentHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshHomeEntries();

    }

    private void refreshHomeEntries() {
        homeEntries = queryHomeEntries(this);

        currentHome = findPreferredEntry(this, homeEntries);
    }


    /**
     * Preferred activities are checked in the order the package manager reports them, and for each
     * one the entries are scanned. The first match wins, so null means no preferred activity is
     * among the entries, including when either list is empty.
     */
    private static HomeAppEntry findPreferredEntry(Context context, ArrayList entries) {
        PackageManager pm = context.getPackageManager();

        ArrayList<ComponentName> prefActivities 
            = new ArrayList<ComponentName>();
        ArrayList filters = new ArrayList();             
        // A null package name asks for preferred activities of every package; filters is filled
        // alongside but not read here.
        pm.getPreferredActivities(filters, prefActivities, null);
        for (ComponentName activity : prefActivities) {
            Iterator itor = entries.iterator();
            while (itor.hasNext()) {
                HomeAppEntry entry = (HomeAppEntry)itor.next();
                if (entry.componentName.equals(activity))
                    return entry;        
            }
        }
        return null;
    }

    /**
     * Does nothing unless a preferred home exists and differs from this package's Launcher.
     */
    public static void clearOtherHomePreference(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<HomeAppEntry> entries = queryHomeEntries(context);
        HomeAppEntry entry = findPreferredEntry(context, entries);
        if (entry != null && !getLauncherComponent(context).equals(entry.componentName)) {
            Log.i("MiHomeLog-LockHomeKeyActivity", "clearSystemPrefOtherHome");
            // Briefly enable a second home activity so the system drops the other preferred home
            ComponentName comp = new ComponentName(context.getPackageName(),
                    VirtualHomeActivity.class.getName());
            pm.setComponentEnabledSetting(comp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // The order matters: the extra activity is enabled, then the HOME intent is sent, and
            // only then is the component restored.
            context.startActivity(intent);

            // COMPONENT_ENABLED_STATE_DEFAULT returns the component to its manifest state rather
            // than forcing it disabled; DONT_KILL_APP keeps this process alive through both
            // changes.
            pm.setComponentEnabledSetting(comp, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);
        }
    }

    public static ComponentName getLauncherComponent(Context context) {
        return new ComponentName(context.getPackageName(), Launcher.class.getName());
    }

    /**
     * Compares the Launcher against every preferred activity returned, whatever intent filter each
     * was recorded for, without going through the home query.
     */
    public static boolean isLauncherPreferredHome(Context context) {
        PackageManager pm = context.getPackageManager();

        ArrayList<ComponentName> prefActivities 
            = new ArrayList<ComponentName>();
        ArrayList filters = new ArrayList();
        pm.getPreferredActivities(filters, prefActivities, null);

        ComponentName component = getLauncherComponent(context);

        for (ComponentName activity : prefActivities) {
            if (component.equals(activity)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOtherHomePreferred(Context context) {
        PackageManager pm = context.getPackageManager();

        ArrayList<HomeAppEntry> entries = queryHomeEntries(context);
        HomeAppEntry entry = findPreferredEntry(context, entries);
        if (entry != null && !getLauncherComponent(context).equals(entry.componentName)) {
            return true;
        }
        return false;
    }

    /**
     * The ignore list passed in is empty, so no activity is dropped before sorting.
     */
    private static ArrayList queryHomeEntries(Context context) {
        PackageManager pm = context.getPackageManager();

        Intent intent = createHomeIntent();
        ArrayList activities =
                queryHomeActivities(pm, intent, new ArrayList());
        ArrayList<HomeAppEntry> entries = new ArrayList<HomeAppEntry>();

        for (Iterator itor = activities.iterator(); itor.hasNext(); ) {
            ResolveInfo info = (ResolveInfo)itor.next();
            ActivityInfo activity = info.activityInfo;

            ComponentName componentName = new ComponentName(activity.packageName, activity.name);
            String label = info.loadLabel(pm).toString();

            entries.add(new HomeAppEntry(componentName, label));
        }

        return entries;
    }

    static Intent createHomeIntent() {
        return addHomeCategories(null);
    }

    /**
     * When given a baseIntent, this sets its action and categories and returns that same object;
     * with null it starts from a fresh Intent.
     */
    static Intent addHomeCategories(Intent baseIntent) {
        Intent intent = baseIntent != null ? baseIntent : new Intent();
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT)
            .addCategory(Intent.CATEGORY_HOME);

        return intent;
    }

    private static ArrayList queryHomeActivities(PackageManager pm, 
                Intent intent, ArrayList ignoreActivities) {

        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, which matches
        // the category addHomeCategories adds.
        List allActivities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ignoreActivities != null) {
            // Walks backwards so that removing index i does not shift entries still to be checked.
            // Ignore names are compared with the activity class name, not the package.
            for (int i = allActivities.size() - 1; i >= 0; --i) {
                ResolveInfo info = (ResolveInfo)allActivities.get(i);
                for (String igname : (ArrayList<String>)ignoreActivities) {
                    if (igname.equals(info.activityInfo.name)) {
                        allActivities.remove(i);
                        break;
                    }
                }
            }
        }

        if (allActivities.size() > 0) {
            Collections.sort(allActivities, new ResolveInfoComparator(pm));
        }

        // Returns a fresh ArrayList holding the sorted results.
        return new ArrayList(allActivities);
    }
}

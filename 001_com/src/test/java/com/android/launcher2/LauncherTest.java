package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.mihome.MiHomeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The home screen from the app's start: its workspace, launching, shortcuts and package changes. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    @Test
    public void startShowsInstalledAppsAndDock() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        assertNotNull(find(launcher.getWorkspace(), "Notes"));
        assertEquals(View.VISIBLE, launcher.getHotSeats().getVisibility());
    }

    @Test
    public void tappingAnIconStartsItsApp() throws Exception {
        addApp("com.example.notes", "Notes");
        Launcher launcher = start();
        ((View) find(launcher.getWorkspace(), "Notes").getParent().getParent()).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());
    }

    @Test
    public void installShortcutBroadcastAddsTheShortcut() throws Exception {
        Launcher launcher = start();
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example");
        new InstallShortcutReceiver().onReceive(launcher, install);
        idle();
        assertNotNull(find(launcher.getWorkspace(), "Example"));
    }

    @Test
    public void packagesAddedAndRemovedUpdateTheWorkspace() throws Exception {
        Launcher launcher = start();
        addApp("com.example.maps", "Maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        idle();
        assertNotNull(find(launcher.getWorkspace(), "Maps"));
        shadowOf(pm).removeActivity(new ComponentName("com.example.maps", "com.example.maps.Main"));
        shadowOf(pm).removePackage("com.example.maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
        idle();
        assertNull(find(launcher.getWorkspace(), "Maps"));
    }

    /** Starts the app as its launcher icon does: the start screen, then the home screen it opens. */
    static Launcher start() throws Exception {
        Robolectric.buildActivity(MiHomeMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class, next).setup().get();
        idle();
        assertTrue(!launcher.isFinishing());
        return launcher;
    }

    /** Lets the loader thread run, and the main looper and its clock through what they were handed. */
    static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    void addApp(String pkg, String label) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(pkg);
        info.applicationInfo.nonLocalizedLabel = label;
        for (ActivityInfo activity : info.activities) {
            activity.nonLocalizedLabel = label;
        }
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

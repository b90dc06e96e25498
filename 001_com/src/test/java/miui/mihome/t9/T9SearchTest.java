package miui.mihome.t9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherTest;
import com.miui.mihome2.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's T9 search: the keys typed on its pad find the apps whose names they spell. */
@RunWith(RobolectricTestRunner.class)
public class T9SearchTest {
    /** Each test is a fresh start of the app: the index that an earlier one built is let go. */
    @Before
    public void freshIndex() throws Exception {
        Field manager = T9SearchManager.class.getDeclaredField("sManager");
        manager.setAccessible(true);
        manager.set(null, null);
        T9Utils.database = null;
    }

    @Test
    public void padKeysFindTheAppsTheySpell() throws Exception {
        new LauncherTest().addApp("com.example.mail", "Mail");
        new LauncherTest().addApp("com.example.notes", "Notes");
        Launcher launcher = LauncherTest.start();
        launcher.showSearch();
        LauncherTest.idle();
        View search = launcher.getDragLayer().findViewById(R.id.search_result).getRootView();
        // M-a-i-l on the phone keys: 6 2 4 5.
        for (int key : new int[] {R.id.six, R.id.two, R.id.four, R.id.five}) {
            search.findViewById(key).performClick();
        }
        LauncherTest.idle();
        GridView grid = (GridView) search.findViewById(R.id.search_result);
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(LauncherTest.find(grid.getAdapter().getView(0, null, grid), "Mail"));

        // An app installed later reaches the index through the home screen's item changes: 6 2 7 7.
        new LauncherTest().addApp("com.example.maps", "Maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        LauncherTest.idle();
        for (int key : new int[] {R.id.del, R.id.del, R.id.del, R.id.two, R.id.seven, R.id.seven}) {
            search.findViewById(key).performClick();
        }
        LauncherTest.idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(LauncherTest.find(grid.getAdapter().getView(0, null, grid), "Maps"));
    }
}

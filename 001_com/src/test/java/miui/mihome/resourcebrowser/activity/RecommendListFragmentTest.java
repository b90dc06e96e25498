/*
 * The store's online tab in the theme manager should show the store's themes 30 at a time and ask
 * for the next page when the end of the list is reached. The test writes 31 theme packages to a
 * temporary folder, starts StubServer for the store and opens ThemeTabActivity. It polls the
 * online fragment until 30 store themes show, then builds every row so the adapter asks for more,
 * and polls for the 31st.
 */
package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import com.android.thememanager.activity.ThemeTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

/** The theme manager's online tab lists the store's themes a page (30) at a time. */
@RunWith(RobolectricTestRunner.class)
public class RecommendListFragmentTest {
    @Test
    public void onlineTabListsTheStoresThemesAndLoadsTheNextPageAtTheEnd() throws Exception {
        File themes = Files.createTempDirectory("themes").toFile();
        // Thirty-one packages make one full page of 30 plus a second page holding a single theme.
        for (int i = 0; i < 31; i++) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(themes, "t" + i + ".mtz")))) {
                zip.putNextEntry(new ZipEntry("description.xml"));
                zip.write(("<theme><title>Theme " + i + "</title></theme>").getBytes(StandardCharsets.UTF_8));
            }
        }
        // The folder's path is published through the stubs.themes property before the server
        // starts.
        System.setProperty("stubs.themes", themes.getPath());
        StubServer.startForStore();
        // External storage is reported as mounted for the resource browser.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ThemeTabActivity> controller = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ThemeTabActivity activity = controller.get();
        // "tag-0" is the online tab's fragment.
        ResourceListFragment online = (ResourceListFragment) activity.getSupportFragmentManager().findFragmentByTag("tag-0");
        waitFor(online, 30);
        // Exactly 30 before scrolling shows the first request returned a single page.
        assertEquals(30, storeThemes(online));

        // Scrolling shows each row; near the end the next page is asked for.
        for (int row = 0; row < online.adapter.getCount(); row++) {
            online.adapter.getView(row, null, online.listView);
        }
        waitFor(online, 31);
        assertEquals(31, storeThemes(online));
        controller.destroy();
    }

    /** The list's rows from the store (local themes of the device may be listed too). */
    private static int storeThemes(ResourceListFragment fragment) {
        int count = 0;
        for (int i = 0; i < fragment.adapter.getGroupSize(0); i++) {
            // Only titles beginning with "Theme " come from this test's packages, so local themes
            // of the device are not counted.
            if (((Resource) fragment.adapter.getItemAt(i, 0)).getTitle().startsWith("Theme ")) {
                count++;
            }
        }
        return count;
    }

    private static void waitFor(ResourceListFragment fragment, int count) throws InterruptedException {
        // Polls at most 100 times 50 ms (about 5 s), sleeping so the loading thread can work and
        // then running what it posted. It returns without failing, so the assertion after it
        // reports a shortfall.
        for (int i = 0; i < 100 && storeThemes(fragment) < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}

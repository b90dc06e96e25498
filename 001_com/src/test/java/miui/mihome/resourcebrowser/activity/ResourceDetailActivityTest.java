/*
 * A theme tapped in the online list should open its detail screen with that theme's title, author,
 * summary and preview pages. No rights-check error should appear for a theme not yet downloaded.
 * The test serves one packaged theme through StubServer and polls the online fragment until the
 * theme's row appears. It opens the row, then builds the detail activity by hand from the intent
 * the tab activity started.
 */
package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Pair;
import android.widget.TextView;

import com.android.thememanager.activity.ThemeDetailActivity;
import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.mihome2.R;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** A theme tapped in the online list opens its detail screen: its facts, then its previews, and no rights check for a theme not on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ResourceDetailActivityTest {
    @Test
    public void tappedThemeShowsItsInfoAndPreviews() throws Exception {
        // With activity checking on, starting an activity the manifest doesn't declare throws, so
        // the detail intent must resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        File themes = Files.createTempDirectory("themes").toFile();
        // One package holds description.xml with title, author and description, and a single 4x4
        // PNG preview.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(themes, "sky.mtz")))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<theme><title>Sky</title><author>Alice</author><description>Blue</description></theme>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("preview/preview_0.png"));
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        System.setProperty("stubs.themes", themes.getPath());
        StubServer.startForStore();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ThemeTabActivity> controller = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ThemeTabActivity tabs = controller.get();
        ResourceListFragment online = (ResourceListFragment) tabs.getSupportFragmentManager().findFragmentByTag("tag-0");
        // Stays -1 until the "Sky" row shows up; if it never does, openDetail is given row -1.
        int sky = -1;
        // Polls at most 100 times 50 ms, sleeping for the loading thread and then running the main
        // looper.
        for (int i = 0; i < 100 && sky < 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (int row = 0; row < online.adapter.getGroupSize(0); row++) {
                if ("Sky".equals(((Resource) online.adapter.getItemAt(row, 0)).getTitle())) {
                    sky = row;
                }
            }
        }

        // The pair is (row, group), group 0 being the online results.
        online.openDetail(new Pair(sky, 0));
        // Robolectric only records started activities, so the detail screen is built from the
        // recorded intent.
        Intent opened = Shadows.shadowOf(tabs).getNextStartedActivity();
        ActivityController<ThemeDetailActivity> detailController = Robolectric.buildActivity(ThemeDetailActivity.class, opened).setup();
        ResourceDetailActivity detail = detailController.get();

        assertEquals("Sky", detail.resource.getTitle());
        assertEquals("Alice", ((TextView) detail.findViewById(R.id.resourceauthor)).getText().toString());
        assertEquals("Blue", ((TextView) detail.findViewById(R.id.resourcesummary)).getText().toString());
        // the info page, then one page per preview picture
        assertEquals(2, detail.previewView.getScreenCount());
        // not downloaded yet: it has no rights to check, so no "server out of service"
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowToast.showedToast(detail.getString(R.string.resource_server_out_of_service)));
        // The detail activity is destroyed before the tab activity that started it.
        detailController.destroy();
        controller.destroy();
    }
}

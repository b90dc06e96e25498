/*
 * A theme taken in by the batch import from storage should become local: its detail screen offers
 * Apply, and applying its parts writes the status bar data. The first test opens the import list
 * from the tab activity and waits for the batch to start. It opens the import screen from the
 * first row and starts the import from its menu, polling the ThemeImportHandler singleton until
 * the file counts as imported. It then finds the theme on Mine, opens its detail and its parts
 * screen, and applies them. The second test feeds a packaged status bar with a preview picture
 * straight to the importer chosen for the resource type.
 */
package miui.mihome.resourcebrowser.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.thememanager.activity.ThemeComponentApplyActivity;
import com.android.thememanager.activity.ThemeDetailActivity;
import com.android.thememanager.activity.ThemeDetailActivityTest;
import com.android.thememanager.activity.ThemeImportActivity;
import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.importer.ImportHandlers;
import com.android.thememanager.importer.ThemeControllerFactory;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemeResourceConfigurator;
import com.android.thememanager.util.ThemeResourceMapping;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A theme taken in by the batch import (Mine, import from storage) is local: its detail offers Apply and its parts apply. */
@RunWith(RobolectricTestRunner.class)
public class ResourceImporterTest {
    @Test
    public void batchImportedThemeIsLocalAndItsPartsApply() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Called first, before the handler instance is obtained below.
        ImportHandlers.reset();
        // The nanoTime suffix gives a title that only this run's theme carries, so the Mine row
        // found below is this import.
        String title = "batch" + System.nanoTime();
        // The theme's status bar content, "batch statusbar", is what the applied file is compared
        // with at the end.
        File theme = ThemeDetailActivityTest.writeTheme(title, "batch statusbar");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ThemeTabActivity> tabs = Robolectric.buildActivity(ThemeTabActivity.class).setup();
        ThemeImportHandler handler = ThemeImportHandler.getInstance();
        // The switcher button opens the import from storage, and the batch reports progress once
        // it starts.
        tabs.get().findViewById(R.id.resource_switcher_btn).performClick();
        for (int i = 0; i < 100 && handler.getBatchProgress() == 0; i++) {
            idle();
        }
        // the import list shows the file (and works out its status) before the import starts
        ListView list = (ListView) tabs.get().findViewById(android.R.id.list);
        // The row's view is built by hand because the list isn't laid out, and its button opens
        // the import screen for that file.
        list.getAdapter().getView(0, null, list).findViewById(R.id.local_resource_button).performClick();
        ActivityController<ThemeImportActivity> importer = Robolectric.buildActivity(ThemeImportActivity.class,
                shadowOf(tabs.get()).getNextStartedActivity()).setup();
        // The import runs only after the menu's start item is chosen.
        shadowOf(importer.get()).clickMenuItem(R.string.theme_import_oper_start);
        // Polls at most 200 times, about 10 s, until the file's path counts as imported.
        for (int i = 0; i < 200 && !handler.isAlreadyImported(theme.getPath()); i++) {
            idle();
        }
        // The import screen is taken through pause and stop to destroy, as leaving it would.
        importer.pause().stop().destroy();

        // back on Mine, the theme's detail
        ResourceListFragment mine = (ResourceListFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("tag-0");
        ActivityController<ThemeDetailActivity> detail = null;
        for (int i = 0; i < 100 && detail == null; i++) {
            // Pausing and resuming the tab activity each round gives the Mine list the chance to
            // load again and pick up the new theme.
            tabs.pause().resume();
            idle();
            // If the row never appears, detail stays null and the next lookup throws.
            for (int row = 0; row < mine.adapter.getGroupSize(0) && detail == null; row++) {
                if (title.equals(((Resource) mine.adapter.getItemAt(row, 0)).getTitle())) {
                    mine.openDetail(new Pair(row, 0));
                    detail = Robolectric.buildActivity(ThemeDetailActivity.class, shadowOf(tabs.get()).getNextStartedActivity()).setup();
                }
            }
        }
        TextView apply = (TextView) detail.get().findViewById(R.id.applyButton);
        // A visible button reading Apply is what a local theme shows; a theme not on the phone
        // would not get it.
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertEquals(detail.get().getString(R.string.resource_apply), apply.getText().toString());

        // The magic button opens the per-part apply screen, built from the intent the detail
        // activity started.
        detail.get().findViewById(R.id.magicButton).performClick();
        ActivityController<ThemeComponentApplyActivity> parts = Robolectric.buildActivity(ThemeComponentApplyActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup();
        parts.get().findViewById(R.id.applyButton).performClick();
        // Polls until the status bar's data file exists and holds exactly the theme's content.
        File statusbar = new File(ThemeResourceMapping.getDataPathByName("statusbar"));
        for (int i = 0; i < 100 && !(statusbar.exists() && "batch statusbar".equals(new String(Files.readAllBytes(statusbar.toPath())))); i++) {
            idle();
        }
        assertEquals("batch statusbar", new String(Files.readAllBytes(statusbar.toPath())));
        // the batch goes on with the other files in storage; the next import waits for it
        for (int i = 0; i < 200 && handler.getImportState() != 0; i++) {
            idle();
        }
        parts.destroy();
        detail.destroy();
        tabs.destroy();
        // The theme file is deleted after all three activities are destroyed.
        theme.delete();
    }

    /** A status bar from the store, whose package carries its preview pictures, is imported with them. */
    @Test
    public void componentWithPreviewsIsImported() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The context is configured for resource type 8192, which selects the importer
        // ThemeControllerFactory returns.
        ResourceContext context = ThemeResourceConfigurator.configureForResourceType(new ResourceContext(), 8192L, RuntimeEnvironment.getApplication());
        File file = File.createTempFile("statusbar", ".mtz");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The package holds a part entry named com.android.systemui and one preview picture
            // under preview/.
            zip.putNextEntry(new ZipEntry("com.android.systemui"));
            zip.write("statusbar".getBytes());
            zip.putNextEntry(new ZipEntry("preview/preview_statusbar_0.jpg"));
            zip.write("picture".getBytes());
        }
        Resource resource = new Resource();
        resource.setDownloadPath(file.getPath());
        // importByFormat must report success for a package that carries previews.
        assertTrue(new ThemeControllerFactory(context).getImporter().importByFormat(resource, context));
        file.delete();
    }

    /**
     * Sleeps 50 ms so background threads can progress, then runs whatever they posted to the main
     * looper.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}

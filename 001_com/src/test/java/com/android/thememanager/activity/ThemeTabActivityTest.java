/*
 * Holds two ThemeTabActivity tests. The first checks that the title flips from the store's to the
 * phone's after the switcher, and that the first row of the list carries the import-from-storage
 * button. The second replays the photo frame picking flow. It builds a theme whose photoframe_2x2
 * entry is itself a zip of three PNGs, imports it, and opens PhotoFramePicker with the extras the
 * gadget sends. It then passes the picker's request Intent to ThemeTabActivity and applies the
 * theme from its detail screen. Results go back through detail, tabs and picker until confirm
 * writes the frame to the backup file.
 */
package com.android.thememanager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher2.gadget.PhotoFramePicker;
import com.android.thememanager.importer.ImportHandlers;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemePaths;
import com.miui.mihome2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.ResourceManager;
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

/** The theme manager opens on the store's themes; "Mine" turns it to the themes on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTabActivityTest {
    @Test
    public void mineShowsTheThemesOnThePhone() {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        Button switcher = (Button) activity.findViewById(R.id.resource_switcher_btn);
        TextView title = (TextView) activity.findViewById(R.id.top_bar_title);
        assertEquals(activity.getString(R.string.theme_for_online), title.getText().toString());

        switcher.performClick();
        // Idling the main looper lets the switch finish before the title is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.theme_for_local), title.getText().toString());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Row 0 is built straight from the adapter with a null convertView rather than read from
        // the list's children.
        Button importButton = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.local_resource_button);
        assertEquals(activity.getString(R.string.theme_import_from_sdcard), importButton.getText().toString());
    }

    /** The photo frame gadget's picker asks for a frame (PICK_GADGET); one of a phone theme's frames comes back. */
    @Test
    public void pickGadgetHandsAPhotoFrameBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ImportHandlers.reset();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // The frame is an in-memory zip whose entries image.png, frame.png and filter.png each
        // hold the same 2×2 PNG. These entry names and the 2×2 size match the image_entry,
        // frame_entry, filter_entry, image_width, image_height and size_descript_key extras below.
        try (ZipOutputStream out = new ZipOutputStream(frame)) {
            for (String entry : new String[] { "image.png", "frame.png", "filter.png" }) {
                out.putNextEntry(new ZipEntry(entry));
                Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE, Color.GREEN, Color.WHITE }, 2, 2,
                        Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        String name = "frames" + System.nanoTime();
        // The outer theme's photoframe_2x2 entry holds the whole frame zip, and its icons entry
        // holds the name's bytes.
        File theme = new File(ThemePaths.themeDirectory, name + ".mtz");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write(("<theme><title>" + name + "</title><platform>2</platform></theme>").getBytes());
            zip.putNextEntry(new ZipEntry("photoframe_2x2"));
            zip.write(frame.toByteArray());
            zip.putNextEntry(new ZipEntry("icons"));
            zip.write(name.getBytes());
        }
        // ResourceManager is given the application context before the import runs.
        ResourceManager.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        ThemeImportHandler.getInstance().importFromSdcard(RuntimeEnvironment.getApplication(), theme.getPath(), false);
        // The confirmed frame is written to this temp file, which is passed as both the backup and
        // the system theme path extras.
        File backup = File.createTempFile("frame", ".zip");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as PhotoFrameGadget opens its picker
        PhotoFramePicker picker = Robolectric.buildActivity(PhotoFramePicker.class, new Intent("com.miui.home.PHOTO_FRAME_PICK")
                .putExtra("image_width", 2).putExtra("image_height", 2).putExtra("image_entry", "image.png")
                .putExtra("frame_entry", "frame.png").putExtra("filter_entry", "filter.png").putExtra("size_descript_key", "2x2")
                .putExtra("backup_photo_frame_key", backup.getPath()).putExtra("system_theme_path_key", backup.getPath())).setup().get();
        // Waits up to 100 × 50 ms for the background import to mark the theme as imported.
        for (int i = 0; i < 100 && !ThemeImportHandler.getInstance().isAlreadyImported(theme.getPath()); i++) {
            Thread.sleep(50);
        }

        // select_frame starts an activity for result. Its Intent is kept as pick, both to start
        // the tabs activity and to route the answer back to the picker.
        picker.findViewById(R.id.select_frame).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        // new Intent(pick) copies the action and extras, so ThemeTabActivity starts in the same
        // mode the picker asked for.
        ActivityController<ThemeTabActivity> tabs = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(pick)).setup();
        tabs.get().findViewById(R.id.resource_switcher_btn).performClick();
        ShadowLooper.idleMainLooper();
        ResourceListFragment frames = (ResourceListFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("tag-0");
        Intent picked = null;
        // Polls the phone's list for the theme's title. In this mode openDetail starts the detail
        // screen for result, which is why its Intent comes from getNextStartedActivityForResult.
        for (int i = 0; i < 100 && picked == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (int row = 0; row < frames.adapter.getGroupSize(0); row++) {
                if (name.equals(((Resource) frames.adapter.getItemAt(row, 0)).getTitle())) {
                    frames.openDetail(new Pair(row, 0));
                    ActivityController<ThemeDetailActivity> detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                            shadowOf(tabs.get()).getNextStartedActivityForResult().intent).setup();
                    // Here Apply leaves a result Intent on the detail activity, and that Intent is
                    // read back as picked.
                    detail.get().findViewById(R.id.applyButton).performClick();
                    picked = shadowOf(detail.get()).getResultIntent();
                    detail.destroy();
                }
            }
        }
        // The fragment receives picked with request code 1, and afterwards the tabs activity must
        // report RESULT_OK.
        frames.onActivityResult(1, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(tabs.get()).getResultCode());
        // receiveResult hands the tabs activity's result Intent to the picker as the answer to
        // pick.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, shadowOf(tabs.get()).getResultIntent());

        // confirming keeps the frame picked from the theme
        picker.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The backup must equal the frame zip byte for byte, so the photoframe_2x2 entry arrives
        // unchanged.
        assertArrayEquals(frame.toByteArray(), Files.readAllBytes(backup.toPath()));
        tabs.destroy();
        theme.delete();
        backup.delete();
    }
}

/*
 * Starts PhotoFramePicker with an intent that carries a zip of three small PNG entries together
 * with their names, then checks two flows. In the first, the header action rotates the photo by 90
 * degrees, and confirm finishes with RESULT_OK, echoing the callback id, putting the rotation in a
 * JSON config and returning the zip path as the backup. In the second, a rotation made before the
 * activity is recreated survives the recreation.
 */
package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoFramePickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** As PhotoFrameGadget starts the picker when its edit tag is tapped. */
    private Intent pickIntent(File zip) throws Exception {
        // Each entry is the same 2x2 bitmap, compressed as PNG straight into the zip stream.
        // Try-with-resources closes the zip, so it is complete on disk before the picker opens it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : new String[] { "image.png", "frame.png", "filter.png" }) {
                out.putNextEntry(new ZipEntry(entry));
                Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE, Color.GREEN, Color.WHITE }, 2, 2,
                        Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Width and height match the 2x2 bitmaps. One zip path serves both path extras, and the
        // callback id 7 is what the result must echo.
        return new Intent("com.miui.home.PHOTO_FRAME_PICK")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("callback_id", 7L).putExtra("image_width", 2).putExtra("image_height", 2)
                .putExtra("image_entry", "image.png").putExtra("frame_entry", "frame.png")
                .putExtra("filter_entry", "filter.png").putExtra("size_descript_key", "2x2")
                .putExtra("backup_photo_frame_key", zip.getPath()).putExtra("system_theme_path_key", zip.getPath());
    }

    @Test
    public void rotatesThePhotoAndHandsTheFrameBack() throws Exception {
        File zip = folder.newFile("frame.zip");
        // setup runs the create, start and resume steps, so the views are laid out and clickable.
        PhotoFramePicker picker = Robolectric.buildActivity(PhotoFramePicker.class, pickIntent(zip)).setup().get();

        // One click on the header action turns the photo a quarter turn, which reads back as 90.
        picker.findViewById(R.id.header_action).performClick();
        assertEquals(90, picker.photoFrameView.getRotationDegrees());

        picker.findViewById(R.id.confirm).performClick();
        // Confirm's work may be posted to the main looper; idling runs it before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(7L, result.getLongExtra("callback_id", -1));
        assertEquals(90, new JSONObject(result.getStringExtra("config_as_json")).getInt("rotate"));
        assertEquals(zip.getAbsolutePath(), result.getStringExtra("backup_zip"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void keepsTheEditWhenTheScreenTurns() throws Exception {
        ActivityController<PhotoFramePicker> controller =
                Robolectric.buildActivity(PhotoFramePicker.class, pickIntent(folder.newFile("frame.zip"))).setup();
        controller.get().findViewById(R.id.header_action).performClick();
        // recreate destroys the activity and builds a new instance from its saved state, as a
        // screen turn does. The rotation has to come back through that state.
        PhotoFramePicker turned = controller.recreate().get();
        assertFalse(turned.isFinishing());
        assertEquals(90, turned.photoFrameView.getRotationDegrees());
    }
}

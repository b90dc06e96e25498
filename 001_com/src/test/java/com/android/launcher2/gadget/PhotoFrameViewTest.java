/*
 * Checks three things about PhotoFrameView: a 3x3 placement matrix set before layout stays
 * unchanged through measure and layout at 100x100, a full turn of rotation reads back as 0, and
 * saving the composed photo writes a real file.
 */
package com.android.launcher2.gadget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoFrameViewTest {
    @Test
    public void keepsTheSavedPlacementAndSavesTheComposedPhoto() {
        Context context = RuntimeEnvironment.getApplication();
        PhotoFrameView view = new PhotoFrameView(context);
        // The frame is 40x40 and the photo 80x60. Because their sizes differ, layout has a reason
        // to refit the photo, and the test checks that the saved values survive it.
        view.setFrameBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        view.setImageBitmap(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        // A placement saved in the gadget's config comes back before the view is laid out.
        float[] saved = { 0.5f, 0f, 3f, 0f, 0.5f, 4f, 0f, 0f, 1f };
        // Values are row-major as Matrix stores them: scale 0.5 on x and y, translation 3 on x and
        // 4 on y, and an identity last row.
        view.setMatrixValues(saved);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        float[] read = new float[9];
        view.getMatrixValues(read);
        // Compared within 0.001, so float round-off does not fail the match.
        assertArrayEquals(saved, read, 0.001f);

        // 270 plus 90 makes a full turn of 360, which the view reports as 0.
        view.setRotationDegrees(270 + 90, false);
        assertEquals(0, view.getRotationDegrees());

        // Writes the composed image under the given directory and file names and returns its path.
        String path = view.saveComposedImage(context, "photo_frame_picker", "photo_frame_result.tmp");
        assertTrue(new File(path).isFile());
    }
}

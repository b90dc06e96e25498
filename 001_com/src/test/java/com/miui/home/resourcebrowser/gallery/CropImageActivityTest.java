/*
 * Writes a 400 by 300 blue PNG to the cache dir and opens CropImageActivity on it, asking for a
 * 1:1 crop returned as data. The test then waits for the crop frame, presses Save and inspects the
 * result intent. highlightView is polled for up to 200 rounds of 10 ms, draining the main looper
 * each round, because the frame can be placed after setup returns.
 */
package com.miui.home.resourcebrowser.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Cropping a picture: the frame is placed, and Save hands the square crop back as 'inline-data'. */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
    @Test
    public void savesTheCropInline() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("srcImageUri", Uri.fromFile(picture)).putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("return-data", true);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.highlightView == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.highlightView);

        activity.findViewById(R.id.save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Because return-data was true, the bitmap itself comes back under "data" with the
        // "inline-data" action.
        assertEquals("inline-data", result.getAction());
        Bitmap cropped = result.getParcelableExtra("data");
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // For a 1:1 aspect on a 400 by 300 picture, the returned square is 240 pixels, which is
        // 80% of the 300-pixel short side.
        assertEquals(240, cropped.getWidth());
    }
}

/*
 * Runs one picture through the wallpaper tab. The test writes a 640×480 JPEG into the phone's
 * wallpaper folder, opens the bottom bar's second entry and then the phone's list, and sets the
 * picture through apply(). It checks that the weather wallpaper broadcast was sent. It then hands
 * the list fragment a 1600×1200 picture as if returned by another app, drives CropImageActivity
 * until it finishes, and checks the wallpaper theme path. Finally it moves the pager to page 1 and
 * applies the same picture there, checking that ResourceTabHost.localPath gets written.
 */
package com.android.thememanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.util.ThemeUtils;
import com.miui.home.resourcebrowser.gallery.CropImageActivity;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;

import miui.mihome.resourcebrowser.ResourcePaths;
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

/**
 * A picture among the phone's wallpapers is set as the wallpaper, a large one from another app through
 * the crop screen, then one as the lock screen's.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailActivityTest {
    @Test
    public void setsTheWallpaperAndTheLockScreenWallpaper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        String name = "wall" + System.nanoTime();
        // apply() matches the list title name + ".jpg", so the nanoTime in the name keeps the
        // match to this run's file.
        File picture = new File(ResourcePaths.miuiWallpaperDir1a, name + ".jpg");
        File large = File.createTempFile("large", ".jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // External storage is reported as mounted before ThemeTabActivity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ThemeTabActivity> tabs = Robolectric.buildActivity(ThemeTabActivity.class).setup();
        try {
            // the bottom bar's wallpaper entry, then the phone's wallpapers
            ((ViewGroup) tabs.get().findViewById(R.id.bottom_bar_container)).getChildAt(1).performClick();
            tabs.get().findViewById(R.id.resource_switcher_btn).performClick();
            apply(tabs, "tag-0", name);
            // The shadow application records every sent broadcast, so the check searches that
            // record for the weather wallpaper action.
            assertTrue(shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(intent -> "com.miui.mihome.WEATHER_WALLPAPER_CHANGED".equals(intent.getAction())));

            // a large picture from another app goes through the crop screen
            LocalResourceFragment wallpapers = (LocalResourceFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("tag-0");
            try (FileOutputStream out = new FileOutputStream(large)) {
                Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The fragment gets request code 102 with the large file's Uri as data, and it must
            // answer by starting CropImageActivity for result.
            wallpapers.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(large)));
            Intent cropping = shadowOf(tabs.get()).getNextStartedActivityForResult().intent;
            assertEquals(CropImageActivity.class.getName(), cropping.getComponent().getClassName());
            ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup();
            // Each round sleeps 10 ms, idles the main looper and clicks save, for up to 200
            // rounds, stopping once the crop activity is finishing.
            for (int i = 0; i < 200 && !crop.get().isFinishing(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                crop.get().findViewById(R.id.save).performClick();
            }
            assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
            // The crop's outcome reaches the fragment with request code 28673 and null data. After
            // that, the wallpaper theme path must be the large picture's path.
            wallpapers.onActivityResult(28673, Activity.RESULT_OK, null);
            assertEquals(large.getPath(), ThemeUtils.getThemePath("wallpaper"));

            ((ViewPager) tabs.get().findViewById(android.R.id.tabcontent)).setCurrentItem(1);
            // Deleting localPath first means a nonzero length afterwards can only come from this
            // apply.
            new File(ResourceTabHost.localPath).delete();
            apply(tabs, "tag-1", name);
            assertTrue(new File(ResourceTabHost.localPath).length() > 0);
            tabs.destroy();
        } finally {
            // Both picture files are removed even when a step above fails.
            picture.delete();
            large.delete();
        }
    }

    /**
     * Finds the list fragment by its tag and polls it up to 100 times for the row titled name +
     * ".jpg". It opens that row's detail screen and clicks downloadButton, then waits a fixed 40 ×
     * 50 ms for the work to finish, because there is nothing to poll on. It then destroys the
     * detail screen and returns. If the row never appears, it throws an AssertionError.
     */
    private static void apply(ActivityController<ThemeTabActivity> tabs, String tab, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        ResourceListFragment list = (ResourceListFragment) tabs.get().getSupportFragmentManager().findFragmentByTag(tab);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (int row = 0; row < list.adapter.getGroupSize(0); row++) {
                if ((name + ".jpg").equals(((Resource) list.adapter.getItemAt(row, 0)).getTitle())) {
                    list.openDetail(new Pair(row, 0));
                    Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
                    ActivityController<WallpaperDetailActivity> detail = Robolectric.buildActivity(WallpaperDetailActivity.class, opened).setup();
                    TextView button = (TextView) detail.get().findViewById(R.id.downloadButton);
                    button.performClick();
                    for (int j = 0; j < 40; j++) {
                        Thread.sleep(50);
                        ShadowLooper.idleMainLooper();
                    }
                    detail.destroy();
                    return;
                }
            }
        }
        throw new AssertionError(name + " is not among the phone's wallpapers");
    }
}

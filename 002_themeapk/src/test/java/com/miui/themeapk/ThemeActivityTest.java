/*
 * Starts ThemeActivity under Robolectric in three setups and checks what it does in each. With the
 * com.miui.mihome2 package installed, it copies the theme and broadcasts it. With no home app, it
 * opens ThemeDetailActivity, whose download flow is driven through a dialog, DownloadManager and a
 * failure toast. With com.android.thememanager installed, it opens the theme there, or shows a tip
 * when the API level is set to 13. Each test points Network at a fresh StubServer, so server
 * traffic stays local, and waitFor bridges background tasks and the main looper.
 */
package com.miui.themeapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.themeapk.idF19D7DA45B524309A20E620490A1AACC.R;

import miui.mihome.resourcebrowser.view.ResourceScreenView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.StubServer;
import stubs.ThemeApkHandlers;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with this permission granted and external storage mounted, so
        // ThemeUtils.isSDcardExist returns true.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StubServer.start(0);
        // Network.resolve reads this setting, so every request sent through Network goes to the
        // stub server, with the original host as the first path segment.
        app.getSharedPreferences("themeapk_server", 0).edit().putString(Network.PREF_SERVER, server.baseUrl()).commit();
        // Removes a copy left by an earlier test, so the isFile check below proves this run made
        // it.
        new File(Utils.THEME_PATH + "sample_theme.mtz").delete();
    }

    @After
    public void tearDown() {
        // Each setUp starts its own server, so each test stops it.
        server.stop();
    }

    /**
     * Registers a package with Robolectric's package manager, so the activity finds it installed
     * with this version code.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Lets the background tasks run and the main looper deliver their results. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean finished = done.getAsBoolean();
        // Polls up to 100 times, 50 ms apart, so about 5 seconds. Idling the main looper on each
        // pass delivers the results that background work has posted.
        for (int i = 0; i < 100 && !finished; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            finished = done.getAsBoolean();
        }
        // A condition still false after the last poll fails the test here, not at a later
        // assertion.
        assertTrue(finished);
    }

    @Test
    public void withHomeAppCopiesThemeAndHandsItOver() throws Exception {
        // Only the package name and version 300 are set; no activities or other metadata.
        install("com.miui.mihome2", 300);
        Robolectric.buildActivity(ThemeActivity.class).setup();
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("miui.intent.extra.MIHOME_START_THEME_APK_ACTION", broadcast.getAction());
        // The broadcast names the theme file, and the file must already exist in Utils.THEME_PATH.
        assertEquals("sample_theme.mtz", broadcast.getStringExtra(Utils.THEME_NAME));
        assertTrue(new File(Utils.THEME_PATH + "sample_theme.mtz").isFile());
        // the first start is reported to the tracking server, signed as it checks
        waitFor(() -> !ThemeApkHandlers.REPORTS.isEmpty());
        // The first entry recorded by the stub handlers must carry the activation operation type.
        assertTrue(ThemeApkHandlers.REPORTS.get(0).contains("\"operation_type\":\"themeapk_activate_app\""));
    }

    @Test
    public void withoutHomeAppShowsDetailAndOffersInstall() throws Exception {
        ThemeActivity start = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Intent[] opened = new Intent[1];
        // The array lets the lambda store the intent it found, since locals it captures must be
        // effectively final.
        waitFor(() -> (opened[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertEquals(ThemeDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        ActivityController<ThemeDetailActivity> controller = Robolectric.buildActivity(ThemeDetailActivity.class, opened[0]).setup();
        ThemeDetailActivity detail = controller.get();
        assertEquals("Sample theme", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        ResourceScreenView previews = detail.findViewById(R.id.previews);
        // The sample theme has exactly one preview screen.
        assertEquals(1, previews.getScreenCount());
        // the preview picture from the theme file replaces the placeholder once decoded
        waitFor(() -> ((ImageView) ((ViewGroup) previews.getScreen(0)).getChildAt(0)).getDrawable().getIntrinsicWidth() == 90);

        detail.findViewById(R.id.downloadButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The theme's file name is written to sOptionalDefaultThemeFilePath by the time the
        // confirm dialog appears.
        assertEquals("sample_theme.mtz", new String(Files.readAllBytes(new File(Utils.sOptionalDefaultThemeFilePath).toPath())));
        assertNotNull(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        // the download is confirmed, the user comes back to the screen, and the download fails:
        // that is told once and the button is offered again
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView download = detail.findViewById(R.id.downloadButton);
        // The button stays disabled while the download is queued.
        assertFalse(download.isEnabled());
        // Pausing and resuming the activity must not lose the download state; the completion below
        // still reaches the screen.
        controller.pause().resume();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Download id 0 is the first request this test's DownloadManager recorded.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        int toasts = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast for the failed download, and it carries the download_failed text.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(download.isEnabled());
    }

    @Test
    public void withSystemThemeManagerOpensTheThemeThereOrTipsOnHoneycomb() {
        // With this package present and the current SDK, the activity must hand the theme to it
        // and finish.
        install("com.android.thememanager", 1);
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The address is built from the theme name sample_theme.
        assertEquals("http://themes.example/detail/sample_theme", opened.getDataString());
        assertTrue(activity.isFinishing());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is overwritten by reflection and restored in finally, so later tests see the
        // real level even if setup throws. At 13, both isLaterThanHoneycombMR2 and isBeforeThanICS
        // hold.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.HONEYCOMB_MR2);
        try {
            activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_miui_rom_tip), shadowOf(tip).getMessage().toString());
        // In this case the tip replaces opening the theme; nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the tip finishes the activity once the main looper runs.
        assertTrue(activity.isFinishing());
    }
}

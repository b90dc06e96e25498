/*
 * Tests the home-screen gadgets on Robolectric the way the launcher creates them and the way a tap
 * uses them. Each test starts a full Launcher through LauncherTest.start, places a gadget from its
 * factory id with place, taps it, and checks the effect. That effect is a view pushed on top of
 * the drag layer, an activity or service started, a broadcast sent, a setting changed, or an item
 * bound again after a restart. Tests that make AsyncTasks run inline are undone by the @After
 * reset, and their files go in the TemporaryFolder rule.
 */
package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ISearchManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher2.gadget.ClockGadgetView;
import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.gadget.PhotoFramePicker;
import com.android.launcher2.gadget.QuickSwitchModel;
import com.android.launcher2.gadget.UserSuggestionDetail;
import com.android.launcher2.mirecommend.model.ServiceUpdateMiRecommend;
import com.android.launcher2.mirecommend.view.MiRecommendView;
import com.miui.mihome.common.HttpUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.weather.view.WeatherTrendAndCitySelectedView;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;


/** The gadgets as the launcher places them (createGadgetView) and as a tap uses them. */
@RunWith(RobolectricTestRunner.class)
public class GadgetClickTest {
    /**
     * JUnit makes a new folder before each test and deletes it afterwards, so the picked photo and
     * the apps folder leave nothing behind.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This goes through LauncherTest.start, so each test gets the Launcher that the start screen
     * opened, with the server preference set to LauncherTest's server.
     */
    private static Launcher start() throws Exception {
        return LauncherTest.start();
    }

    @After
    public void runTasksInTheBackgroundAgain() {
        // Two tests make AsyncTasks run inline with overrideExecutor, so resetting after every
        // test gives the next test the background executor back.
        ShadowPausedAsyncTask.reset();
    }

    /** As the launcher adds a gadget that the user picked: on a free cell of the current screen. */
    private static View place(Launcher launcher, int id) {
        // The view is made from the info that GadgetFactory builds for the id. The looper then
        // runs what its set-up posted, so a tap that follows finds it ready.
        View gadget = launcher.createGadgetView(GadgetFactory.createGadgetInfo(id));
        ShadowLooper.idleMainLooper();
        return gadget;
    }

    @Test
    /** The home screen loads its items from the database on each start, gadgets among them. */
    public void placedGadgetsAreBoundAgainWhenTheLauncherStartsAgain() throws Exception {
        Launcher launcher = start();
        View clock = place(launcher, 4);
        View arrangement = place(launcher, 13);
        // The database ids are read before finish, because the second Launcher is a new activity
        // and is searched only by id.
        long clockId = ((GadgetInfo) clock.getTag()).id;
        long arrangementId = ((GadgetInfo) arrangement.getTag()).id;
        launcher.finish();
        Launcher again = start();
        ShadowLooper.idleMainLooper();
        // findGadgetById looks in the new Launcher by the saved id. A non-empty time text shows
        // that the clock came back and was updated.
        ClockGadgetView rebound = (ClockGadgetView) again.findGadgetById(clockId);
        assertTrue(rebound.isShown() && rebound.getTimeText().length() > 0);
        assertTrue(((View) again.findGadgetById(arrangementId)).isShown());
    }

    @Test
    public void aTapOnTheClockOpensTheWeather() throws Exception {
        Launcher launcher = start();
        place(launcher, 5).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup layer = launcher.getDragLayer();
        // The view that opens is expected as the drag layer's last, topmost child.
        assertTrue(layer.getChildAt(layer.getChildCount() - 1) instanceof WeatherTrendAndCitySelectedView);
        // dismissAll is static, and the looper then runs one second of its clock so the work that
        // closing posts has run before the test ends.
        WeatherTrendAndCitySelectedView.dismissAll();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aPhotoFrameShowsThePhotoPickedInEditMode() throws Exception {
        Launcher launcher = start();
        View frame = place(launcher, 7);
        ImageView shown = frame.findViewById(R.id.photo);
        // A new frame shows the built-in frame of its size, which the first start put in place.
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        // Mode 8 is set before the tap, and the tap is then expected to start the picker for a
        // result.
        launcher.setMode(8);
        // With checkActivities(true), Robolectric throws when a started intent finds no declared
        // activity, so the pick action must be in the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        frame.performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.miui.home.PHOTO_FRAME_PICK", pick.getAction());
        // Its picker opens on that frame.
        assertFalse(Robolectric.buildActivity(PhotoFramePicker.class, new Intent(pick)).setup().get().isFinishing());
        // A 2x2 all-red PNG, so pixel (0, 0) is red however the frame scales it.
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(new int[] { Color.RED, Color.RED, Color.RED, Color.RED }, 2, 2,
                    Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result hands back the request's callback_id (or -1 when the request has none), with
        // the file's path under pick_result.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("callback_id", pick.getLongExtra("callback_id", -1)).putExtra("pick_result", photo.getPath()));
        // No idle comes between the result and this check, so the picture must be set while the
        // result is handled.
        assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void theSearchBarStartsASearch() throws Exception {
        Launcher launcher = start();
        // The system's search service names the global search activity, as a device's does.
        ComponentName searchActivity = new ComponentName("com.example.search", "com.example.search.Search");
        // SearchManager's private mService is replaced by a dynamic Proxy of ISearchManager. Only
        // getGlobalSearchActivity answers, and any other call gets null.
        ReflectionHelpers.setField(launcher.getSystemService(SearchManager.class), "mService",
                Proxy.newProxyInstance(ISearchManager.class.getClassLoader(), new Class[] { ISearchManager.class },
                        (proxy, method, args) -> "getGlobalSearchActivity".equals(method.getName()) ? searchActivity : null));
        place(launcher, 3).findViewById(R.id.button).performClick();
        // There is no idle before the check, so the button's click must start the search directly.
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, search.getAction());
        assertEquals(searchActivity, search.getComponent());
    }

    @Test
    public void theQuickSwitchTurnsVibrateOnAndShowsIt() throws Exception {
        Launcher launcher = start();
        ImageView vibrate = place(launcher, 10).findViewWithTag(QuickSwitchModel.VIBRATE);
        // This is kept to compare by identity: assertNotSame needs a new Drawable object, not the
        // same one in another state.
        Drawable before = vibrate.getDrawable();
        vibrate.performClick();
        ShadowLooper.idleMainLooper();
        AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertNotSame(before, vibrate.getDrawable());
        // This reads QuickSwitchModel's static state: vibrate on and ringer off.
        assertTrue(QuickSwitchModel.isToggleOn(QuickSwitchModel.VIBRATE) && !QuickSwitchModel.isToggleOn(QuickSwitchModel.RINGER));
    }

    @Test
    public void aRecommendedAppIsAddedToTheDesktopForDownload() throws Exception {
        File apps = folder.newFolder("apps");
        new File(apps, "com.example.notes.apk").createNewFile();
        // The folder's path goes into a system property set before StubServer.start.
        System.setProperty("stubs.recommend.apps", apps.getPath());
        StubServer server = StubServer.start(0);
        try {
            Launcher launcher = start();
            // the daily alarms set at start state their mutability, which a platform since 12 requires
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                assertTrue(shadowOf(alarm.operation).isImmutable());
            }
            // start wrote LauncherTest's server into this preference, so this test's own server
            // replaces it before the update runs.
            launcher.getSharedPreferences("server", 0).edit().putString(HttpUtils.PREF_SERVER, server.baseUrl()).commit();
            // From here AsyncTasks run on the calling thread, so the update's background work
            // finishes inside onReceive. The @After method undoes this.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            // Called directly with a null Intent, without waiting for any alarm.
            new ServiceUpdateMiRecommend().onReceive(launcher, null); // the launcher's daily alarm
            ShadowLooper.idleMainLooper();
            place(launcher, 16).performClick();
            ViewGroup layer = launcher.getDragLayer();
            MiRecommendView overlay = (MiRecommendView) layer.getChildAt(layer.getChildCount() - 1);
            // The grid's first child must be laid out before getChildAt(0) can return it.
            LauncherTest.idle();
            GridView grid = overlay.findViewById(R.id.recommend_content);
            View item = grid.getChildAt(0);
            grid.performItemClick(item, 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TextView added = null;
            // Polls up to 50 rounds of LauncherTest.idle (each round has 300 ms of sleeps, so at
            // most 15 seconds) until a view labelled notes shows on the workspace.
            for (int i = 0; i < 50 && added == null; i++) {
                LauncherTest.idle();
                added = LauncherTest.find(launcher.getWorkspace(), "notes");
            }
            // The label sits two levels under the icon view, whose tag is the item.
            View icon = (View) added.getParent().getParent();
            // Shared storage is reported mounted just before the tap that asks for the download.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            icon.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            LauncherTest.idle();
            // The icon's PresetAppInfo keeps the URL the download was asked for, built on this
            // test's server base URL.
            String apk = ((PresetAppInfo) icon.getTag()).downloadUrl;
            assertEquals(server.baseUrl() + "/market.example/apk/com.example.notes.apk", apk);
            assertTrue(DownloadUtils.findDownloadId(launcher, apk) != -1);
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void theCategoryAndArrangementGadgetsOpenTheirModes() throws Exception {
        // addApp is an instance method that uses LauncherTest's package manager, so it needs an
        // instance.
        new LauncherTest().addApp("com.example.mail", "Mail");
        // One of LauncherModel.commonApps: it stays on the desktop, where the arrangement starts.
        new LauncherTest().addApp("com.sohu.newsclient", "News");
        Launcher launcher = start();
        // Waits up to 20 idles (about six seconds of sleeps) until the category lookup has filed
        // the mail app under a title.
        for (int i = 0; i < 20 && UserPreferenceManager.getCategoryTitle(launcher, "com.example.mail") == null; i++) {
            LauncherTest.idle();
        }
        place(launcher, 14).performClick();
        assertTrue(launcher.isOnlineMode());
        // Leaves that mode before the second gadget is tried.
        launcher.cancelOnlineEdit();
        LauncherTest.idle();
        place(launcher, 13).performClick();
        LauncherTest.idle();
        // The check only asks that some mode other than normal is on.
        assertTrue(launcher.isNotNormalMode());
    }

    @Test
    public void oneKeyLockOffersTheBundledLockerWhenItIsMissing() throws Exception {
        Launcher launcher = start();
        place(launcher, 12).performClick();
        // Confirms the dialog the tap shows; the installer intent is expected after one idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(launcher).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void memoryCleanAsksTheTaskManagerToClear() throws Exception {
        Launcher launcher = start();
        // The click goes to the progressBar inside the gadget, not to the gadget view itself.
        place(launcher, 11).findViewById(R.id.progressBar).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent clear = sent.get(sent.size() - 1);
        assertEquals("com.android.mihome.taskmanager.Clear", clear.getAction());
        // The package is set to the launcher's own, so only that package receives the broadcast.
        assertEquals(launcher.getPackageName(), clear.getPackage());
    }

    @Test
    public void userSuggestionSendsTheFormToTheFeedbackService() throws Exception {
        Launcher launcher = start();
        place(launcher, 15).performClick();
        ViewGroup layer = launcher.getDragLayer();
        UserSuggestionDetail form = (UserSuggestionDetail) layer.getChildAt(layer.getChildCount() - 1);
        // Robolectric draws the new form before laying it out; a device lays out first.
        layer.measure(View.MeasureSpec.makeMeasureSpec(layer.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(layer.getHeight(), View.MeasureSpec.EXACTLY));
        // After measuring at the layer's exact size, the layer is laid out at its current bounds
        // so the form has its size before it is filled.
        layer.layout(layer.getLeft(), layer.getTop(), layer.getRight(), layer.getBottom());
        ShadowLooper.idleMainLooper();
        ((TextView) form.findViewById(R.id.description)).setText("The clock is late");
        ((TextView) form.findViewById(R.id.contactinfo)).setText("ann@example.com");
        // The submit's AsyncTask then runs inside performClick.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        form.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();

        Intent sent = null;
        // Of all services started, the last one whose service_command is submit_feedback is kept.
        for (Intent service : shadowOf(launcher).getAllStartedServices()) {
            if ("submit_feedback".equals(service.getStringExtra("service_command"))) {
                sent = service;
            }
        }
        // The service is handed a path, and a file must exist there.
        assertTrue(new File(sent.getStringExtra("feedback_file")).isFile());
    }
}

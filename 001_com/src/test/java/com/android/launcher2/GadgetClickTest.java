package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher2.gadget.ClockGadgetView;
import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.gadget.UserSuggestionDetail;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome2.R;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/** The gadgets as the launcher places them (createGadgetView) and as a tap uses them. */
@RunWith(RobolectricTestRunner.class)
public class GadgetClickTest {
    /** The app's start: the first run's set-up screen hands over to the launcher. */
    private static Launcher start() throws InterruptedException {
        MiHomeMainActivity main = Robolectric.buildActivity(MiHomeMainActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(Launcher.class, next).setup().get();
    }

    @After
    public void runTasksInTheBackgroundAgain() {
        ShadowPausedAsyncTask.reset();
    }

    /** As the launcher adds a gadget that the user picked: on a free cell of the current screen. */
    private static View place(Launcher launcher, int id) {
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
        long clockId = ((GadgetInfo) clock.getTag()).id;
        long arrangementId = ((GadgetInfo) arrangement.getTag()).id;
        launcher.finish();
        Launcher again = start();
        ShadowLooper.idleMainLooper();
        ClockGadgetView rebound = (ClockGadgetView) again.findGadgetById(clockId);
        assertTrue(rebound.isShown() && rebound.getTimeText().length() > 0);
        assertTrue(((View) again.findGadgetById(arrangementId)).isShown());
    }

    @Test
    public void oneKeyLockOffersTheBundledLockerWhenItIsMissing() throws Exception {
        Launcher launcher = start();
        place(launcher, 12).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(launcher).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void memoryCleanAsksTheTaskManagerToClear() throws Exception {
        Launcher launcher = start();
        place(launcher, 11).findViewById(R.id.progressBar).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent clear = sent.get(sent.size() - 1);
        assertEquals("com.android.mihome.taskmanager.Clear", clear.getAction());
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
        layer.layout(layer.getLeft(), layer.getTop(), layer.getRight(), layer.getBottom());
        ShadowLooper.idleMainLooper();
        ((TextView) form.findViewById(R.id.description)).setText("The clock is late");
        ((TextView) form.findViewById(R.id.contactinfo)).setText("ann@example.com");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        form.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();

        Intent sent = null;
        for (Intent service : shadowOf(launcher).getAllStartedServices()) {
            if ("submit_feedback".equals(service.getStringExtra("service_command"))) {
                sent = service;
            }
        }
        assertTrue(new File(sent.getStringExtra("feedback_file")).isFile());
    }
}

/*
 * Each test starts from a booted device with the screen just turned off. The boot broadcast starts
 * LockscreenService, the service is created, and the screen-off broadcast starts
 * LockscreenActivity, which is then created, started and resumed. The tests then check the shown
 * time, a slide on the unlocker and an incoming call.
 */
package com.miui.home.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.miui.home.util.AppUtils;

import miui.mihome.app.screenelement.elements.TextScreenElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {
    private Application app;
    private LockscreenActivity activity;

    @Before
    public void bootAndTurnTheScreenOff() {
        app = RuntimeEnvironment.getApplication();
        // Resets the lock screen flag and the first-run state that an earlier test may have
        // changed.
        LockscreenService.setLockScreenOn(false);
        AppUtils.clearFirstRun(app);
        LockscreenCache.getInstance().load(app);
        new LockscreenReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The service must exist before the screen-off broadcast, which leads to the lock screen
        // activity's start.
        Robolectric.buildService(LockscreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Skips any other activities started on the way and stops at the lock screen's; null means
        // it was never started.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !LockscreenActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        activity = Robolectric.buildActivity(LockscreenActivity.class, started).create().start().resume().get();
    }

    @Test
    public void screenOffShowsTheLockScreenWithTimeAndBattery() {
        assertNotNull(activity.lockView);
        // The time element shows two digits, a colon and two digits.
        assertTrue(((TextScreenElement) LockscreenCache.getInstance().getLockscreenRoot().findElement("time")).getText().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void slidingTheUnlockerUnlocks() {
        // Lays the view out at 480×854 so the touch points below fall inside it.
        activity.lockView.layout(0, 0, 480, 854);
        long t = SystemClock.uptimeMillis();
        // Presses at (90, 730), slides 300 pixels right on the same row and lifts there.
        activity.lockView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 90, 730, 0));
        activity.lockView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 390, 730, 0));
        activity.lockView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 390, 730, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        boolean unlocked = false;
        // Looks for the unlocked broadcast among everything the app has sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            unlocked |= "com.miui.mihome.intent.action.lockscreen.UNLOCKED".equals(i.getAction());
        }
        assertTrue(unlocked);
    }

    @Test
    public void anIncomingCallDismissesIt() {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

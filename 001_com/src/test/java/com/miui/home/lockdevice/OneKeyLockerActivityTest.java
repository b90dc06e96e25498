/*
 * Covers both start-up paths of OneKeyLockerActivity. Without an active device admin, it shows a
 * dialog whose positive button opens LauncherPreferenceActivity and finishes. With
 * LockDeviceAdminReceiver active, it finishes at once with the keyguard locked.
 */
package com.miui.home.lockdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;

import com.android.launcher2.LauncherPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLockerActivityTest {
    @Test
    public void withoutTheDeviceAdminItPointsToTheSettings() {
        OneKeyLockerActivity activity = Robolectric.buildActivity(OneKeyLockerActivity.class).create().get();
        // The dialog is shown during create, so it is the latest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button's click posted before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LauncherPreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheDeviceAdminItLocksTheDevice() {
        Context app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Makes the app's admin receiver active, which the activity needs to lock the device
        // rather than show the dialog.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, LockDeviceAdminReceiver.class));
        OneKeyLockerActivity activity = Robolectric.buildActivity(OneKeyLockerActivity.class).create().get();
        assertTrue(activity.isFinishing());
        // The lock is observed through the keyguard manager.
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }
}

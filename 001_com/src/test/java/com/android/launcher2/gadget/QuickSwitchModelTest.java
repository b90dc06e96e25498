/*
 * Checks that QuickSwitchModel loads ten toggle ids. It also checks that clicking the rotation
 * toggle while it is off turns the system accelerometer-rotation setting on, reports the toggle as
 * on, and notifies the registered listener with the toggle's id.
 */
package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickSwitchModelTest {
    @Test
    public void clickTurnsTheSettingOverAndTellsTheBar() {
        Context context = RuntimeEnvironment.getApplication();
        QuickSwitchModel model = new QuickSwitchModel(context);
        List<Integer> changed = new ArrayList<>();
        // The listener records each id it is told has changed.
        model.addListener(changed::add);
        assertEquals(10, QuickSwitchModel.loadToggleIds(context).size());

        assertFalse(QuickSwitchModel.isToggleOn(QuickSwitchModel.ROTATION));
        model.onToggleClick(QuickSwitchModel.ROTATION);
        // The click's work may be posted to the main looper, so the looper is idled before the
        // setting is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Read with a default of 0, so a missing setting counts as off.
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertTrue(QuickSwitchModel.isToggleOn(QuickSwitchModel.ROTATION));
        assertTrue(changed.contains(QuickSwitchModel.ROTATION));

        model.onDestroy();
    }
}

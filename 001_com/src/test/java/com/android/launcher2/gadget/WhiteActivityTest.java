/*
 * Checks that WhiteActivity sets its window to full brightness while shown. When paused and
 * stopped, it sets the brightness back to the level taken from the system setting. When restarted
 * and resumed, it raises it to full again.
 */
package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WhiteActivityTest {
    @Test
    public void lightsTheScreenFullyAndPutsTheBrightnessBack() {
        // 51 on the system's 0 to 255 brightness scale is 0.2, the window value expected once the
        // activity stops.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_brightness", 51);
        ActivityController<WhiteActivity> controller = Robolectric.buildActivity(WhiteActivity.class).setup();
        WhiteActivity activity = controller.get();
        // 1.0 is the top of the window's 0 to 1 brightness range.
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        controller.pause().stop();
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // Back on the page after leaving it: full brightness again.
        controller.restart().start().resume();
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}

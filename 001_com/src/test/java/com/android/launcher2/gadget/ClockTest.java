/*
 * Drives a Clock through init, setListener, resume and pause under Robolectric, recording each
 * Calendar it pushes into a stub display. It checks three things: resume delivers at least two
 * updates; idle main-looper time keeps adding updates while resumed and adds none once paused; and
 * a time-zone-change broadcast after onStart pushes exactly one update in the new default zone.
 */
package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    /**
     * Stub listener that keeps every pushed time in milliseconds and the zone of the last one, so
     * the test can count updates and read the zone.
     */
    static class Display implements ClockDisplay {
        final List<Long> times = new ArrayList<>();
        TimeZone zone;

        public void setTime(Calendar time) {
            times.add(time.getTimeInMillis());
            zone = time.getTimeZone();
        }

        public void setFormat(String gadgetClockFormat) {
        }

        public int getStyle() {
            return 4;
        }

        public int getUpdateInterval() {
            // Reported as one second. The test idles three seconds of looper time and expects at
            // least two more updates from it.
            return 1000;
        }
    }

    @Test
    public void ticksEverySecondUntilPausedAndFollowsTheTimeZone() {
        Clock clock = new Clock(RuntimeEnvironment.getApplication());
        Display display = new Display();
        clock.init();
        clock.setListener(display);
        clock.resume();
        int afterResume = display.times.size();
        assertTrue(afterResume >= 2);
        // Advances the main looper's clock by three seconds, running any posted work that falls
        // due in that span.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(display.times.size() >= afterResume + 2);

        clock.pause();
        int paused = display.times.size();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(paused, display.times.size());

        clock.onStart();
        // The default zone is swapped and then restored in the finally block, together with
        // onStop, so later tests in the same JVM see the original zone.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            // Delivers the broadcast. Exactly one more update is expected, so no periodic ticks
            // may have restarted while paused.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(paused + 1, display.times.size());
            assertEquals("Asia/Tokyo", display.zone.getID());
        } finally {
            TimeZone.setDefault(before);
            clock.onStop();
        }
    }
}

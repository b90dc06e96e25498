/*
 * Loads a lock style archive from the app's assets into a LockscreenRoot, attaches a callback that
 * records each unlock, and lays the root out in a LockscreenView so touch events can drive it. The
 * asset is first copied to the cache dir because ZipResourceLoader is given a file path rather
 * than a stream. One test ticks the clock and feeds battery state to named elements; the other
 * replays drags through slide and counts the recorded unlocks.
 */
package com.miui.home.lockscreen.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.miui.home.lockscreen.view.LockscreenCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import miui.mihome.app.screenelement.RenderThread;
import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.app.screenelement.ScreenContext;
import miui.mihome.app.screenelement.elements.TextScreenElement;
import miui.mihome.app.screenelement.util.TaskIntent;
import miui.mihome.app.screenelement.util.ZipResourceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockscreenRootTest {
    /**
     * Gets one entry per onUnlock call, holding String.valueOf of the intent, so a null intent is
     * stored as the string "null".
     */
    private final ArrayList<String> unlocks = new ArrayList<String>();
    private LockscreenRoot root;
    private LockscreenView view;

    @Before
    public void loadBuiltInLockStyle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File style = new File(context.getCacheDir(), "style.mrc");
        try (InputStream in = context.getAssets().open("lockstyle/ae813efd-36b5-4960-8465-3360c310c4e2.mrc");
                FileOutputStream out = new FileOutputStream(style)) {
            in.transferTo(out);
        }
        root = new LockscreenRoot(new ScreenContext(context,
                new ResourceManager(new ZipResourceLoader(style.getPath(), "advance/"), 1000L, 1000L), new LockScreenElementFactory()));
        // load() has to succeed before the callback and view are attached, so a style that fails
        // to load stops the setup here.
        assertTrue(root.load());
        root.setActivity(new LockscreenCallback() {
            public void onScreenEvent() {
            }

            public void performHaptic(int effect) {
            }

            public void onUnlock(Intent intent, int animationId) {
                unlocks.add(String.valueOf(intent));
            }

            public TaskIntent getElement(String name) {
                return null;
            }

            public boolean isVibrateMode() {
                return false;
            }
        });
        view = new LockscreenView(context, root, new RenderThread());
        // The touch points used in the tests are in this 480 by 854 frame.
        view.layout(0, 0, 480, 854);
    }

    /**
     * Replays one drag at a fixed y: down at fromX, a single move straight to toX 50 ms later, and
     * up at toX after 100 ms, with no moves in between.
     */
    private void slide(float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void showsTimeAndBattery() {
        root.tick(System.currentTimeMillis());
        assertTrue(((TextScreenElement) root.findElement("time")).getText().matches("\\d\\d:\\d\\d"));
        // The battery element stays hidden until updateBattery is called; after a call with 57 it
        // is shown with the text "57%".
        assertTrue(!root.findElement("battery").isVisible());
        root.updateBattery(false, true, 57);
        assertTrue(root.findElement("battery").isVisible());
        assertEquals("57%", ((TextScreenElement) root.findElement("battery")).getText());
    }

    @Test
    public void slidingTheUnlockerOntoItsEndPointUnlocks() {
        // The first two drags must not unlock: one stops at x 250 and the other starts at x 20.
        // Only the drag from 90 to 390 unlocks, once, and the callback gets a null intent.
        slide(90, 250, 730);
        assertTrue(unlocks.isEmpty());
        slide(20, 390, 730);
        assertTrue(unlocks.isEmpty());
        slide(90, 390, 730);
        assertEquals(1, unlocks.size());
        assertEquals("null", unlocks.get(0));
    }
}

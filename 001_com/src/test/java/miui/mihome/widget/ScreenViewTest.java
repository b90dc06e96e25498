package miui.mihome.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenViewTest {
    /** Records the hooks that the workspace overrides, as the workspace sees them. */
    static class Screens extends ScreenView {
        final ArrayList<String> calls = new ArrayList<String>();

        Screens() {
            super(RuntimeEnvironment.getApplication());
        }

        protected void onPageSwitch(int newScreen) {
            // The constructor already switches to screen 0, before this class is set up.
            if (calls != null) calls.add("switch " + currentScreen + ">" + newScreen);
            super.onPageSwitch(newScreen);
        }

        protected void startScrollToScreen(int screen, int duration, boolean immediate) {
            calls.add("scroll " + screen);
            super.startScrollToScreen(screen, duration, immediate);
        }
    }

    @Test
    public void screensPageAndSnapThroughTheWorkspaceHooks() {
        Screens view = new Screens();
        for (int i = 0; i < 3; i++) {
            view.addView(new View(RuntimeEnvironment.getApplication()));
        }
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        assertEquals(3, view.getScreenCount());

        // A jump scrolls at once; the index is clamped to the last screen.
        view.setCurrentScreenIndex(5);
        assertEquals(2, view.getCurrentScreenIndex());
        assertEquals(600, view.getScrollX());

        // A snap animates, then commits the target on the frame after the scroll ends.
        view.calls.clear();
        view.snapToScreen(0);
        assertEquals(2, view.getCurrentScreenIndex());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.computeScroll();
        view.computeScroll();
        assertEquals(0, view.getScrollX());
        assertEquals(0, view.getCurrentScreenIndex());
        assertEquals("[scroll 0, switch 2>0]", view.calls.toString());

        // Removing the current screen moves back to the one before it.
        view.setCurrentScreen(1);
        view.removeScreen(1);
        assertEquals(2, view.getScreenCount());
        assertEquals(0, view.getCurrentScreenIndex());

        // The view group's own removal takes the last screen too.
        view.removeViews(1, 1);
        assertEquals(1, view.getScreenCount());
    }
}

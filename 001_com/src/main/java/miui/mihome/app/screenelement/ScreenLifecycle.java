/*
 * Lifecycle hooks for a screen: init, pause, resume, time ticks, progress, touch input and finish.
 */
package miui.mihome.app.screenelement;

import android.view.MotionEvent;

public interface ScreenLifecycle extends Refreshable {
    long computeProgress(long time);

    void finish();

    void init();

    void pause();

    void resume();

    void tick(long time);

    void touch(MotionEvent motionEvent);
}

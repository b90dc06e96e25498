package miui.mihome.app.screenelement;

import java.util.ArrayList;

/**
 * Redraws the screen views that are showing, once a second (enough for the clock; a touch
 * redraws at once).
 */
public class RenderThread extends Thread {
    private final ArrayList<ScreenElementView> mViews = new ArrayList<ScreenElementView>();
    private volatile boolean mStop;

    public RenderThread() {
        super("ScreenElementRender");
        setDaemon(true);
    }

    public void addView(ScreenElementView view) {
        synchronized (mViews) {
            if (!mViews.contains(view)) {
                mViews.add(view);
            }
        }
    }

    public void removeView(ScreenElementView view) {
        synchronized (mViews) {
            mViews.remove(view);
        }
    }

    @Override
    public void run() {
        while (!mStop) {
            synchronized (mViews) {
                for (ScreenElementView view : mViews) {
                    view.postInvalidate();
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // shutdown
            }
        }
    }

    public void shutdown() {
        mStop = true;
        interrupt();
    }
}

package miui.mihome.app.screenelement;

import java.util.ArrayList;

/**
 * Redraws the screen views that are showing, at the highest frame rate their screens ask for
 * (at least once a second, enough for a clock; a touch redraws at once). Nothing is redrawn while
 * ScreenElementManager holds rendering back.
 */
public class RenderThread extends Thread {
    private static RenderThread sGlobalThread;
    private final ArrayList<ScreenElementView> mViews = new ArrayList<ScreenElementView>();
    private volatile boolean mStop;

    public RenderThread() {
        super("ScreenElementRender");
        setDaemon(true);
    }

    /**
     * The thread that views share when they are given none.
     */
    public static synchronized RenderThread globalThread() {
        if (sGlobalThread == null) {
            sGlobalThread = new RenderThread();
        }
        return sGlobalThread;
    }

    public boolean isStarted() {
        return getState() != State.NEW;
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
            float frameRate = 1;
            synchronized (mViews) {
                for (ScreenElementView view : mViews) {
                    frameRate = Math.max(frameRate, view.mRoot.getFrameRate());
                    if (ScreenElementManager.getInstance().isRenderingAllowed()) {
                        view.postInvalidate();
                    }
                }
            }
            try {
                Thread.sleep((long) (1000 / frameRate));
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

package miui.mihome.app.screenelement;

/**
 * What all screens of the home screen share: while the home screen is paused, or while the user
 * drags it, their views are not redrawn by the render thread.
 */
public class ScreenElementManager {
    private static final ScreenElementManager sInstance = new ScreenElementManager();
    private volatile boolean mPaused;
    private volatile boolean mUserInteracting;

    public static ScreenElementManager getInstance() {
        return sInstance;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public void setUserInteracting(boolean interacting) {
        mUserInteracting = interacting;
    }

    public boolean isRenderingAllowed() {
        return !mPaused && !mUserInteracting;
    }
}

/*
 * Ties a ScreenElementRoot to an Android view. onDraw advances the root to the wall-clock time and
 * then draws it, touches go to the root, and each size change resets the root's scale. The
 * constructor makes this view the listener of the screen's context. Render-thread membership
 * follows the lifecycle: onResume adds the view, while onPause, cleanUp and setHidden(true) remove
 * it. mPaused starts true, so the thread does not draw the view before the first onResume.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a screen: draws its root each frame and hands it the touches.
 */
public class ScreenElementView extends View implements ScreenUpdateListener {
    protected final ScreenElementRoot mRoot;
    private final RenderThread mThread;
    private final FramerateTokenList mTokens = new FramerateTokenList();
    private boolean mPaused = true;

    /**
     * A view redrawn by the shared render thread.
     */
    public ScreenElementView(Context context, ScreenElementRoot root) {
        this(context, root, RenderThread.globalThread());
        // The check and the start happen under the thread's lock, so two views built at the same
        // moment through this constructor cannot both call start on the shared thread.
        synchronized (mThread) {
            if (!mThread.isStarted()) {
                mThread.start();
            }
        }
    }

    public ScreenElementView(Context context, ScreenElementRoot root, RenderThread thread) {
        super(context);
        mRoot = root;
        mThread = thread;
        // The screen's context can now reach this view through ScreenUpdateListener for redraws,
        // layout requests and frame-rate tokens.
        root.getContext().setListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The root turns the new width into its scale; with screenWidth 480 and a width of 720,
        // every coordinate is drawn at 1.5 times its size.
        mRoot.setTargetWidth(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The tick comes before render so variables and animations reflect this frame's time when
        // they are drawn.
        mRoot.tick(System.currentTimeMillis());
        mRoot.render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mRoot.onTouch(event);
        // Returning true on every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view even when the root did not handle it.
        return true;
    }

    @Override
    public FramerateToken createFramerateToken(String name) {
        return mTokens.createToken(name);
    }

    public void onResume() {
        mPaused = false;
        mRoot.resume();
        // The three-argument constructor accepts any thread, null included, so every use of
        // mThread is guarded.
        if (mThread != null) {
            mThread.addView(this);
        }
    }

    public void onPause() {
        mPaused = true;
        mRoot.pause();
        if (mThread != null) {
            mThread.removeView(this);
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Stops redrawing and ends the screen.
     */
    public void cleanUp() {
        if (mThread != null) {
            mThread.removeView(this);
        }
        mRoot.finish();
    }

    public void setHidden(boolean hidden) {
        setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        if (hidden && mThread != null) {
            mThread.removeView(this);
        } else if (!hidden && !mPaused && mThread != null) {
            mThread.addView(this);
        }
    }
}

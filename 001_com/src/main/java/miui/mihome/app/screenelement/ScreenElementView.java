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

    public ScreenElementView(Context context, ScreenElementRoot root, RenderThread thread) {
        super(context);
        mRoot = root;
        mThread = thread;
        root.getContext().setListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRoot.setTargetWidth(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRoot.tick(System.currentTimeMillis());
        mRoot.render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mRoot.onTouch(event);
        return true;
    }

    @Override
    public FramerateToken createFramerateToken(String name) {
        return mTokens.createToken(name);
    }

    public void onResume() {
        mRoot.resume();
        if (mThread != null) {
            mThread.addView(this);
        }
    }

    public void onPause() {
        mRoot.pause();
        if (mThread != null) {
            mThread.removeView(this);
        }
    }

    public void setHidden(boolean hidden) {
        setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        if (hidden && mThread != null) {
            mThread.removeView(this);
        }
    }
}

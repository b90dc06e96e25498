package miui.mihome.app.screenelement;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import miui.mihome.app.screenelement.data.VariableUpdaterManager;
import miui.mihome.app.screenelement.data.Variables;
import miui.mihome.app.screenelement.elements.ElementGroup;
import miui.mihome.app.screenelement.elements.ScreenElement;

import org.w3c.dom.Element;

/**
 * One screen built from a manifest.xml: its elements and variables. The root tag's screenWidth
 * is the width that its coordinates are written for; the screen is scaled to the view's width.
 * Its updater attribute names the variable updaters, e.g. "DateTime,Battery".
 */
public class ScreenElementRoot {
    protected final ScreenContext mContext;
    public final Variables variables;
    protected ElementGroup mElementGroup;
    private final VariableUpdaterManager mUpdaters;
    private int mBaseWidth;
    private float mScale = 1;

    public ScreenElementRoot(ScreenContext context) {
        mContext = context;
        variables = context.mVariables;
        mUpdaters = new VariableUpdaterManager(context);
    }

    /**
     * Builds the elements from the manifest; false when it is missing or malformed.
     */
    public boolean load() {
        Element root = mContext.mRootLayout.getManifestRoot();
        if (root == null) {
            return false;
        }
        try {
            mBaseWidth = root.hasAttribute("screenWidth") ? Integer.parseInt(root.getAttribute("screenWidth")) : 0;
            mElementGroup = new ElementGroup(root, this);
        } catch (ScreenElementLoadException | NumberFormatException e) {
            Log.e("ScreenElementRoot", "fail to load manifest: " + e.getMessage());
            mElementGroup = null;
            return false;
        }
        mUpdaters.parseUpdaters(root.getAttribute("updater"));
        mUpdaters.init();
        mElementGroup.init();
        return true;
    }

    public void tick(long time) {
        mUpdaters.update(time);
        if (mElementGroup != null) {
            mElementGroup.tick(time);
        }
    }

    public void render(Canvas canvas) {
        if (mElementGroup != null) {
            canvas.save();
            canvas.scale(mScale, mScale);
            mElementGroup.render(canvas);
            canvas.restore();
        }
    }

    public boolean onTouch(MotionEvent event) {
        if (mElementGroup == null) {
            return false;
        }
        event.setLocation(event.getX() / mScale, event.getY() / mScale);
        boolean handled = mElementGroup.onTouch(event);
        event.setLocation(event.getX() * mScale, event.getY() * mScale);
        requestUpdate();
        return handled;
    }

    public void setTargetWidth(int width) {
        mScale = mBaseWidth > 0 && width > 0 ? (float) width / mBaseWidth : 1;
    }

    public ScreenElement findElement(String name) {
        return mElementGroup == null ? null : mElementGroup.findElement(name);
    }

    public void pause() {
        mUpdaters.pause();
        if (mElementGroup != null) {
            mElementGroup.pause();
        }
    }

    public void resume() {
        mUpdaters.resume();
        if (mElementGroup != null) {
            mElementGroup.resume();
        }
    }

    public void finish() {
        mUpdaters.finish();
        if (mElementGroup != null) {
            mElementGroup.finish();
        }
    }

    public void requestUpdate() {
        mContext.invalidate();
    }

    public ScreenContext getContext() {
        return mContext;
    }
}

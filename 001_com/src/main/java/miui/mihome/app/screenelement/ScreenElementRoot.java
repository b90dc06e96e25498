package miui.mihome.app.screenelement;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Calendar;

import miui.mihome.app.screenelement.data.Variables;
import miui.mihome.app.screenelement.elements.ElementGroup;
import miui.mihome.app.screenelement.elements.ScreenElement;

import org.w3c.dom.Element;

/**
 * One screen built from a manifest.xml: its elements and variables. The root tag's screenWidth
 * is the width that its coordinates are written for; the screen is scaled to the view's width.
 * Each frame sets the time variables hour24, hour12, minute, second, year, month, date,
 * day_of_week and time.
 */
public class ScreenElementRoot {
    protected final ScreenContext mContext;
    public final Variables variables;
    protected ElementGroup mElementGroup;
    private int mBaseWidth;
    private float mScale = 1;

    public ScreenElementRoot(ScreenContext context) {
        mContext = context;
        variables = context.mVariables;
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
        tick(System.currentTimeMillis());
        mElementGroup.init();
        return true;
    }

    public void tick(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        variables.putNum("hour24", c.get(Calendar.HOUR_OF_DAY));
        variables.putNum("hour12", c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR));
        variables.putNum("minute", c.get(Calendar.MINUTE));
        variables.putNum("second", c.get(Calendar.SECOND));
        variables.putNum("year", c.get(Calendar.YEAR));
        variables.putNum("month", c.get(Calendar.MONTH));
        variables.putNum("date", c.get(Calendar.DAY_OF_MONTH));
        variables.putNum("day_of_week", c.get(Calendar.DAY_OF_WEEK));
        variables.putNum("time", time);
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
        if (mElementGroup != null) {
            mElementGroup.pause();
        }
    }

    public void resume() {
        if (mElementGroup != null) {
            mElementGroup.resume();
        }
    }

    public void finish() {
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

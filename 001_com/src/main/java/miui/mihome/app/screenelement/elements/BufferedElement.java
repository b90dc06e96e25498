/*
 * A screen element that renders into its own ARGB_8888 bitmap instead of the caller's canvas and
 * exposes the result through getBitmap. init sizes the bitmap from the element's width and height,
 * falling back to the scaled screen_width or screen_height variable when either is negative. draw
 * clears and redraws it, and finish recycles it. init must run before draw or getBitmap, and the
 * bitmap cannot be drawn again after finish.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public class BufferedElement extends BaseScreenElement {
    private Bitmap bitmap;
    private Canvas canvas;

    public BufferedElement(Element ele, ScreenElementRoot context) throws ScreenElementLoadException {
        super(ele, context);
    }

    @Override
    public void init() {
        super.init();
        float width = getWidth();
        if (width < 0.0f) {
            width = scale(ElementUtils.getDoubleValue("screen_width", getVariables()));
        }
        float height = getHeight();
        if (height < 0.0f) {
            height = scale(ElementUtils.getDoubleValue("screen_height", getVariables()));
        }
        // Sizes are rounded, so 100.6 by 50.4 gives 101 by 50; createBitmap throws if either side
        // rounds to zero.
        this.bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        this.bitmap.setDensity(ScreenEnvironment.getDensity());
        this.canvas = new Canvas(this.bitmap);
    }

    @Override
    public void finish() {
        super.finish();
        this.bitmap.recycle();
    }

    @Override
    public void draw(Canvas c) {
        // children are rendered into the offscreen bitmap, not the given canvas
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Each frame is wiped to transparent before the redraw, so earlier pixels never show
        // through. The passed canvas c is never drawn to.
        super.draw(this.canvas);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}

package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/**
 * Draws the image named by src at x, y, stretched to w and h when they are given.
 */
public class ImageScreenElement extends ScreenElement {
    private final String mSrc;
    protected Bitmap mBitmap;

    public ImageScreenElement(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        super(node, root);
        mSrc = node.getAttribute("src");
    }

    @Override
    public void init() {
        mBitmap = mRoot.getContext().mRootLayout.getBitmap(mSrc);
    }

    @Override
    protected void doRender(Canvas canvas) {
        if (mBitmap != null) {
            float w = getWidth() > 0 ? getWidth() : mBitmap.getWidth();
            float h = getHeight() > 0 ? getHeight() : mBitmap.getHeight();
            canvas.drawBitmap(mBitmap, null, new RectF(getX(), getY(), getX() + w, getY() + h), null);
        }
    }
}

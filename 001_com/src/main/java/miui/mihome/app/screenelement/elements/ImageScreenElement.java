/*
 * Draws one bitmap from the context's resource manager, sized and placed by optional animations
 * that advance with the screen's clock. init loads the bitmap and restarts the animations at the
 * current time. tick steps them and swaps the bitmap when the source animation names a new image.
 * doRender combines their current values with the element's x, y, w and h; each of the three
 * animations may be absent.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.animation.RotationAnimation;
import miui.mihome.app.screenelement.animation.SizeAnimation;
import miui.mihome.app.screenelement.animation.SourceAnimation;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * Draws the image named by src at x, y, stretched to w and h when they are given. Optional
 * RotationAnimation (degrees about the image's centre), SizeAnimation and SourceAnimation (image
 * and offset) children animate it.
 */
public class ImageScreenElement extends ScreenElement {
    /**
     * Name of the image currently loaded; it changes when the source animation reports a different
     * one.
     */
    private String mSrc;
    protected Bitmap mBitmap;
    private RotationAnimation mRotation;
    private SizeAnimation mSize;
    private SourceAnimation mSource;

    public ImageScreenElement(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        super(node, root);
        mSrc = node.getAttribute("src");
        Element e = ElementUtils.getChildElement(node, "RotationAnimation");
        mRotation = e == null ? null : new RotationAnimation(e, root);
        e = ElementUtils.getChildElement(node, "SizeAnimation");
        mSize = e == null ? null : new SizeAnimation(e, root);
        e = ElementUtils.getChildElement(node, "SourceAnimation");
        mSource = e == null ? null : new SourceAnimation(e, root);
    }

    @Override
    public void init() {
        // The bitmap is loaded here rather than in the constructor, and the animations then
        // restart at the current time.
        mBitmap = mRoot.getContext().mResourceManager.getBitmap(mSrc);
        reset(System.currentTimeMillis());
    }

    @Override
    public void reset(long time) {
        if (mRotation != null) {
            mRotation.advance(time);
        }
        if (mSize != null) {
            mSize.advance(time);
        }
        if (mSource != null) {
            mSource.advance(time);
        }
    }

    @Override
    public void tick(long time) {
        if (mRotation != null) {
            mRotation.tick(time);
        }
        if (mSize != null) {
            mSize.tick(time);
        }
        if (mSource != null) {
            mSource.tick(time);
            // An empty or unchanged source keeps the current bitmap, so the resource manager is
            // asked again only when the name changes.
            if (!TextUtils.isEmpty(mSource.getSource()) && !mSource.getSource().equals(mSrc)) {
                mSrc = mSource.getSource();
                mBitmap = mRoot.getContext().mResourceManager.getBitmap(mSrc);
            }
        }
    }

    @Override
    protected void doRender(Canvas canvas) {
        // Nothing is drawn while no bitmap is loaded.
        if (mBitmap != null) {
            // Width comes from the size animation when present, else from w when above 0, else
            // from the bitmap itself; with no w and a bitmap 64 pixels wide, the image draws 64
            // wide.
            float w = mSize != null ? (float) mSize.getCurrentWidth() : getWidth() > 0 ? getWidth() : mBitmap.getWidth();
            float h = mSize != null ? (float) mSize.getCurrentHeight() : getHeight() > 0 ? getHeight() : mBitmap.getHeight();
            // The source animation's x and y offset the image from the element's position.
            float x = getX() + (mSource == null ? 0 : (float) mSource.getX());
            float y = getY() + (mSource == null ? 0 : (float) mSource.getY());
            canvas.save();
            if (mRotation != null) {
                // Rotation is about the centre of the drawn rectangle, e.g. 50,50 for an image at
                // 0,0 drawn 100x100.
                canvas.rotate(mRotation.getAngle(), x + w / 2, y + h / 2);
            }
            // A null source rectangle draws the whole bitmap scaled into the destination
            // rectangle.
            canvas.drawBitmap(mBitmap, null, new RectF(x, y, x + w, y + h), null);
            canvas.restore();
        }
    }
}

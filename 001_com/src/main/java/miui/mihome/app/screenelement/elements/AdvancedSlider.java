/*
 * Turns a group of elements into a draggable handle. A touch that starts inside the handle
 * rectangle is tracked, and later moves shift the children by the finger's offset when drawn.
 * Lifting the finger either fires onUnlockIntent for the first end point under it or calls
 * onCancel. The constructor reads the EndPoint tags after the group has built its children, and
 * onTouch, doRender and resetSlider share the tracking flag and offsets. Subclasses react through
 * onStart, onCancel and onUnlockIntent.
 */
package miui.mihome.app.screenelement.elements;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A slider: its handle is the rectangle x, y, w, h, drawn by its child elements, which move with
 * the finger. Dropped inside one of its EndPoint tags (name, w, h; a Position child with x and y
 * in the coordinates of the slider's group; an optional Intent child with action, package and
 * class) it calls onUnlockIntent; dropped elsewhere it goes back.
 */
public class AdvancedSlider extends ElementGroup {
    /**
     * Kept in document order; on release, the first one containing the finger wins.
     */
    private final ArrayList<EndPoint> mEndPoints = new ArrayList<EndPoint>();
    private boolean mTracking;
    private float mDownX;
    private float mDownY;
    /**
     * Finger movement since the down event, in pixels; zero when not dragging.
     */
    private float mOffsetX;
    private float mOffsetY;

    private static class EndPoint {
        SliderPosition position;
        float width;
        float height;
        String name;
        Intent intent;
    }

    public AdvancedSlider(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        super(node, root);
        // getElementsByTagName finds EndPoint tags at any depth, not only direct children; the
        // group constructor has already skipped them because the factory returns null for that
        // tag.
        NodeList ends = node.getElementsByTagName("EndPoint");
        for (int i = 0; i < ends.getLength(); i++) {
            Element end = (Element) ends.item(i);
            EndPoint point = new EndPoint();
            point.position = new SliderPosition(this, ElementUtils.getChildElement(end, "Position"), null, null);
            point.width = ElementUtils.getFloatAttribute(end, "w", 0);
            point.height = ElementUtils.getFloatAttribute(end, "h", 0);
            point.name = end.getAttribute("name");
            // Only the first Intent found under the end point is used; an end point without one
            // reports a null intent.
            NodeList intents = end.getElementsByTagName("Intent");
            if (intents.getLength() > 0) {
                Element ie = (Element) intents.item(0);
                // An empty action gives an intent with a null action; an explicit class is set
                // only when both package and class are given.
                point.intent = new Intent(TextUtils.isEmpty(ie.getAttribute("action")) ? null : ie.getAttribute("action"));
                if (!TextUtils.isEmpty(ie.getAttribute("package")) && !TextUtils.isEmpty(ie.getAttribute("class"))) {
                    point.intent.setClassName(ie.getAttribute("package"), ie.getAttribute("class"));
                }
                // FLAG_ACTIVITY_NEW_TASK lets the intent start an activity from a context that is
                // not an activity.
                point.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mEndPoints.add(point);
        }
    }

    @Override
    protected void doRender(Canvas canvas) {
        canvas.save();
        // Shifts the children by the drag offset before the group applies its own x and y.
        canvas.translate(mOffsetX, mOffsetY);
        super.doRender(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (!isVisible()) {
            return false;
        }
        // Converts screen coordinates into those of the containing group, the space in which the
        // slider's x and y and the end point positions are given.
        float left = mContainer == null ? 0 : mContainer.getAbsoluteLeft();
        float top = mContainer == null ? 0 : mContainer.getAbsoluteTop();
        float x = event.getX() - left;
        float y = event.getY() - top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A handle at 10,20 sized 100x50 takes a down at 60,40 but not one at 60,80.
                if (new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight()).contains(x, y)) {
                    mTracking = true;
                    mDownX = x;
                    mDownY = y;
                    onStart();
                }
                // A down outside the handle is not claimed, so the enclosing group offers it to
                // the elements below.
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    // Dragging from 100,200 to 160,200 gives an offset of 60,0, so the children
                    // draw 60 pixels to the right.
                    mOffsetX = x - mDownX;
                    mOffsetY = y - mDownY;
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mTracking) {
                    return false;
                }
                mTracking = false;
                for (EndPoint point : mEndPoints) {
                    float px = point.position.getX();
                    float py = point.position.getY();
                    // End points are hit-tested with the finger's position, not the handle's; a
                    // cancel never unlocks and always reaches onCancel.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && new RectF(px, py, px + point.width, py + point.height).contains(x, y)) {
                        // Its return value is not used here; the slider resets either way.
                        onUnlockIntent(point.name, point.intent);
                        resetSlider();
                        return true;
                    }
                }
                onCancel();
                resetSlider();
                return true;
            default:
                return mTracking;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears a drag still in progress when the screen ends.
        resetSlider();
    }

    /**
     * Coordinates of the XML; the root scales the whole screen.
     */
    float scale(double value) {
        return (float) value;
    }

    /**
     * Also ends tracking, so later moves are ignored until a new down inside the handle;
     * requestUpdate asks the root to redraw the handle back in place.
     */
    protected void resetSlider() {
        mTracking = false;
        mOffsetX = 0;
        mOffsetY = 0;
        mRoot.requestUpdate();
    }

    protected void onStart() {
    }

    protected void onCancel() {
    }

    /**
     * Called when the handle is dropped on an end point, with its name and intent (or null).
     */
    protected boolean onUnlockIntent(String name, Intent intent) {
        return true;
    }
}

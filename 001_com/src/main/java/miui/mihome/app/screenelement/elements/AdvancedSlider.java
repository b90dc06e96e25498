package miui.mihome.app.screenelement.elements;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A slider: its handle is the rectangle x, y, w, h, drawn by its child elements, which move with
 * the finger. Dropped inside one of its EndPoint tags (x, y, w, h, name, optional Intent child
 * with action, package and class) it calls onUnlockIntent; dropped elsewhere it goes back.
 */
public class AdvancedSlider extends ElementGroup {
    private final ArrayList<EndPoint> mEndPoints = new ArrayList<EndPoint>();
    private boolean mTracking;
    private float mDownX;
    private float mDownY;
    private float mOffsetX;
    private float mOffsetY;

    private static class EndPoint {
        RectF rect;
        String name;
        Intent intent;
    }

    public AdvancedSlider(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        super(node, root);
        NodeList ends = node.getElementsByTagName("EndPoint");
        for (int i = 0; i < ends.getLength(); i++) {
            Element end = (Element) ends.item(i);
            EndPoint point = new EndPoint();
            try {
                float x = Float.parseFloat(end.getAttribute("x"));
                float y = Float.parseFloat(end.getAttribute("y"));
                point.rect = new RectF(x, y, x + Float.parseFloat(end.getAttribute("w")), y + Float.parseFloat(end.getAttribute("h")));
            } catch (NumberFormatException e) {
                throw new ScreenElementLoadException("invalid EndPoint: " + e.getMessage());
            }
            point.name = end.getAttribute("name");
            NodeList intents = end.getElementsByTagName("Intent");
            if (intents.getLength() > 0) {
                Element ie = (Element) intents.item(0);
                point.intent = new Intent(TextUtils.isEmpty(ie.getAttribute("action")) ? null : ie.getAttribute("action"));
                if (!TextUtils.isEmpty(ie.getAttribute("package")) && !TextUtils.isEmpty(ie.getAttribute("class"))) {
                    point.intent.setClassName(ie.getAttribute("package"), ie.getAttribute("class"));
                }
                point.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mEndPoints.add(point);
        }
    }

    @Override
    protected void doRender(Canvas canvas) {
        canvas.save();
        canvas.translate(mOffsetX, mOffsetY);
        super.doRender(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (!isVisible()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight()).contains(x, y)) {
                    mTracking = true;
                    mDownX = x;
                    mDownY = y;
                    onStart();
                }
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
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
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && point.rect.contains(x, y)) {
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
        resetSlider();
    }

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

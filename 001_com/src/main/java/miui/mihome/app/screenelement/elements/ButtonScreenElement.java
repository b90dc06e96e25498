/*
 * Turns a loaded element tree into a touchable button with optional Normal and Pressed images and
 * a list of Trigger children, all read by loadConfig from the constructor. onTouch follows the
 * motion stream, keeping pressed and inside flags, and each event is passed through dispatchAction
 * to the matching triggers and then to the root; a listener element, looked up by name in init,
 * also gets down, up and double-click calls. Rendering and ticking pick the pressed image only
 * while a press is held with the finger inside. The lifecycle calls init, pause, resume and finish
 * are passed on to whichever images exist and to every trigger.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ButtonTrigger;
import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ScreenElementUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ButtonScreenElement extends ScreenElement {
    private ImageScreenElement normalDrawable;
    private ImageScreenElement pressedDrawable;
    /**
     * Looked up from listenerName in init; stays null when the name is empty or the lookup fails.
     */
    private VariableChecker listener;
    private String listenerName;
    /**
     * Set only by a down that hits the button and cleared by up, cancel, outside or pause; an up
     * is ignored unless this is set.
     */
    private boolean pressed;
    /**
     * Follows the latest down or move hit test, so dragging out and back in switches the image
     * without ending the press.
     */
    private boolean inside;
    private ArrayList triggers = new ArrayList();
    
    /**
     * Uptime of the last up that landed inside the button; a later down is compared against it to
     * detect a double tap.
     */
    private long lastUpTime;
    private float lastDownX;
    private float lastDownY;

    /**
     * Every trigger bound to this action runs, in the order it was loaded, before the root is told
     * about the action.
     */
    private void dispatchAction(ButtonScreenElement$ButtonAction action) {
        for (ButtonTrigger buttonTrigger: (ArrayList<ButtonTrigger>) this.triggers) {
            if (buttonTrigger.getAction() == action) {
                buttonTrigger.perform();
            }
        }
        mRoot.onButtonAction(this, action);
    }
    
    private void onCancel() {
        dispatchAction(ButtonScreenElement$ButtonAction.Cancel);
    }

    /**
     * Example: pressed but dragged outside gives the normal image; pressed and inside with no
     * Pressed child also falls back to normal.
     */
    private ImageScreenElement getCurrentDrawable() {
        return (pressed && inside && pressedDrawable != null) ? pressedDrawable : normalDrawable;
    }

    @Override
    public void doRender(Canvas canvas) {
        ImageScreenElement currentDrawable = getCurrentDrawable();
        if (currentDrawable != null) {
            currentDrawable.render(canvas);
        }        
    }
    
    @Override
    public void setFlag(String fullKey, boolean value) {
        if (normalDrawable != null) {
            normalDrawable.setFlag(fullKey, value);
        }
        if (pressedDrawable != null) {
            pressedDrawable.setFlag(fullKey, value);
        }
    }

    @Override
    public boolean onTouch(MotionEvent motion) {
        boolean result = false;
        // An invisible button returns false for every event and changes no state.
        if (isVisible()) {
            result = true;
            boolean hit;
            float x = motion.getX();
            float y = motion.getY();
            switch (motion.getActionMasked()){
                case MotionEvent.ACTION_DOWN:
                    hit = hitTest(x, y);
                    if (hit) {
                        pressed = true;
                        inside = true;
                        if (listener != null) {
                            listener.onButtonDown(this.mName);
                        }
                        // Down is always dispatched before any Double from the same touch.
                        dispatchAction(ButtonScreenElement$ButtonAction.Down);
                        // A double tap needs a down within the double-tap timeout of the last
                        // inside up and within the scaled slop distance of the previous down.
                        if ((SystemClock.uptimeMillis() - lastUpTime) <= ViewConfiguration.getDoubleTapTimeout()) {
                            float dx = x - lastDownX;
                            float dy = y - lastDownY;
                            int scaledDoubleTapSlop = ViewConfiguration.get(mRoot.getContext().mContext).getScaledDoubleTapSlop();
                            // Squared distances are compared so no square root is needed; with a
                            // slop of 16 the limit is 256, so dx 10 and dy 12 (100 + 144 = 244)
                            // counts.
                            if (((dx * dx) + (dy * dy)) < (scaledDoubleTapSlop * scaledDoubleTapSlop)) {
                                if (listener != null) {
                                    listener.onButtonDoubleClick(this.mName);
                                }
                                dispatchAction(ButtonScreenElement$ButtonAction.Double);
                            }
                        }
                        // Stored only after the check so the distance is measured against the
                        // earlier down.
                        lastDownX = x;
                        lastDownY = y;
                        if (pressedDrawable != null) {
                            pressedDrawable.reset();
                        }
                    } else {
                        // A down outside the bounds leaves pressed false, so the matching up is
                        // ignored too.
                        result = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        hit = hitTest(x, y);
                        // An up outside the bounds sends Cancel instead of Up and leaves
                        // lastUpTime unchanged, so it cannot begin a double tap.
                        if (hit) {
                            if (listener != null) {
                                listener.onButtonUp(this.mName);
                            }
                            dispatchAction(ButtonScreenElement$ButtonAction.Up);
                            lastUpTime = SystemClock.uptimeMillis();
                        }
                        else {
                            onCancel();
                        }
                        if (normalDrawable != null) {
                            normalDrawable.reset();
                        }
                        // Both flags are cleared whichever way the press ended.
                        pressed = false;
                        inside = false;
                    } else {
                        result = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    hit = hitTest(x, y);
                    // A move changes only inside, not pressed, and reports true only while the
                    // point is within the bounds.
                    inside = hit;
                    result = hit;
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel is dispatched here even when no press was in progress.
                case MotionEvent.ACTION_OUTSIDE:
                    if (normalDrawable != null) {
                        normalDrawable.reset();
                    }
                    onCancel();
                    inside = false;
                    pressed = false;
                    result = false;
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }
    
    public ButtonScreenElement(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        super(node, root);
        loadConfig(node, root);
        if (node != null) {
            listenerName = node.getAttribute("listener");
        }
    }

    /**
     * Throws on a null node; each call appends to triggers without clearing, so calling it again
     * adds the same triggers twice.
     */
    public void loadConfig(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        if (node == null) {
            Log.e("ButtonScreenElement", "node is null");
            throw new ScreenElementLoadException("node is null");
        }
        Element normalElement = ScreenElementUtil.findChildElement(node, "Normal");
        if (normalElement != null) {
            normalDrawable = new ImageScreenElement(normalElement, root);
        }
        
        Element pressedElement = ScreenElementUtil.findChildElement(node, "Pressed");
        if (pressedElement != null) {
            pressedDrawable = new ImageScreenElement(pressedElement, root);
        }
        
        Element triggersElement = ScreenElementUtil.findChildElement(node, "Triggers");
        if (triggersElement != null) {
            NodeList nodeList = triggersElement.getChildNodes();
            // Only element children named Trigger are used; text, comments and other element names
            // are skipped.
            for (int i = 0; i < nodeList.getLength(); i++) {
                if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element triggerElement = (Element) nodeList.item(i);
                    if (triggerElement.getNodeName().equals("Trigger")) {
                        triggers.add(new ButtonTrigger(triggerElement, root));
                    }
                }
            }
        }
    }

    @Override
    public void tick(long currentTime) {
        super.tick(currentTime);
        if (isVisible()) {
            // Only the image being shown is ticked, so the hidden one does not advance while
            // invisible.
            ImageScreenElement currentDrawable = getCurrentDrawable();
            if (currentDrawable != null) {
                currentDrawable.tick(currentTime);
            }
        }
    }

    @Override
    public void updateFrame(long currentTime) {
        // Unlike tick, both images are updated whether or not the button is visible.
        super.updateFrame(currentTime);
        if (normalDrawable != null) {
            normalDrawable.updateFrame(currentTime);
        }
        if (pressedDrawable != null) {
            pressedDrawable.updateFrame(currentTime);
        }        
    }
    
    /**
     * Edges are inclusive and the element position is shifted by the container's absolute origin;
     * with a container left of 100, x of 20 and width 50, any fx from 120 to 170 hits.
     */
    public boolean hitTest(float fx, float fy) {
        float offsetX = mContainer != null ? mContainer.getAbsoluteLeft() : 0;
        float offsetY = mContainer != null ? mContainer.getAbsoluteTop() : 0;
        float px = getX();
        float py = getY();
        return (fx >= (offsetX + px)) && (fx <= (offsetX + px + getWidth())) && 
               (fy >= (offsetY + py)) && (fy <= (offsetY + py + getHeight()));
    }

    @Override
    public void finish() {
        if (normalDrawable != null) {
            normalDrawable.finish();
        }
        if (pressedDrawable != null) {
            pressedDrawable.finish();
        }
        for (ButtonTrigger buttonTrigger: (ArrayList<ButtonTrigger>) triggers) {
            buttonTrigger.finish();
        }
    }

    @Override
    public void init() {
        super.init();
        if (normalDrawable != null) {
            normalDrawable.init();
        }
        if (pressedDrawable != null) {
            pressedDrawable.init();
        }
        for (ButtonTrigger buttonTrigger: (ArrayList<ButtonTrigger>) triggers) {
            buttonTrigger.init();
        }
        // The listener is resolved only once; a null lookup result casts without error and leaves
        // it null, and a wrong type is logged and also leaves it null.
        if (listener == null && !TextUtils.isEmpty(listenerName)) {
            ScreenElement element = mRoot.findElement(listenerName);
            try {
                listener = (VariableChecker) element;
            } catch (ClassCastException e) {
                Log.e("ButtonScreenElement", "button listener designated by the name is not actually a listener: " +
                        listenerName);
            }
        }
    }

    @Override
    public void pause() {
        if (normalDrawable != null) {
            normalDrawable.pause();
        }
        if (pressedDrawable != null) {
            pressedDrawable.pause();
        }
        for (ButtonTrigger buttonTrigger: (ArrayList<ButtonTrigger>) triggers) {
            buttonTrigger.pause();
        }
        // A press still held at pause is dropped with no Up or Cancel, and inside keeps its last
        // value.
        pressed = false;
    }

    @Override
    public void resume() {
        // Resuming does not bring back a press that was dropped by pause.
        if (normalDrawable != null) {
            normalDrawable.resume();
        }
        if (pressedDrawable != null) {
            pressedDrawable.resume();
        }
        for (ButtonTrigger buttonTrigger: (ArrayList<ButtonTrigger>) triggers) {
            buttonTrigger.resume();
        }
    }
}

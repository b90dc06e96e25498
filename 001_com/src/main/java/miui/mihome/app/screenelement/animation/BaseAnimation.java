/*
 * Turns the item children of a tag into key frames through the subclass's createValues, and needs
 * at least one. tick maps wall-clock time to a position inside a loop as long as the last frame's
 * time. It finds the first frame at or after that position and passes the subclass that frame, the
 * frame before it (null for the first), and the progress between them.
 */
package miui.mihome.app.screenelement.animation;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An animation over the key frames of its item tags, repeated from advance() on: each tick
 * interpolates between the frame before and the frame after the time reached (before the first
 * frame, from none).
 */
public abstract class BaseAnimation {
    protected final ScreenElementRoot context;
    protected final ArrayList<AnimationValues> mItems = new ArrayList<AnimationValues>();
    private long mStartTime;

    public BaseAnimation(Element node, String itemTag, ScreenElementRoot context) throws ScreenElementLoadException {
        this.context = context;
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only direct element children whose tag matches exactly become frames; text and other
            // tags are skipped.
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(itemTag)) {
                mItems.add(createValues().parse((Element) child));
            }
        }
        if (mItems.isEmpty()) {
            throw new ScreenElementLoadException("no " + itemTag + " in " + node.getNodeName());
        }
    }

    protected abstract AnimationValues createValues();

    protected abstract void interpolate(AnimationValues a, AnimationValues b, float progress);

    public AnimationValues getItem(int index) {
        return mItems.get(index);
    }

    public void init() {
        // init starts the loop now; advance restarts it from any given time.
        advance(System.currentTimeMillis());
    }

    public void advance(long startTime) {
        mStartTime = startTime;
    }

    public void tick(long time) {
        long total = mItems.get(mItems.size() - 1).time;
        // Frames are searched in document order, so the search relies on ascending time
        // attributes. Example: frames at 0, 500 and 1000, start 10000, time 11250: elapsed is 250,
        // so a is the 0 frame, b is the 500 frame, and progress is 0.5.
        long elapsed = total > 0 ? (time - mStartTime) % total : 0;
        AnimationValues a = null;
        for (AnimationValues b : mItems) {
            if (b.time >= elapsed) {
                long from = a == null ? 0 : a.time;
                // Equal times, such as a first frame at 0 reached at elapsed 0, give progress 1
                // instead of a division by zero.
                interpolate(a, b, b.time == from ? 1 : (float) (elapsed - from) / (b.time - from));
                return;
            }
            a = b;
        }
    }
}

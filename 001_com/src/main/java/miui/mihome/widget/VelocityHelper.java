/*
 * Tracks horizontal drag motion for ScreenView and turns it into a fling velocity and a target
 * code. addMovement keeps a copy of every event and follows the active pointer's x through start,
 * previous, last and peak points to detect changes of direction. computeVelocity replays the
 * stored events into a VelocityTracker, first dropping the last two when a turn appears at the end
 * with no peak recorded, and computeFlingTarget picks a code from the velocity and the recorded
 * turn. init starts a gesture; recycle releases the tracker and the stored events.
 */
package miui.mihome.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.ArrayList;
import java.util.Iterator;

public class VelocityHelper {
    private int activePointerId;
    /**
     * Copies of each added event, recycled and cleared by recycle.
     */
    private ArrayList movements;
    final ScreenView panel;
    /**
     * -1 marks an unset point, and any x below 0 is treated as unset.
     */
    private float peakX = -1;
    private float prevX = -1;
    private float startX = -1;
    private float lastX = -1;
    private VelocityTracker mVelocityTracker;

    public VelocityHelper(ScreenView screenView) {
        this.movements = new ArrayList();
        this.activePointerId = MotionEvent.INVALID_POINTER_ID;
        this.panel = screenView;
    }

    /**
     * Releases the tracker and every stored event copy, then resets the points and the active
     * pointer.
     */
    public void recycle() {
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
            for (Object o : this.movements)
                ((MotionEvent) o).recycle();
            this.movements.clear();
        }

        reset();
    }

    public void addMovement(MotionEvent event) {
        if (this.mVelocityTracker == null)
            this.mVelocityTracker = VelocityTracker.obtain();
        // A copy is stored because the event passed in may be recycled by the framework after
        // dispatch.
        this.movements.add(MotionEvent.obtain(event));
        float x = event.getX();
        // Uses the event's default x when no pointer is active, and drops the active pointer once
        // it no longer appears in the event.
        if (this.activePointerId != MotionEvent.INVALID_POINTER_ID) {
            int pointerIndex = event.findPointerIndex(this.activePointerId);
            if (pointerIndex != -1) {
                x = event.getX(pointerIndex);
            } else
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
        }

        // The first three samples only fill startX, then lastX, then prevX; direction checks begin
        // with the fourth.
        if (this.startX < 0.0F) {
            this.startX = x;
            return;
        }
        if (this.lastX < 0.0F) {
            this.lastX = x;
            return;
        }

        if (this.prevX < 0.0F) {
            this.prevX = this.lastX;
            this.lastX = x;
            return;
        }

        // First turn: moving away from startX and then two steps back. It counts only if x is more
        // than 3 px from startX, and prevX becomes the peak: start 100, prev 150, last 140 and x
        // 130 set peak 150.
        if (this.peakX < 0.0F) {
            if (((this.prevX > this.startX) && (this.lastX < this.prevX) && (x < this.lastX))
                    || ((this.prevX < this.startX) && (this.prevX < this.lastX) && (x > this.lastX))) {
                if (Math.abs(x - this.startX) > 3.0F) {
                    this.peakX = this.prevX;
                }
            }
        } else if ((this.peakX != this.lastX)
                && (((this.prevX > this.peakX) && (this.lastX < this.prevX) && (x < this.lastX))
                || ((this.prevX < this.peakX) && (this.prevX < this.lastX) && (x > this.lastX)))) {
            if (Math.abs(x - this.peakX) > 3.0F) {
                this.startX = this.peakX;
                this.peakX = this.prevX;
            }
        }

        this.prevX = this.lastX;
        this.lastX = x;

    }

    private void reset() {
        this.activePointerId = MotionEvent.INVALID_POINTER_ID;
        this.startX = (this.peakX = this.prevX = this.lastX = -1.0F);
    }

    /**
     * Gets or clears the tracker and resets the points before recording the pointer for the new
     * gesture.
     */
    public void init(int pointerId) {
        if (this.mVelocityTracker == null)
            this.mVelocityTracker = VelocityTracker.obtain();
        else {
            this.mVelocityTracker.clear();
        }

        reset();
        this.activePointerId = pointerId;
    }

    /**
     * The activePointerId argument, not the field, chooses the pointer whose x velocity is
     * returned.
     */
    public float computeVelocity(int units, int maxVelocity, int activePointerId) {
        int count = this.movements.size();
        // With more than 4 events and no peak, a turn in the last three samples compared with the
        // first drops the last two events, so the tracker sees motion only up to the turn: a first
        // x of 0 with last three 60, 55, 50 drops 55 and 50.
        if ((count > 4) && (this.peakX < 0.0F)) {
            float start = ((MotionEvent) this.movements.get(0)).getX();
            float previous = ((MotionEvent) this.movements.get(count - 3)).getX();
            float current = ((MotionEvent) this.movements.get(count - 2)).getX();
            float next = ((MotionEvent) this.movements.get(count - 1)).getX();
            if (((previous > start) && (current < previous) && (next <= current))
                    || ((previous < start) && (current > previous) && (next >= current))) {
                ((MotionEvent) this.movements.remove(this.movements.size() - 1)).recycle();
                ((MotionEvent) this.movements.remove(this.movements.size() - 1)).recycle();
            }
        }

        // Every stored event is replayed into the tracker before the computation.
        Iterator iter = this.movements.iterator();
        while (iter.hasNext()) {
            MotionEvent e = (MotionEvent) iter.next();
            this.mVelocityTracker.addMovement(e);
        }

        // units and maxVelocity go straight to VelocityTracker, so units of 1000 give pixels per
        // second.
        this.mVelocityTracker.computeCurrentVelocity(units, maxVelocity);
        return this.mVelocityTracker.getXVelocity(activePointerId);
    }

    /**
     * Velocity of 300 or less returns 4. Above that, with no peak, lastX beyond startX gives 1 and
     * otherwise 2. After a turn back below the peak it gives 3 if scrollX is left of the current
     * screen's left edge and 2 otherwise; after a turn above the peak it gives 3 if scrollX is
     * right of that edge and 1 otherwise; lastX equal to the peak gives 3.
     */
    public int computeFlingTarget(float velocity) {
        int target = -1;
        if (velocity > 300.0F) {
            if (this.peakX < 0.0F) {
                target = lastX > startX ? 1 : 2;
            } else if (lastX < peakX) {
                target = panel.getScrollX() < panel.getCurrentScreenView().getLeft() ? 3 : 2;
            } else if (lastX > peakX) {
                target = panel.getScrollX() > panel.getCurrentScreenView().getLeft() ? 3 : 1;
            } else {
                target = 3;
            }
        } else {
            target = 4;
        }

        return target;
    }
}

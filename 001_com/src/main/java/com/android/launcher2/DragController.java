/*
 * DragController keeps one drag at a time in its shared fields: dragging, sequence and lastTarget
 * are set by startMultiDrag and cleared together by endDrag. While dragging, the drag layer hands
 * every touch to onTouchEvent. Each move places the drag view, works out the target under the
 * finger and checks for edge scrolling, and a release ends the drag with whether that target took
 * the items. startDragToTarget runs the same start and end without any touch. registerDragLayer
 * must come before any drag, since without a layer startMultiDrag refuses.
 */
package com.android.launcher2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Drags items of the home screen: a long press hands the pressed views to startDrag, their
 * DragViews then follow the finger over the DragLayer, the DragTarget under the finger is told
 * (onDragEnter, onDrop while the item hovers, onDragLeave) and on release the item is dropped
 * there (isDragging performs the drop) or goes back to its source. The ItemSequence of a drag
 * holds its dragged items.
 */
public class DragController {
    final Launcher launcher;
    /**
     * Auto scroll and the staggered moves of moveViewsDelayed are posted here, on the looper of
     * the thread that built the controller.
     */
    final Handler mHandler = new Handler();
    final Runnable scrollRunnable = new AutoScrollRunnable2(this);
    /** The view that scrolls when the drag nears the screen's edge. */
    Workspace dragScroller;
    /**
     * True from a successful startMultiDrag until endDrag; it blocks a second drag and makes the
     * layer give every touch to this controller.
     */
    boolean dragging;
    /**
     * 0 while no edge scroll is pending, 1 once one has been posted; checkScroll posts only from
     * 0, so holding at an edge does not queue a scroll on every move.
     */
    int scrollState;
    private DragLayer dragLayer;
    private IBinder windowToken;
    private DragListener touchPointMapper;
    private ItemPlacementListener defaultSource;
    private final ArrayList<DragStateListener> listeners = new ArrayList<DragStateListener>();
    private final ArrayList<DragTarget> dragTargets = new ArrayList<DragTarget>();
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    /**
     * Null outside a drag; moveTo and endDrag are only reached while dragging is true, when it is
     * set.
     */
    private ItemSequence sequence;
    /**
     * The target that last got onDragEnter; it gets onDragLeave before another target gets
     * onDragEnter.
     */
    private DragTarget lastTarget;
    /**
     * Scratch array shared by several methods; each overwrites it before reading it.
     */
    private final int[] location = new int[2];

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void registerDragLayer(DragLayer layer) {
        dragLayer = layer;
        // The layer gets this controller as its touch handler, which is how onInterceptTouchEvent
        // and onTouchEvent receive its events.
        layer.setTouchHandler(this);
    }

    public void addTouchHandler(Workspace workspace) {
        dragScroller = workspace;
    }

    public void setDragSource(ItemPlacementListener source) {
        defaultSource = source;
    }

    public void setWindowToken(IBinder token) {
        windowToken = token;
    }

    /** Maps touch points into the coordinates of the screen being edited, or none with null. */
    public void setTouchPointMapper(DragListener mapper) {
        touchPointMapper = mapper;
    }

    public void setWorkspaceState(DragListener mapper) {
        setTouchPointMapper(mapper);
    }

    public void addDragListener(DragStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Only this list is searched by findTarget, from the end, so a target added later wins where
     * frames overlap.
     */
    public void addDropTarget(DragTarget target) {
        dragTargets.add(target);
    }

    public void removeDropTarget(DragTarget target) {
        dragTargets.remove(target);
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    public void addDragTarget(DragTarget target) {
        addDropTarget(target);
    }

    public void removeDragTarget(DragTarget target) {
        removeDropTarget(target);
    }

    public boolean isDragging() {
        return dragging;
    }

    /** A picture of the view at the given scale. */
    public static Bitmap createViewBitmap(View view, float scale) {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out still gets a 1 by 1
        // bitmap; a 96 px wide view at scale 0.5 gives 48 px.
        int width = Math.max(1, (int) (view.getWidth() * scale));
        int height = Math.max(1, (int) (view.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        // The scroll offset is undone so the view's visible content, not its origin, lands at the
        // bitmap's corner.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap createDragBitmap(View view, float scale) {
        return createViewBitmap(view, scale);
    }

    /** A DragView of the view, standing where the view stands, that the drag layer shows. */
    public DragView createDragView(View view, float scale, int delay) {
        view.getLocationOnScreen(location);
        int[] layer = new int[2];
        dragLayer.getLocationOnScreen(layer);
        Object tag = view.getTag();
        // The bitmap is always taken at scale 1 and the scale goes to the DragView; the
        // registration point is the view's centre, and a tag that is no ItemInfo gives a null
        // item.
        return new DragView(dragLayer, view, createViewBitmap(view, 1.0f),
                tag instanceof ItemInfo ? (ItemInfo) tag : null, 0, 0, 0, 0,
                view.getWidth() / 2, view.getHeight() / 2, scale, 0.0f, delay, false);
    }

    /**
     * Starts dragging the view from its source; the item is the view's tag. False when a drag is
     * on already or the view carries no item.
     */
    public boolean startDrag(View view, boolean hideSource, ItemPlacementListener source, int action) {
        return startMultiDrag(new View[] {view}, hideSource, 1.0f, source, action, 0, false);
    }

    public boolean startMultiDrag(View[] views, boolean hideSource, float scale, ItemPlacementListener source,
            int action, int delay, boolean drawContentOnly) {
        if (dragging || dragLayer == null || views.length == 0) {
            return false;
        }
        DragView[] dragViews = new DragView[views.length];
        for (int i = 0; i < views.length; i++) {
            // One view without an item stops the whole drag before any shared state is touched.
            if (!(views[i].getTag() instanceof ItemInfo)) {
                return false;
            }
            // A scale of 0 counts as 1.
            dragViews[i] = createDragView(views[i], scale == 0.0f ? 1.0f : scale, delay);
        }
        sequence = new ItemSequence(dragViews);
        sequence.placementListener = source != null ? source : defaultSource;
        sequence.state = action;
        // Every drag view starts over the first view: a first view at screen (100, 300) with the
        // layer at (0, 50) and an 80 by 80 size is shown at (140, 290).
        views[0].getLocationOnScreen(location);
        int[] layer = new int[2];
        dragLayer.getLocationOnScreen(layer);
        for (int i = 0; i < dragViews.length; i++) {
            dragViews[i].show(location[0] - layer[0] + views[i].getWidth() / 2,
                    location[1] - layer[1] + views[i].getHeight() / 2);
        }
        // findItemPosition subtracts this grab offset, so the item's top left corner, not the
        // finger, picks the cell.
        sequence.xOffset = views[0].getWidth() / 2;
        sequence.yOffset = views[0].getHeight() / 2;
        dragging = true;
        // Listeners are called on a copy, so one may add or remove listeners during its callback.
        for (DragStateListener listener : new ArrayList<DragStateListener>(listeners)) {
            listener.onDragStart(sequence.placementListener, sequence);
        }
        return true;
    }

    /** Hands the views straight to the target, as a drag released over it. */
    public boolean startDragToTarget(View[] views, ItemPlacementListener source, DragTarget target, int action, int delay) {
        if (!startMultiDrag(views, false, 1.0f, source, action, delay, false)) {
            return false;
        }
        if (target instanceof View) {
            ((View) target).getLocationOnScreen(location);
            // The drop point is the target view's centre in its own coordinates, as findTarget
            // would set it; a target that is no View keeps the sequence's current x and y.
            sequence.x = ((View) target).getWidth() / 2;
            sequence.y = ((View) target).getHeight() / 2;
        }
        lastTarget = target;
        // The target is entered first so that it sees the sequence as during a real hover; endDrag
        // then reports a drop only if it both accepts and performs the drop in isDragging.
        target.onDragEnter(sequence);
        endDrag(target.canAccept(sequence) && target.isDragging(sequence));
        return true;
    }

    public void moveViews(View[] views, ItemPlacementListener source, DragTarget target, int action, int delay) {
        startDragToTarget(views, source, target, action, delay);
    }

    public void moveViewsDelayed(final View[] views, final ItemPlacementListener source, final DragTarget target,
            final int action, int delay, int index) {
        // Each index waits 15 ms more, so index 3 moves after 45 ms; the inner move runs with
        // delay 0.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                moveViews(views, source, target, action, 0);
            }
        }, 15L * index);
    }

    public void cancelDrag() {
        if (dragging) {
            // The target under the finger leaves its hover state first; endDrag(false) then hands
            // the items back through onItemRemoved.
            if (lastTarget != null) {
                lastTarget.onDragLeave(sequence);
            }
            endDrag(false);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // While dragging, Back is consumed on both down and up so nothing else acts on it; only
        // the up cancels.
        if (dragging && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                cancelDrag();
            }
            return true;
        }
        return false;
    }

    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragScroller != null && dragScroller.dispatchUnhandledMove(focused, direction);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        // Raw screen coordinates; moveTo converts them to the layer and findTarget to the target.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Moving to the release point first makes lastTarget the target under the finger
                // at release.
                moveTo(x, y);
                DragTarget target = lastTarget;
                endDrag(target != null && target.canAccept(sequence) && target.isDragging(sequence));
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void moveTo(int rawX, int rawY) {
        int[] layer = new int[2];
        dragLayer.getLocationOnScreen(layer);
        sequence.current().placeAt(rawX - layer[0], rawY - layer[1]);
        DragTarget target = findTarget(rawX, rawY);
        // On the same target only onDrop repeats; a change sends leave to the old target before
        // enter to the new one.
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragLeave(sequence);
            }
            if (target != null) {
                target.onDragEnter(sequence);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDrop(sequence);
        }
        checkScroll(rawX);
    }

    /**
     * The enabled target under the point, the last added first, or the sub-target it names; the
     * sequence's x and y are then in that target's coordinates.
     */
    private DragTarget findTarget(int rawX, int rawY) {
        Rect frame = new Rect();
        for (int i = dragTargets.size() - 1; i >= 0; i--) {
            DragTarget target = dragTargets.get(i);
            // Disabled targets and target views that are not shown are skipped, so a hidden view
            // cannot catch the drop.
            if (!target.isDropEnabled() || (target instanceof View && !((View) target).isShown())) {
                continue;
            }
            if (target instanceof View) {
                View view = (View) target;
                view.getLocationOnScreen(location);
                frame.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            } else {
                target.getHitRect(frame);
            }
            if (frame.contains(rawX, rawY)) {
                // The point becomes relative to the target's top left and then goes through the
                // mapper: raw (500, 800) over a frame at (0, 200) gives (500, 600) before mapping.
                float[] point = {rawX - frame.left, rawY - frame.top};
                if (touchPointMapper != null) {
                    touchPointMapper.transformPoints(point);
                }
                sequence.x = (int) point[0];
                sequence.y = (int) point[1];
                // The target may name its own sub-target; only when it names none are its items
                // searched.
                DragTarget sub = target.findTarget(sequence);
                if (sub == null && target instanceof View) {
                    sub = findItemTarget((View) target, sequence.x, sequence.y);
                }
                return sub != null ? sub : target;
            }
        }
        return null;
    }

    /**
     * The item of a screen (an icon or a folder, whose hit area getHitRect gives) under the point,
     * given in the view's own coordinates, that takes a drop of its own; null when there is none.
     */
    private DragTarget findItemTarget(View view, int x, int y) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        Rect hit = new Rect();
        // Child hit rects are in the group's scrolled content space; the recursion subtracts each
        // child's left and top.
        x += group.getScrollX();
        y += group.getScrollY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            child.getHitRect(hit);
            if (hit.contains(x, y)) {
                // Only a direct child of a CellLayout that is drop enabled counts as a target;
                // other children are only searched further down.
                if (group instanceof CellLayout && child instanceof DragTarget && ((DragTarget) child).isDropEnabled()) {
                    return (DragTarget) child;
                }
                DragTarget inner = findItemTarget(child, x - child.getLeft(), y - child.getTop());
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private void checkScroll(int rawX) {
        if (dragScroller == null) {
            return;
        }
        // The edge is a tenth of the scroller's width: at 1080 px, x below 108 gives direction 0,
        // x above 972 gives 1, and anything else cancels a pending scroll.
        int edge = dragScroller.getWidth() / 10;
        int direction = rawX < edge ? 0 : rawX > dragScroller.getWidth() - edge ? 1 : -1;
        if (direction < 0) {
            scrollState = 0;
            mHandler.removeCallbacks(scrollRunnable);
        } else if (scrollState == 0) {
            scrollState = 1;
            ((AutoScrollRunnable2) scrollRunnable).setDirection(direction);
            // A half-second hold at the edge comes before the scroll runs.
            mHandler.postDelayed(scrollRunnable, 500L);
        }
    }

    /** Ends the drag: the source hears where the items went, the drag views go, listeners hear. */
    private void endDrag(boolean dropped) {
        ItemSequence items = sequence;
        DragTarget target = lastTarget;
        // Drag state is reset and any pending scroll stopped before the callbacks below run.
        dragging = false;
        lastTarget = null;
        mHandler.removeCallbacks(scrollRunnable);
        scrollState = 0;
        if (items.placementListener != null) {
            if (dropped) {
                items.placementListener.onItemPlaced(target, items);
            } else {
                items.placementListener.onItemRemoved(items);
            }
        }
        // The current drag view is always removed once; further views are removed while
        // next(dropped) returns true.
        do {
            items.current().remove();
        } while (items.next(dropped));
        // Every registered target is cleared, not only the last one, so no drag highlight stays on
        // screen.
        for (DragTarget t : new ArrayList<DragTarget>(dragTargets)) {
            t.clearDrag();
        }
        for (DragStateListener listener : new ArrayList<DragStateListener>(listeners)) {
            listener.onDragEnd();
        }
        sequence = null;
    }
}

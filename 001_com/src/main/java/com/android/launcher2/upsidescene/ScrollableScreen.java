/*
 * Horizontally paged container around a FreeLayout whose screen is wider than the view; it turns
 * drags and flings into page-snapping scrolls and keeps gadget lifecycles in step with what is
 * visible. A drag starts once a move passes touch slop mostly horizontally, and on release
 * settleToPage picks a page from the velocity and scrollToPage animates the Scroller toward it.
 * computeScroll drives that animation and commits targetPage as currentPage once it finishes. Each
 * scroll change is reported to the owning SceneScreen so the other layers follow. attachScene must
 * run before touch handling or page counting, since both read sceneScreen.
 */
package com.android.launcher2.upsidescene;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.android.launcher2.gadget.Gadget;
import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;

public class ScrollableScreen extends FrameLayout {
    private FreeLayout freeLayout;

    private SceneScreen sceneScreen;
    private Scroller mScroller;
    private TouchVelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int touchSlop;
    private float touchDownX;
    private float touchDownY;
    /**
     * Page the running scroll animation is heading for, or -1 when there is none; computeScroll
     * commits it to currentPage once the Scroller finishes.
     */
    private int targetPage;

    private int currentPage;
    private boolean isDragging;
    /**
     * Scratch rectangle for hit tests; it is static, so every instance shares one object.
     */
    private static Rect tempRect = new Rect();

    /**
     * A drag starts only when the horizontal move exceeds this fraction of the vertical move; for
     * example, 20 px across and 30 px down passes because 20 > 15, which admits moves up to about
     * 63 degrees from horizontal.
     */
    private float dragRatio;
    private int activePointerId;
    /**
     * Cached by getPageCount, with -1 meaning not yet computed; once set it is never recomputed.
     */
    private int pageCount;

    public ScrollableScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isDragging = false;
        dragRatio = 0.5f;
        activePointerId = -1;
        pageCount = -1;
    }

    public ScrollableScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        isDragging = false;
        dragRatio = 0.5f;
        activePointerId = -1;
        pageCount = -1;
    }

    public ScrollableScreen(Context context) {
        super(context);
        isDragging = false;
        dragRatio = 0.5f;
        activePointerId = -1;
        pageCount = -1;
    }

    /**
     * Re-evaluates gadget visibility only when the page actually changes and edit mode is off;
     * targetPage is cleared in every case, so computeScroll commits each target only once.
     */
    private void setCurrentPageInternal(int newPage) {
        if (currentPage != newPage) {
            currentPage = newPage;
            if (!sceneScreen.isInEditMode()) {
                notifyPagesState(1);
            }
        }
        targetPage = -1;
    }

    // state 1: resume visible gadgets and pause the others, 2: start, 3: stop
    private void notifyPagesState(int state) {
        // Walks every sprite in freeLayout and acts only on items with content type 3 or 4. For
        // state 1, a gadget resumes when its hit rectangle overlaps the visible window (this
        // view's bounds shifted by the scroll) and pauses otherwise.
        for (int i = freeLayout.getChildCount() - 1; i >= 0; i--) {
            View child = freeLayout.getChildAt(i);
            if (child instanceof SpriteView) {
                SpriteView spriteView = (SpriteView) child;
                Sprite sprite = spriteView.getSprite();
                if (sprite instanceof SpannedItem) {
                    SpannedItem spannedItem = (SpannedItem) sprite;
                    int type = spannedItem.getContentType();
                    // Only content types 3 and 4 are cast to Gadget.
                    if ((type == 3 || type == 4)) {
                        switch (state) {
                            case 1:
                                spriteView.getHitRect(tempRect);
                                if (tempRect.intersect(getLeft() + getScrollX(), getTop(),
                                        getRight() + getScrollX(), getBottom())) {
                                    ((Gadget) spriteView.getContentView()).onResume();
                                } else {
                                    ((Gadget) spriteView.getContentView()).onPause();
                                }
                                break;
                            case 2:
                                ((Gadget) spriteView.getContentView()).onStart();
                                break;
                            case 3:
                                ((Gadget) spriteView.getContentView()).onStop();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

    }

    /**
     * The tracker computes a velocity from the recorded movement, capped by maxFlingVelocity, and
     * getTargetPage maps its magnitude to a verdict: 1 goes back one page, 2 goes forward one, and
     * 3 stays, each at that speed. Anything else, including 1 on the first page or 2 on the last,
     * snaps to the page nearest the scroll position; for example, page width 720 and scrollX 1000
     * give (360 + 1000) / 720 = 1.
     */
    private void settleToPage(int pointerVelocity) {
        int absPointerVelocity = (int) velocityTracker.computeVelocity(1000, maxFlingVelocity,
                pointerVelocity);
        int targetPage = velocityTracker.getTargetPage(Math.abs(absPointerVelocity));
        if (targetPage == 1 && currentPage > 0) {
            scrollToPage(currentPage - 1, absPointerVelocity);
        } else if (targetPage == 2 && currentPage < getPageCount() - 1) {
            scrollToPage(currentPage + 1, absPointerVelocity);
        } else if (targetPage == 3) {
            scrollToPage(currentPage, absPointerVelocity);
        } else {
            scrollToPage(((getPageWidth() >> 1) + mScrollX) / getPageWidth(), 0);
        }
    }

    /**
     * The first page aligns to 0 and the last to the maximum scroll, while inner pages are centred
     * by subtracting getPageOffset; for example, page width 600 and view 720 put page 1 at 600 -
     * 60 = 540.
     */
    final int getScrollXForPage(int page) {
        int offsetX = page * getPageWidth();
        if (page == 0) {
            return offsetX;
        } else if (page == getPageCount() - 1) {
            return getMaxScrollX();
        } else {
            return offsetX - getPageOffset();
        }
    }

    /**
     * Snaps to a page before clearing the pointer and drag state, because settleToPage still needs
     * the velocity tracker; the tracker is released afterwards.
     */
    private void endDrag() {
        settleToPage(activePointerId);
        activePointerId = -1;
        isDragging = false;
        releaseVelocityTracker();
    }

    /**
     * Margin that centres a page narrower than the view; it is negative when the page is wider
     * than the view.
     */
    private int getPageOffset() {
        return (getWidth() - getPageWidth()) / 2;
    }

    /**
     * Starts each gesture with a cleared tracker, reusing the existing one when there is one.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = new TouchVelocityTracker(this);
        } else {
            velocityTracker.recycle();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = new TouchVelocityTracker(this);
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Scroll range is the first child's width beyond the view width, never below 0, and 0 when
     * there are no children.
     */
    private int getMaxScrollX() {
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth()) : 0;
    }

    /**
     * The scroll to the item is posted, so it runs on a later message-loop turn, after freeLayout
     * has taken the new screen.
     */
    public void addPageView(UpsideScreen sceneitem) {
        freeLayout.setScreen(sceneitem);
        post(new ScrollToItemRunnable(this, sceneitem));
    }

    public void attachScene(SceneScreen scene) {
        this.sceneScreen = scene;
        freeLayout.setScene(scene);
    }

    /**
     * Jumps to the page without animation and without notifying gadgets, unlike the computeScroll
     * path.
     */
    public void setCurrentPageImmediately(int page) {
        currentPage = page;
        targetPage = -1;
        int newScrollX = getScrollXForPage(currentPage);
        if (DeviceConfig.supportsPropertyAnimation()) {
            setScrollX(newScrollX);
        } else {
            scrollTo(newScrollX, mScrollY);
        }
    }

    /**
     * Resets the layout, removes its views and passes null to attachScene, which also passes null
     * on to freeLayout.setScene.
     */
    public void release() {
        freeLayout.reset();
        removeAllViews();
        attachScene(null);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollX != mScroller.getCurrX()) {
                if (DeviceConfig.supportsPropertyAnimation()) {
                    setScrollX(mScroller.getCurrX());
                } else {
                    scrollTo(mScroller.getCurrX(), mScrollY);
                }
            }
            postInvalidate();
        } else if (targetPage != -1) {
            setCurrentPageInternal(Math.max(0, Math.min(targetPage, getPageCount() - 1)));
        }
    }

    /**
     * Works only with a single pointer. It starts a drag when the active pointer has moved past
     * touch slop horizontally and by more than dragRatio times its vertical move, re-bases the
     * start point so the scroll begins without a jump, and asks the parent to stop intercepting.
     */
    void checkStartDrag(MotionEvent event) {
        if (event.getPointerCount() == 1 && activePointerId != -1) {
            int pointerIndex = event.findPointerIndex(activePointerId);
            if (pointerIndex != -1) {
                float eventX = event.getX(pointerIndex);
                float eventY = event.getY(pointerIndex);
                int xDiff = (int) Math.abs(eventX - touchDownX);
                int yDiff = (int) Math.abs(eventY - touchDownY);
                if (xDiff > touchSlop && xDiff > yDiff * dragRatio) {
                    isDragging = true;
                    touchDownX = eventX;
                    touchDownY = eventY;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(event);
                    mParent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    }

    /**
     * Uses integer division; for example, a 2160-wide screen with 3 pages gives 720.
     */
    public int getPageWidth() {
        return freeLayout.getScreen().getWidth() / getPageCount();
    }

    /**
     * Clamps the page, then times the animation at 300 ms per page width of travel plus a term
     * that shrinks as velocity grows, with a floor of 300 ms. Moves of one page or less, including
     * a move to the same page, are capped at 600 ms. For example, deltaX 720, page width 720 and
     * velocity 5000 give 300 + (300 / 2) * 0.4 = 360 ms.
     */
    public void scrollToPage(int page, int velocity) {
        if (page < 0) {
            targetPage = 0;
        } else if (page > getPageCount() - 1) {
            targetPage = getPageCount() - 1;
        } else {
            targetPage = page;
        }
        int pageDelta = Math.max(1, Math.abs(targetPage - currentPage));
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        velocity = Math.abs(velocity);
        int deltaX = getScrollXForPage(targetPage) - mScrollX;
        int duration = ((300 * Math.abs(deltaX)) / getPageWidth());
        duration = Math.max(300, velocity > 0 ? duration + (int) ((duration / (velocity / 2500f))
                * 0.4f) : duration);
        if (pageDelta <= 1) {
            duration = Math.min(duration, 600);
        }
        mScroller.startScroll(mScrollX, 0, deltaX, 0, duration);
        invalidate();
    }

    public void enterEditMode() {
        for (int i = freeLayout.getChildCount() - 1; i >= 0; i--) {
            View child = freeLayout.getChildAt(i);
            if (child instanceof SpriteView) {
                ((SpriteView) child).refreshEditState();
            }
        }
    }

    public void exitEditMode() {
        for (int i = freeLayout.getChildCount() - 1; i >= 0; i--) {
            View child = freeLayout.getChildAt(i);
            if (child instanceof SpriteView) {
                ((SpriteView) child).refreshNonEditState();
            }
        }
    }

    public boolean isDragging() {
        return isDragging;
    }

    protected void cancelDrag() {
        isDragging = false;
    }

    public int getContentWidth() {
        return freeLayout.getScreen().getWidth();
    }

    /**
     * Rounds the screen width divided by the scene width up, and caches the result on the first
     * call; for example, 2000 / 720 is 2 with remainder 560, so there are 3 pages.
     */
    public int getPageCount() {
        if (pageCount == -1) {
            pageCount = freeLayout.getScreen().getWidth() / sceneScreen.getScene().getWidth();
            if (freeLayout.getScreen().getWidth() % sceneScreen.getScene().getWidth() > 0) {
                pageCount++;
            }
        }
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        freeLayout = (FreeLayout) findViewById(R.id.freeLayout);
        mScroller = new Scroller(mContext, new EaseOutCubicInterpolator(this));
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean rtn = true;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE && this.isDragging) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                touchDownX = x;
                touchDownY = y;
                this.activePointerId = event.getPointerId(0);
                obtainVelocityTracker();
                velocityTracker.addMovement(event);
                this.isDragging = mScroller.isFinished() ? false : true;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.isDragging = false;
                activePointerId = -1;
                break;
        }
        if (!this.isDragging && !this.sceneScreen.isScaleInProgress()) {
            rtn = false;
        }
        return rtn;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        sceneScreen.syncScrollOffsets();
    }

    public void onStart() {
        notifyPagesState(2);
    }

    public void onStop() {
        notifyPagesState(3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (sceneScreen.isScaleInProgress()) {
            return true;
        }
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    isDragging = true;
                    post(new ScrollDisallowRunnable(this));
                }
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    checkStartDrag(ev);
                }
                if (activePointerId != -1) {
                    int activePointerIndex = ev.findPointerIndex(activePointerId);
                    if (activePointerIndex != -1) {
                        float x = ev.getX(activePointerIndex);
                        float y = ev.getY(activePointerIndex);
                        int diffX = (int) (touchDownX - x);
                        if (isDragging) {
                            touchDownX = x;
                            touchDownY = y;
                            if (DeviceConfig.supportsPropertyAnimation()) {
                                setScrollX(mScrollX + diffX);
                            } else {
                                scrollTo(mScrollX + diffX, mScrollY);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    endDrag();
                }
                break;
            // Only the lift of the pointer at index 0 ends the drag; other pointers lifting are
            // ignored.
            case MotionEvent.ACTION_POINTER_UP:
                if (isDragging && ev.getActionIndex() == 0) {
                    endDrag();
                    break;
                }
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            releaseVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (x < 0) {
            x = 0;
        } else if (x > getMaxScrollX()) {
            x = getMaxScrollX();
        }
        super.scrollTo(x, y);
    }
}

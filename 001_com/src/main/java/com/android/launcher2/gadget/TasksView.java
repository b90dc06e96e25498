/*
 * Paged view of task items built on ScreenView that adds vertical swipes on the pressed item. A
 * TaskItemView reports itself through setPressedItem on touch-down. Once a move is mostly
 * vertical, this view takes over the gesture and drags the item with a resisting offset. On
 * release it removes the task if the item was swiped up past half the view height, or toggles the
 * task's lock if it was swiped down that far. Pages are rebuilt from the TaskListAdapter given to
 * setAdapter, the ItemLoader from setTaskModel performs removal and lock changes, and pause and
 * resume switch swipe handling off and on.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class TasksView extends miui.mihome.widget.ScreenView {
    private TaskListAdapter adapter;
    private ItemLoader taskModel;
    /**
     * True from the move that starts a vertical swipe until the next up or cancel; while it is
     * set, moves drag the pressed item instead of scrolling the pages.
     */
    boolean dragging;
    /**
     * Set by pause and cleared by resume; while true, touches go straight to ScreenView and no
     * swipe can start.
     */
    private boolean paused;
    private TaskItemView pressedItem;
    private int touchSlop;
    private int maxUpOffset;
    private int maxDownOffset;
    public int swipeThreshold;
    private float swipeRatio = 0.5F;

    public TasksView(Context context) {
        super(context);
    }

    public TasksView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public TasksView(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
    }

    /**
     * A downward swipe lands here: the loader toggles the task's lock, and the item is redrawn so
     * its lock flag appears or disappears.
     */
    private void dismissTask(TaskItemView taskitemview) {
        taskModel.toggleLock(taskitemview.taskInfo);
        taskitemview.invalidate();
    }

    private boolean isVerticalSwipe(MotionEvent motionevent) {
        // lastMotionX and lastMotionY are inherited from ScreenView, and the slop grows with the
        // pointer count. Example: dx 20, dy 30, slop 16, one pointer gives 30 > 10 and 30 > 16,
        // which is a vertical swipe; dy 15 is not.
        float f = Math.abs(motionevent.getX(0) - lastMotionX);
        float f1 = Math.abs(motionevent.getY(0) - lastMotionY);
        return f1 > f * swipeRatio && f1 > touchSlop * motionevent.getPointerCount();
    }

    private void removeTask() {
        TaskItemView taskitemview = pressedItem;
        // The index is taken before the loader drops the task; if the item is not among the
        // screens, the task still leaves the loader but no view changes.
        int i = indexOfTaskView(pressedItem);
        taskModel.removeTask(taskitemview.taskInfo);
        if (i != -1) {
            removeScreen(i);
            adapter.notifyDataSetChanged();
            // Each screen after the removed one slides in from one screen width to the right over
            // 150 ms to close the gap.
            while (i < getScreenCount()) {
                View view = getScreen(i);
                TranslateAnimation anim = new TranslateAnimation(screenWidth, 0.0F, 0.0F, 0.0F);
                anim.setDuration(150L);
                view.setAnimation(anim);
                anim.startNow();
                i++;
            }
            ((TaskManagerView) this.getParent()).notifyDismissed();
        }
    }

    private void reloadViews() {
        // The current page is kept so it can be restored after every page is rebuilt, clamped to
        // the last page: page 5 with 3 pages left becomes page 2.
        int i = getCurrentScreenIndex();
        removeAllScreens();
        if (adapter != null) {
            int j = adapter.getCount();
            for (int k = 0; k < j; k++) {
                addView(adapter.getView(k, null, this));
            }

            if (i >= 0) {
                int width;
                if (i > getScreenCount() - 1) {
                    width = getScreenCount() - 1;
                } else {
                    width = i;
                }
                setCurrentScreen(width);
            }
        }
    }

    private int indexOfTaskView(View view) {
        int i = getScreenCount();
        for (int j = 0; j < i; j++) {
            if (getScreen(j) == view) {
                return j;
            }
        }
        return -1;
    }

    public void setAdapter(TaskListAdapter adapter) {
        this.adapter = adapter;
        reloadViews();
    }

    public void setPressedItem(TaskItemView pressedItem) {
        this.pressedItem = pressedItem;
    }

    public void setTaskModel(ItemLoader model) {
        taskModel = model;
    }

    public void pause() {
        paused = true;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        setScrollWholeScreen(true);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        boolean flag;
        if (paused) {
            flag = false;
        } else {
            switch (motionevent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Returning true takes the rest of the gesture away from the child, and
                    // dragging lets onTouchEvent carry on the swipe.
                    if (pressedItem != null && getTouchState() == 0 && isVerticalSwipe(motionevent)) {
                        dragging = true;
                        flag = true;
                    } else {
                        flag = super.onInterceptTouchEvent(motionevent);
                    }
                    break;
                default:
                    flag = super.onInterceptTouchEvent(motionevent);
                    break;
            }
        }
        return flag;


    }

    protected void onSizeChanged(int i, int j, int k, int l) {
        super.onSizeChanged(i, j, k, l);
        // Limits are set only on the first layout with a real height; a height of 400 gives drag
        // limits of -400 and 400 and a swipe threshold of 200.
        if (l == 0 && j != 0) {
            maxUpOffset = -j;
            maxDownOffset = j;
            swipeThreshold = j / 2;
        }
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        if (paused) {
            boolean flag1 = super.onTouchEvent(motionevent);
            return flag1;
        }
        switch (motionevent.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressedItem != null) {
                    // A swipe can also be recognised here if the intercept did not catch it;
                    // cancelling the long press keeps a drag from also firing it.
                    if (getTouchState() == 0 && isVerticalSwipe(motionevent)) {
                        dragging = true;
                        cancelLongPress();
                    }
                    if (dragging) {
                        float f = motionevent.getY() - lastMotionY;
                        // Resist dragging beyond the view height
                        if (f > (float) maxDownOffset) {
                            // Past a limit only a fifth of the extra distance counts; with a limit
                            // of 400, a 500 px drag moves the item 420 px.
                            f = (float) maxDownOffset + (f - (float) maxDownOffset) / 5F;
                        } else if (f < (float) maxUpOffset) {
                            f = (float) maxUpOffset + (f - (float) maxUpOffset) / 5F;
                        }
                        // Each move starts an animation from the current offset back to zero and
                        // stores the offset; downward offsets return over 500 ms, upward ones over
                        // 100 ms.
                        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, f, 0.0F);
                        if (f > 0.0F) {
                            translateanimation.setDuration(500L);
                        } else {
                            translateanimation.setDuration(100L);
                        }
                        translateanimation.setInterpolator(new AccelerateInterpolator());
                        pressedItem.setAnimation(translateanimation);
                        translateanimation.startNow();
                        pressedItem.setTranslationY(f);
                        pressedItem.invalidate(0, -(int) f, pressedItem.getWidth(), (int) f);
                        invalidate();
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float f1 = motionevent.getY() - lastMotionY;
                    boolean flag = false;
                    // With a threshold of 200, a release at -250 removes the task, one at 220
                    // toggles its lock, and one at 100 does neither; only removal skips the
                    // snap-back below.
                    if (f1 <= (float) (-swipeThreshold)) {
                        removeTask();
                        flag = true;
                    } else if (f1 >= (float) swipeThreshold) {
                        dismissTask(pressedItem);
                    }
                    if (!flag) {
                        pressedItem.setTranslationY(0.0F);
                        pressedItem.invalidate();
                        // The item's on-screen top position is the starting point of the snap-back
                        // animation.
                        int ai[] = new int[2];
                        pressedItem.getLocationOnScreen(ai);
                        TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, 0.0F, ai[1], 0.0F);
                        translateanimation1.setDuration(100L);
                        translateanimation1.setInterpolator(new DecelerateInterpolator());
                        pressedItem.setAnimation(translateanimation1);
                        translateanimation1.startNow();
                        AlphaAnimation alphaanimation = new AlphaAnimation(0.1F, 1.0F);
                        alphaanimation.setDuration(100L);
                        alphaanimation.setInterpolator(new LinearInterpolator());
                        alphaanimation.start();
                    }
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(motionevent);
    }

    public void resume() {
        paused = false;
    }
}

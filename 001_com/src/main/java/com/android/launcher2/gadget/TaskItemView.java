/*
 * Shows one recent task as a label with its icon above it, sized to a quarter of the offered
 * width, and draws a lock flag over the icon while the task is locked. Items are built through
 * create, report touch-downs to their TasksView parent as the pressed item, and keep a vertical
 * offset that TasksView sets during a swipe.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import miui.mihome.listener.ResourceHelper;

public class TaskItemView extends TextView {
    private Drawable lockFlagDrawable;
    private Drawable lockTipDrawable;
    /**
     * Own offset, kept apart from the View property; setTranslationY only stores it and
     * getTranslationY reads it back.
     */
    private float translationY;
    TaskInfo taskInfo;
    private Drawable unlockTipDrawable;

    public TaskItemView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public TaskItemView(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
    }

    public static TaskItemView create(Context context, TaskInfo taskinfo) {
        TaskItemView taskitemview = (TaskItemView) LayoutInflater.from(context).inflate(com.miui.mihome2.R.layout.task_item_view, null);
        taskitemview.taskInfo = taskinfo;
        Drawable drawable = taskinfo.getIcon();
        // Every icon gets the shared ResourceHelper icon size; the tip and flag drawables get
        // their bounds only later, in onSizeChanged.
        drawable.setBounds(0, 0, ResourceHelper.iconWidth, ResourceHelper.iconHeight);
        taskitemview.setCompoundDrawables(null, drawable, null, null);
        taskitemview.setText(taskinfo.getLabel());
        taskitemview.lockTipDrawable = context.getResources().getDrawable(com.miui.mihome2.R.drawable.recent_task_lock_tip);
        taskitemview.unlockTipDrawable = context.getResources().getDrawable(com.miui.mihome2.R.drawable.recent_task_unlock_tip);
        taskitemview.lockFlagDrawable = context.getResources().getDrawable(com.miui.mihome2.R.drawable.recent_task_lock_flag);
        return taskitemview;
    }

    public float getTranslationY() {
        return translationY;
    }

    protected void onDraw(Canvas canvas) {
        canvas.translate(0.0F, -getTranslationY());
        canvas.translate(0.0F, getTranslationY());
        super.onDraw(canvas);
        if (taskInfo.locked) {
            lockFlagDrawable.draw(canvas);
        }
    }

    protected void onMeasure(int i, int j) {
        // 0x40000000 is MeasureSpec.EXACTLY, so each item is exactly a quarter of the offered
        // width, for example 180 px out of 720; the height spec is passed on unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(i) / 4, 0x40000000), j);
    }

    protected void onSizeChanged(int i, int j, int k, int l) {
        super.onSizeChanged(i, j, k, l);
        // An old width of zero means the first layout, so bounds are set once. Example: width 180
        // and a 40 px tip put the tip's left edge at 70; a 96 px icon and a 24 px flag put the
        // flag at (int)(180 - 84 / 2.5 - 24) = 122.
        if (k == 0) {
            int i1 = (i - lockTipDrawable.getIntrinsicWidth()) / 2;
            int j1 = (getCompoundPaddingTop() - lockTipDrawable.getIntrinsicHeight()) / 2;
            Rect rect = new Rect(i1, j1, lockTipDrawable.getIntrinsicWidth() + i1, lockTipDrawable.getIntrinsicHeight() + j1);
            lockTipDrawable.setBounds(rect);
            unlockTipDrawable.setBounds(rect);
            int k1 = (int) (i - (i - getCompoundDrawables()[1].getBounds().width()) / 2.5F - lockFlagDrawable.getIntrinsicWidth());
            lockFlagDrawable.setBounds(k1, 0, k1 + lockFlagDrawable.getIntrinsicWidth(), lockFlagDrawable.getIntrinsicHeight());
        }
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        // Action 0 is ACTION_DOWN; the cast requires the parent to be a TasksView, which uses the
        // pressed item to decide what a vertical swipe moves.
        if (motionevent.getAction() == 0) {
            ((TasksView) getParent()).setPressedItem(this);
        }
        return super.onTouchEvent(motionevent);
    }

    public void setScaleX(float f) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).invalidate();
        }
    }

    public void setTranslationY(float f) {
        translationY = f;
    }
}

package com.android.launcher2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.miui.home.config.SdkUtils;

/**
 * Floating copy of a dragged view that draws its content directly, follows the touch point, and
 * animates to a drop target before leaving the drag layer. Before Honeycomb the transform setters
 * do nothing and the getters report identity values.
 */
public class DragView extends View implements OnViewAnimatedListener
{
    private Paint mPaint;
    private int[] parentOffset = {
        0, 0
    };
    boolean shouldRemoveOnEnd;
    private float tmpPoint[] = {
        0.0F, 0.0F
    };
    private ViewGroup dragLayer;
    private boolean hasDrawn;
    private boolean mRemoving;
    private boolean dropped;
    private int animationDelay;
    private View dropTarget;
    private float overrideScale;
    private ViewActionListener currentFolder;
    private Interpolator interpolator;
    private boolean deferRemoval;
    private int dropAnimMaxDuration;
    private int dropAnimMinDuration;
    private int dropAnimMaxDist;
    private Runnable removeAction;
    private ItemInfo dragSource;
    private Bitmap bitmap;
    private View content;
    private boolean drawContentOnly;
    float scale;
    int registrationX;
    int registrationY;
    ValueAnimator animator;
    Runnable onDropRunnable;

    public DragView(ViewGroup viewgroup, View view, Bitmap bitmap1, ItemInfo itemInfo, int i, int j, int k, int l, int _x, int _y, float f, float f1, int i1, boolean flag)
    {
        super(viewgroup.getContext());
        hasDrawn = false;
        mRemoving = false;
        dropped = false;
        onDropRunnable = null;
        currentFolder = null;
        interpolator = new DecelerateInterpolator(1.5F);
        animator = null;
        dropTarget = null;
        // NaN marks "no override"; animateToPosition tests it with Float.isNaN, since NaN never
        // equals itself.
        overrideScale = (0.0F / 0.0F);
        shouldRemoveOnEnd = true;
        deferRemoval = true;
        removeAction = null;
        dragLayer = viewgroup;
        bitmap = bitmap1;
        dragSource = itemInfo;
        animationDelay = i1;
        drawContentOnly = flag;
        Resources resources = getResources();
        // The configured integer is on a 0 to 255 scale, so 204 gives 0.8.
        float f2 = (float)resources.getInteger(com.miui.mihome2.R.integer.config_dragViewAlpha) / 255F;
        setScaleX(f);
        setScaleY(f);
        float f3;
        // Zero means use the configured drag scale. With f 1.0 and a scale of 1.2, scale becomes
        // 1.2.
        if (f1 == 0.0F)
        {
            f3 = resources.getFraction(com.miui.mihome2.R.fraction.config_dragViewScale, 1, 1);
        }
        else
        {
            f3 = f1;
        }
        scale = f * f3;
        animator = new ValueAnimator();
        animator.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime));
        animator.setFloatValues(new float[] {
            0.0F, 1.0F
        });
        animator.addUpdateListener(new DragScaleListener(this, f, f2, flag, k, i, l, j));
        animator.start();
        dropAnimMaxDuration = resources.getInteger(com.miui.mihome2.R.integer.config_dropAnimMaxDuration);
        dropAnimMinDuration = resources.getInteger(com.miui.mihome2.R.integer.config_dropAnimMinDuration);
        dropAnimMaxDist = resources.getInteger(com.miui.mihome2.R.integer.config_dropAnimMaxDist);
        content = view;
        registrationX = _x;
        registrationY = _y;
        // This offset is subtracted from every destination in animateToPosition, so it must be
        // filled before any drop.
        if (view instanceof OffsetProvider)
        {
            ((OffsetProvider)content).fillOffset(parentOffset);
        }
        else
        {
            parentOffset[0] = 0;
            parentOffset[1] = 0;
        }
        // 2 is View.LAYER_TYPE_HARDWARE; the override makes this a no-op before Honeycomb.
        setLayerType(2, null);
    }

    public View getContent()
    {
        return content;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public ItemInfo getDragSource()
    {
        return dragSource;
    }

    public int getRegistrationX()
    {
        return registrationX;
    }

    public int getRegistrationY()
    {
        return registrationY;
    }

    public void setOverrideScale(float f)
    {
        overrideScale = f;
    }

    @Override
    protected void onMeasure(int i, int j)
    {
        // The content must already be measured, or the drag view gets a zero size.
        setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        hasDrawn = true;
        if (!drawContentOnly || !(content instanceof AbstractIconView))
        {
            content.draw(canvas);
        }
        else
        {
            // The title is hidden and dimmed only for this draw and then restored, so the source
            // icon keeps its own state.
            AbstractIconView _content = (AbstractIconView)content;
            boolean titleHidden = _content.isTitleHidden();
            boolean titleDimmed = _content.isTitleDimmed();
            _content.setTitleHidden(true);
            _content.setTitleDimmed(true);
            content.draw(canvas);
            _content.setTitleHidden(titleHidden);
            _content.setTitleDimmed(titleDimmed);
        }
    }

    public boolean isDrawn()
    {
        return hasDrawn;
    }

    @Override
    public void setAlpha(float f)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setAlpha(f);
        if (mPaint == null)
            mPaint = new Paint();
        // Alpha 0.5 gives a paint alpha of 127 after truncation.
        mPaint.setAlpha((int)(255F * f));
        invalidate();
    }

    public void show(int i, int j)
    {
        dragLayer.addView(this);
        placeAt(i, j);
    }

    void placeAt(int i, int j)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
        {
            // Places the registration point under (i, j): a touch at x 300 with registrationX 40
            // gives translation 260. Once the view has moved, later moves lag 15 ms per delay
            // step, e.g. 30 ms for a delay of 2.
            if (animationDelay != 0 && (getTranslationX() != 0.0F || getTranslationY() != 0.0F))
                postDelayed(new DelayedPlacement(this, i, j), (long)(15 * animationDelay));
            else
            {
                setTranslationX(i - registrationX);
                setTranslationY(j - registrationY);
            }
        }
        else
        if ((dragLayer instanceof DragLayer))
        {
            // Before Honeycomb translation is ignored, so position goes through layout params, and
            // only when the parent is a DragLayer.
            CellLayoutParams layoutparams = new CellLayoutParams(0, 0);
            layoutparams.width = content.getWidth();
            layoutparams.height = content.getHeight();
            layoutparams.x = i - registrationX;
            layoutparams.y = j - registrationY;
            layoutparams.isLocked = true;
            setLayoutParams(layoutparams);
        }
    }

    /**
     * Must be called at most once; the assert only fires when assertions are enabled.
     */
    void markRemoving()
    {
        boolean flag;
        if (!mRemoving)
            flag = true;
        else
            flag = false;
        assert flag;
        mRemoving = true;
    }

    boolean isRemoving()
    {
        return mRemoving;
    }

    void setRemoveAction(Runnable runnable)
    {
        removeAction = runnable;
    }

    void markDropped()
    {
        dropped = true;
    }

    boolean isDropped()
    {
        return dropped;
    }

    boolean isAnimationEnabled()
    {
        return com.miui.home.util.DeviceUtils.isAnimationEnabled();
    }

    /** A drag view handed on to another parent (or none) is not removed from the drag layer. */
    void setParent(ViewGroup parent)
    {
        dragLayer = parent;
    }

    /**
     * Expects markRemoving first. Clearing dragLayer keeps a second call from removing the view
     * again, and removeAction runs at most once. 0 is View.VISIBLE.
     */
    void remove()
    {
        boolean flag;
        if (mRemoving)
            flag = true;
        else
            flag = false;
        assert flag;
        if (dragLayer != null)
        {
            dragLayer.removeView(this);
            dragLayer = null;
        }
        if ((dropTarget instanceof ScreenItem))
            ((ScreenItem)dropTarget).setItemInfo(null);
        if (dropTarget != null)
            dropTarget.setVisibility(0);
        if (removeAction != null)
        {
            removeAction.run();
            removeAction = null;
        }
    }

    /**
     * onDropRunnable runs before the content goes back to the folder. The view is removed here
     * only when deferRemoval is set; otherwise the caller must call remove().
     */
    final void finishDrop()
    {
        content.setVisibility(0);
        if (onDropRunnable != null)
            onDropRunnable.run();
        if (currentFolder != null)
        {
            currentFolder.attachView(content);
            currentFolder.setShown(false);
        }
        if (deferRemoval)
            remove();
    }

    /**
     * flag binds the target to this view and forces a layout pass, flag1 starts the move, and
     * flag2 makes it fade out centred on the target.
     */
    private void updateTarget(View view, float afloat[], int i, boolean flag, boolean flag1, boolean flag2)
    {
        ScreenItem screenitem;
        ViewActionListener viewactionlistener;
        boolean flag3;
        if ((view instanceof ScreenItem))
            screenitem = (ScreenItem)view;
        else
            screenitem = null;
        // A null view keeps the current target. Switching restores the old target before the new
        // one is hidden.
        if (view != null && dropTarget != view)
        {
            if ((dropTarget instanceof ScreenItem))
                ((ScreenItem)dropTarget).setItemInfo(null);
            if (dropTarget != null)
                dropTarget.setVisibility(0);
            dropTarget = view;
        }
        flag3 = false;
        if (flag)
        {
            if (screenitem != null)
            {
                screenitem.setItemInfo(this);
                flag3 = screenitem.isInvalidated();
                // Drag is off during the layout pass, then set to the isInvalidated() value read
                // after binding.
                screenitem.setDragEnabled(false);
            }
            Launcher.measureAndLayout(getRootView());
            if (screenitem != null)
                screenitem.setDragEnabled(flag3);
        }
        if (view == null)
            viewactionlistener = null;
        else
        if ((view.getParent() instanceof ViewActionListener))
            viewactionlistener = (ViewActionListener)view.getParent();
        else
            viewactionlistener = null;
        // A folder parent is shown only when no folder was current; moving to another folder hides
        // the previous one.
        if (viewactionlistener != null)
            if (currentFolder != null)
            {
                if (currentFolder != viewactionlistener)
                {
                    currentFolder.setShown(false);
                    currentFolder = viewactionlistener;
                }
            }
            else
                viewactionlistener.setShown(true);
        // A null view keeps the current folder; otherwise it becomes null whenever the view has no
        // ViewActionListener parent, and the previous folder is hidden.
        if (view != null)
        {
            if (viewactionlistener == null && currentFolder != null)
                currentFolder.setShown(false);
            currentFolder = viewactionlistener;
        }
        // 4 is View.INVISIBLE; remove() makes the target visible again.
        if (view != null)
            view.setVisibility(4);
        if (flag1)
            animateToPosition(view, afloat, i, flag2, true);
    }

    private void animateToPosition(View view, float position[], int duration, boolean flag, boolean flag1)
    {
        float afloat[];
        float scaleX;
        float f2;
        float f3;
        float f4;
        float f5;
        // With an explicit point the scale stays 1. Otherwise the target's position relative to
        // the drag layer is written into tmpPoint, which is reused across calls.
        if (position != null)
            afloat = position;
        else
            afloat = tmpPoint;
        scaleX = getScaleX();
        if (position != null)
            f2 = 1.0F;
        else
            f2 = Utilities.getRelativeScaleAndOffset(view, dragLayer, afloat, !Launcher.isRestarting(), true);
        if (Float.isNaN(overrideScale))
            f3 = f2;
        else
            f3 = overrideScale;
        f4 = getAlpha();
        if (flag)
            f5 = 0.0F;
        else
            f5 = 1.0F;
        afloat[0] = afloat[0] - (float)parentOffset[0];
        afloat[1] = afloat[1] - (float)parentOffset[1];
        // Shifts from this view's content offset to the target's, so both frames line up.
        if ((dropTarget instanceof OffsetProvider))
        {
            int ai[] = {
                0, 0
            };
            ((OffsetProvider)dropTarget).fillOffset(ai);
            afloat[0] = afloat[0] + (float)ai[0];
            afloat[1] = afloat[1] + (float)ai[1];
        }
        if (flag)
            if (dropTarget != null)
            {
                // Centres on the target: a 120 wide target and a 96 wide view add 12.
                afloat[0] = afloat[0] + (float)((dropTarget.getWidth() - getWidth()) / 2);
                afloat[1] = afloat[1] + (float)((dropTarget.getHeight() - getHeight()) / 2);
            }
        float f6 = getTranslationX();
        float f7 = getTranslationY();
        float f8 = afloat[0];
        float f9 = afloat[1];
        float f10 = (float)Math.sqrt(Math.pow(f8 - f6, 2D) + Math.pow(f9 - f7, 2D));
        int _duration;
        // -1 derives the duration from distance. With max 300 ms, max distance 600 and distance
        // 300, DecelerateInterpolator(1.5) gives 1 - 0.5^3 = 0.875, so 262 ms, never below the
        // minimum.
        if (duration == -1)
        {
            int maxDuration = dropAnimMaxDuration;
            if (f10 < (float)dropAnimMaxDist)
                maxDuration = (int)((float)dropAnimMaxDuration * interpolator.getInterpolation(f10 / (float)dropAnimMaxDist));
            _duration = Math.max(maxDuration, dropAnimMinDuration);
        }
        else
        {
            _duration = duration;
        }
        if (animator != null)
        {
            // The field is cleared first, so isAnimating() already reads false while cancel runs.
            ValueAnimator animator = this.animator;
            this.animator = null;
            animator.cancel();
        }
        int j = 0;
        // A delay of 2 gives a 100 ms start delay.
        if (flag1)
            j = animationDelay * 50;
        animator = new ValueAnimator();
        animator.setInterpolator(interpolator);
        animator.setDuration(_duration);
        animator.setStartDelay(j);
        animator.setFloatValues(new float[] {
            0.0F, 1.0F
        });
        animator.addUpdateListener(new DragMoveListener(this, f6, f8, f7, f9, scaleX, f3, f5, f4));
        animator.addListener(new DragPositionListener(this, f6, f7, view, position, duration, flag));
        // Before Honeycomb nothing animates and the drop finishes at once.
        if (SdkUtils.isHoneycombOrLaterCompat())
            animator.start();
        else
            finishDrop();
    }

    public boolean isAnimating()
    {
        return animator != null && animator.isStarted();
    }

    /**
     * Only the first removal request wins; later ones return false and keep the first
     * onDropRunnable.
     */
    private boolean beginRemoval(Runnable runnable)
    {
        boolean flag;
        if (!isRemoving())
        {
            onDropRunnable = runnable;
            markRemoving();
            flag = true;
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    public boolean animateDrop(View view, Runnable runnable, int i)
    {
        return animateToView(view, runnable, i, true, true);
    }

    public boolean animateToView(View view, Runnable runnable, int i, boolean flag, boolean flag1)
    {
        // Set before the check, so it changes even when this call returns false.
        deferRemoval = flag1;
        boolean flag2;
        if (beginRemoval(runnable))
        {
            updateTarget(view, null, i, flag, true, false);
            flag2 = true;
        }
        else
        {
            flag2 = false;
        }
        return flag2;
    }

    public boolean animateBack(View view, Runnable runnable, int i)
    {
        boolean flag;
        if (beginRemoval(runnable))
        {
            updateTarget(view, null, i, true, true, true);
            flag = true;
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Shrinks from the current scale to 90 percent, e.g. 1.2 to 1.08. A local animator is used, so
     * the field and isAnimating() are unaffected.
     */
    public boolean scaleOutAndRemove(Runnable runnable)
    {
        boolean flag;
        if (!isRemoving())
        {
            onDropRunnable = runnable;
            markRemoving();
            float f = getScaleX();
            float f2 = f * 0.9F;
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(100L);
            animator.setFloatValues(new float[] {
                f, f2
            });
            animator.addUpdateListener(new DragFadeListener(this, f2, f));
            animator.addListener(new DragEndListener(this));
            animator.start();
            flag = true;
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Records the target with no layout pass and no animation.
     */
    public void setDropTarget(View view)
    {
        updateTarget(view, null, -1, false, false, false);
    }

    @Override
    public void onViewAnimated(View view)
    {
        // Ignored until a removal has begun.
        if (isRemoving())
            updateTarget(view, null, -1, false, true, false);
    }

    public void moveToPoint(float[] af)
    {
        if (isRemoving())
            updateTarget(null, af, -1, false, true, false);
    }

    @Override
    public void setScaleX(float f)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setScaleX(f);
    }

    @Override
    public void setScaleY(float f)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setScaleY(f);
    }

    @Override
    public void setLayerType(int i, Paint paint)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setLayerType(i, paint);
    }

    @Override
    public void setPivotX(float f)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setPivotX(f);
    }

    @Override
    public void setPivotY(float f)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setPivotY(f);
    }

    /**
     * Before Honeycomb these report scale 1, alpha 1 and translation 0.
     */
    @Override
    public float getScaleX()
    {
        float f;
        if (SdkUtils.isHoneycombOrLaterCompat())
            f = super.getScaleX();
        else
            f = 1.0F;
        return f;
    }

    @Override
    public float getScaleY()
    {
        float f;
        if (SdkUtils.isHoneycombOrLaterCompat())
            f = super.getScaleY();
        else
            f = 1.0F;
        return f;
    }

    @Override
    public float getAlpha()
    {
        float f;
        if (SdkUtils.isHoneycombOrLaterCompat())
            f = super.getAlpha();
        else
            f = 1.0F;
        return f;
    }

    @Override
    public float getTranslationX()
    {
        float f;
        if (SdkUtils.isHoneycombOrLaterCompat())
            f = super.getTranslationX();
        else
            f = 0.0F;
        return f;
    }

    @Override
    public float getTranslationY()
    {
        float f;
        if (SdkUtils.isHoneycombOrLaterCompat())
            f = super.getTranslationY();
        else
            f = 0.0F;
        return f;
    }

    @Override
    public void setTranslationX(float f)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setTranslationX(f);
    }

    @Override
    public void setTranslationY(float f)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setTranslationY(f);
    }

    public float getScale()
    {
        return scale;
    }
}

/*
 * Floating view that draws a dragged item's content view inside a drag layer, follows the finger,
 * and at the end animates onto a target view or point, or shrinks away, before detaching itself.
 * The constructor starts a scale-in animator and reads the drop timing config. show adds the view
 * to the layer, and placeAt keeps its registration point under the touch. animateDrop,
 * animateToView and animateBack begin removal through the mRemoving flag, then go through
 * updateTarget, which swaps the drop target and its folder, and animateToPosition, which builds
 * the move animator. scaleOutAndRemove instead shrinks the view with its own animator. finishDrop
 * runs the caller's runnable, hands the content to the folder and, when removal is deferred to it,
 * calls remove, which restores the target. Before Honeycomb the transform getters and setters are
 * stubbed, and animateToPosition finishes the drop at once without animating.
 */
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

public class DragView extends View implements OnViewAnimatedListener
{
    /**
     * Created lazily by setAlpha and holds the last alpha on a 0 to 255 scale.
     */
    private Paint mPaint;
    /**
     * Offset reported by an OffsetProvider content view. animateToPosition subtracts it from every
     * drop destination so the content, not its frame, lands on the target; it is zero for other
     * content.
     */
    private int[] parentOffset = {
        0, 0
    };
    boolean shouldRemoveOnEnd;
    /**
     * Scratch destination that Utilities.getRelativeScaleAndOffset fills when a drop has no
     * explicit point; it is reused across drops.
     */
    private float tmpPoint[] = {
        0.0F, 0.0F
    };
    /**
     * Parent the view is added to and removed from. remove clears it, and setParent can replace
     * it.
     */
    private ViewGroup dragLayer;
    private boolean hasDrawn;
    /**
     * Set by markRemoving when a drop or scale-out begins; the start methods check it to refuse a
     * second start.
     */
    private boolean mRemoving;
    private boolean dropped;
    /**
     * Step count that slows tracking: each step adds 15 ms to a delayed move in placeAt and 50 ms
     * to a drop animation's start delay.
     */
    private int animationDelay;
    /**
     * View the drag is currently aimed at. updateTarget hides it and may bind its item info to
     * this view, and remove undoes both.
     */
    private View dropTarget;
    /**
     * NaN, set in the constructor, means no override; any other value set through setOverrideScale
     * replaces the target scale computed in animateToPosition.
     */
    private float overrideScale;
    /**
     * Listener-type parent of the drop target. It is shown while aimed at, and finishDrop gives it
     * the content view and hides it.
     */
    private ViewActionListener currentFolder;
    private Interpolator interpolator;
    /**
     * When true, finishDrop calls remove; animateToView with removeWhenDone false leaves the view
     * attached after the drop.
     */
    private boolean deferRemoval;
    /**
     * Bounds for the distance-based drop duration, worked through in animateToPosition.
     */
    private int dropAnimMaxDuration;
    private int dropAnimMinDuration;
    private int dropAnimMaxDist;
    /**
     * Runs from remove after the view is detached and the target restored, then is cleared.
     */
    private Runnable removeAction;
    private ItemInfo dragSource;
    private Bitmap bitmap;
    private View content;
    private boolean drawContentOnly;
    /**
     * initialScale times the drag scale, kept for getScale; this class does not apply it to the
     * view.
     */
    float scale;
    int registrationX;
    int registrationY;
    /**
     * Holds the scale-in or the drop animator. isAnimating reads it, and animateToPosition cancels
     * it before starting another.
     */
    ValueAnimator animator;
    /**
     * Set by beginRemoval or scaleOutAndRemove and run by finishDrop.
     */
    Runnable onDropRunnable;

    /**
     * top, bottom, left and right go only to the scale-in listener. _x and _y are the registration
     * point: the offset inside this view that placeAt keeps under the touch.
     */
    public DragView(ViewGroup layer, View view, Bitmap viewBitmap, ItemInfo itemInfo, int top, int bottom, int left, int right, int _x, int _y, float initialScale, float requestedScale, int delay, boolean contentOnly)
    {
        super(layer.getContext());
        hasDrawn = false;
        mRemoving = false;
        dropped = false;
        onDropRunnable = null;
        currentFolder = null;
        interpolator = new DecelerateInterpolator(1.5F);
        animator = null;
        dropTarget = null;
        overrideScale = (0.0F / 0.0F);
        shouldRemoveOnEnd = true;
        deferRemoval = true;
        removeAction = null;
        dragLayer = layer;
        bitmap = viewBitmap;
        dragSource = itemInfo;
        animationDelay = delay;
        drawContentOnly = contentOnly;
        Resources resources = getResources();
        // The config alpha is stored on a 0 to 255 scale and converted to 0 to 1, so 204 becomes
        // 0.8.
        float dragAlpha = (float)resources.getInteger(com.miui.mihome2.R.integer.config_dragViewAlpha) / 255F;
        setScaleX(initialScale);
        setScaleY(initialScale);
        float dragScale;
        // Zero means use the configured drag scale. With initialScale 1.0 and a scale of 1.2,
        // scale becomes 1.2.
        if (requestedScale == 0.0F)
        {
            dragScale = resources.getFraction(com.miui.mihome2.R.fraction.config_dragViewScale, 1, 1);
        }
        else
        {
            dragScale = requestedScale;
        }
        scale = initialScale * dragScale;
        // Scale-in animator that runs from 0 to 1 over the platform's short animation time, with
        // DragScaleListener given the starting scale, alpha and bounds. It is kept in the field so
        // a drop started early cancels it.
        animator = new ValueAnimator();
        animator.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime));
        animator.setFloatValues(new float[] {
            0.0F, 1.0F
        });
        animator.addUpdateListener(new DragScaleListener(this, initialScale, dragAlpha, contentOnly, left, top, right, bottom));
        animator.start();
        dropAnimMaxDuration = resources.getInteger(com.miui.mihome2.R.integer.config_dropAnimMaxDuration);
        dropAnimMinDuration = resources.getInteger(com.miui.mihome2.R.integer.config_dropAnimMinDuration);
        dropAnimMaxDist = resources.getInteger(com.miui.mihome2.R.integer.config_dropAnimMaxDist);
        content = view;
        registrationX = _x;
        registrationY = _y;
        // Content that reports an offset fills parentOffset directly; the else branch resets it
        // for any other content.
        if (view instanceof OffsetProvider)
        {
            ((OffsetProvider)content).fillOffset(parentOffset);
        }
        else
        {
            parentOffset[0] = 0;
            parentOffset[1] = 0;
        }
        // The override makes this a no-op before Honeycomb.
        setLayerType(LAYER_TYPE_HARDWARE, null);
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

    public void setOverrideScale(float scale)
    {
        overrideScale = scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size follows the content's measured size whatever the specs ask, so the content must
        // already be measured.
        setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        hasDrawn = true;
        // The content is drawn as is unless content-only drawing was asked for and the content is
        // an icon view.
        if (!drawContentOnly || !(content instanceof AbstractIconView))
        {
            content.draw(canvas);
        }
        else
        {
            AbstractIconView _content = (AbstractIconView)content;
            boolean titleHidden = _content.isTitleHidden();
            boolean titleDimmed = _content.isTitleDimmed();
            // The title is hidden and dimmed only for this draw call, then the earlier flags are
            // put back so the source icon is left as it was.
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
    public void setAlpha(float alpha)
    {
        // The platform alpha exists only from Honeycomb on. The paint alpha is set on every
        // version: 0.5 gives 127.
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setAlpha(alpha);
        if (mPaint == null)
            mPaint = new Paint();
        mPaint.setAlpha((int)(255F * alpha));
        invalidate();
    }

    public void show(int x, int y)
    {
        // The view is added to the layer before it is placed, so the pre-Honeycomb layout params
        // are set on an attached view.
        dragLayer.addView(this);
        placeAt(x, y);
    }

    void placeAt(int x, int y)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
        {
            // Places the registration point under (x, y): a touch at x 300 with registrationX 40
            // gives translation 260. Once the view has moved, later moves lag 15 ms per delay
            // step, e.g. 30 ms for a delay of 2.
            if (animationDelay != 0 && (getTranslationX() != 0.0F || getTranslationY() != 0.0F))
                postDelayed(new DelayedPlacement(this, x, y), (long)(15 * animationDelay));
            else
            {
                setTranslationX(x - registrationX);
                setTranslationY(y - registrationY);
            }
        }
        else
        if ((dragLayer instanceof DragLayer))
        {
            // Without translation, the view is positioned through locked CellLayoutParams at the
            // same offset and sized like the content. Layers that are not a DragLayer are left
            // untouched.
            CellLayoutParams layoutparams = new CellLayoutParams(0, 0);
            layoutparams.width = content.getWidth();
            layoutparams.height = content.getHeight();
            layoutparams.x = x - registrationX;
            layoutparams.y = y - registrationY;
            layoutparams.isLocked = true;
            setLayoutParams(layoutparams);
        }
    }

    void markRemoving()
    {
        // Only one removal may start; the assert checks this when assertions are enabled.
        boolean notRemoving;
        if (!mRemoving)
            notRemoving = true;
        else
            notRemoving = false;
        assert notRemoving;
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
     * again, and removeAction runs at most once.
     */
    void remove()
    {
        boolean removing;
        if (mRemoving)
            removing = true;
        else
            removing = false;
        assert removing;
        if (dragLayer != null)
        {
            dragLayer.removeView(this);
            dragLayer = null;
        }
        // Reverses updateTarget: the target loses its binding to this view and becomes visible
        // again.
        if ((dropTarget instanceof ScreenItem))
            ((ScreenItem)dropTarget).setItemInfo(null);
        if (dropTarget != null)
            dropTarget.setVisibility(VISIBLE);
        if (removeAction != null)
        {
            removeAction.run();
            removeAction = null;
        }
    }

    /**
     * Order matters: the content is made visible and the caller's runnable runs before the folder
     * takes the content view and is hidden. remove comes last, so the target is restored after all
     * of these.
     */
    final void finishDrop()
    {
        content.setVisibility(VISIBLE);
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
     * bind ties the target to this view and forces a layout pass, move starts the move, and
     * fade makes it fade out centred on the target.
     */
    private void updateTarget(View view, float point[], int duration, boolean bind, boolean move, boolean fade)
    {
        ScreenItem screenItem;
        ViewActionListener folder;
        boolean dragEnabled;
        if ((view instanceof ScreenItem))
            screenItem = (ScreenItem)view;
        else
            screenItem = null;
        // Aiming at a different view first unbinds and unhides the previous target; a null view
        // keeps the current target.
        if (view != null && dropTarget != view)
        {
            if ((dropTarget instanceof ScreenItem))
                ((ScreenItem)dropTarget).setItemInfo(null);
            if (dropTarget != null)
                dropTarget.setVisibility(VISIBLE);
            dropTarget = view;
        }
        dragEnabled = false;
        if (bind)
        {
            if (screenItem != null)
            {
                screenItem.setItemInfo(this);
                dragEnabled = screenItem.isInvalidated();
                screenItem.setDragEnabled(false);
            }
            Launcher.measureAndLayout(getRootView());
            if (screenItem != null)
                screenItem.setDragEnabled(dragEnabled);
        }
        if (view == null)
            folder = null;
        else
        if ((view.getParent() instanceof ViewActionListener))
            folder = (ViewActionListener)view.getParent();
        else
            folder = null;
        // A folder is shown here only when none was current; moving from one folder to another
        // hides the old one.
        if (folder != null)
            if (currentFolder != null)
            {
                if (currentFolder != folder)
                {
                    currentFolder.setShown(false);
                    currentFolder = folder;
                }
            }
            else
                folder.setShown(true);
        // A null view keeps the current folder; otherwise it becomes null whenever the view has no
        // ViewActionListener parent, and the previous folder is hidden.
        if (view != null)
        {
            if (folder == null && currentFolder != null)
                currentFolder.setShown(false);
            currentFolder = folder;
        }
        // remove() makes the target visible again.
        if (view != null)
            view.setVisibility(INVISIBLE);
        if (move)
            animateToPosition(view, point, duration, fade, true);
    }

    private void animateToPosition(View view, float position[], int duration, boolean fade, boolean useDelay)
    {
        float destination[];
        float scaleX;
        float targetScale;
        float toScale;
        float fromAlpha;
        float toAlpha;
        // An explicit point is used as the destination with a target scale of 1. Otherwise
        // tmpPoint receives the view's position relative to the layer, and the call returns the
        // view's relative scale.
        if (position != null)
            destination = position;
        else
            destination = tmpPoint;
        scaleX = getScaleX();
        if (position != null)
            targetScale = 1.0F;
        else
            targetScale = Utilities.getRelativeScaleAndOffset(view, dragLayer, destination, !Launcher.isRestarting(), true);
        if (Float.isNaN(overrideScale))
            toScale = targetScale;
        else
            toScale = overrideScale;
        fromAlpha = getAlpha();
        if (fade)
            toAlpha = 0.0F;
        else
            toAlpha = 1.0F;
        // The destination is shifted by this view's content offset and by the target's offset, so
        // content lines up with content.
        destination[0] = destination[0] - (float)parentOffset[0];
        destination[1] = destination[1] - (float)parentOffset[1];
        if ((dropTarget instanceof OffsetProvider))
        {
            int targetOffset[] = {
                0, 0
            };
            ((OffsetProvider)dropTarget).fillOffset(targetOffset);
            destination[0] = destination[0] + (float)targetOffset[0];
            destination[1] = destination[1] + (float)targetOffset[1];
        }
        // A fade centres the view over the target: a 100 px target and an 80 px drag view add 10
        // px. Integer division drops odd halves, so 101 and 80 also give 10.
        if (fade)
            if (dropTarget != null)
            {
                destination[0] = destination[0] + (float)((dropTarget.getWidth() - getWidth()) / 2);
                destination[1] = destination[1] + (float)((dropTarget.getHeight() - getHeight()) / 2);
            }
        float fromX = getTranslationX();
        float fromY = getTranslationY();
        float toX = destination[0];
        float toY = destination[1];
        // The straight-line distance from the current translation drives the derived duration.
        float distance = (float)Math.sqrt(Math.pow(toX - fromX, 2D) + Math.pow(toY - fromY, 2D));
        int _duration;
        // -1 asks for a distance-based duration. Below the max distance, the max duration is
        // scaled by the decelerate curve, 1 - (1 - d)^3 for factor 1.5. With a 400 ms max, an 800
        // px max distance and 400 px of travel, d is 0.5, the curve gives 0.875 and the duration
        // is 350 ms, raised to the minimum if lower. At or beyond the max distance the max
        // duration is used.
        if (duration == -1)
        {
            int maxDuration = dropAnimMaxDuration;
            if (distance < (float)dropAnimMaxDist)
                maxDuration = (int)((float)dropAnimMaxDuration * interpolator.getInterpolation(distance / (float)dropAnimMaxDist));
            _duration = Math.max(maxDuration, dropAnimMinDuration);
        }
        else
        {
            _duration = duration;
        }
        if (animator != null)
        {
            ValueAnimator animator = this.animator;
            this.animator = null;
            animator.cancel();
        }
        int startDelay = 0;
        // The start delay is 50 ms per delay step, so a delay of 2 waits 100 ms; updateTarget
        // always asks for it.
        if (useDelay)
            startDelay = animationDelay * 50;
        animator = new ValueAnimator();
        animator.setInterpolator(interpolator);
        animator.setDuration(_duration);
        animator.setStartDelay(startDelay);
        animator.setFloatValues(new float[] {
            0.0F, 1.0F
        });
        animator.addUpdateListener(new DragMoveListener(this, fromX, toX, fromY, toY, scaleX, toScale, toAlpha, fromAlpha));
        // DragPositionListener receives the start point, the view, the explicit point, the
        // requested duration and the fade flag.
        animator.addListener(new DragPositionListener(this, fromX, fromY, view, position, duration, fade));
        // Below Honeycomb the animator is built but not started, and the drop finishes at once.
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
     * The runnable is stored and removal marked only on the first call. Later calls return false
     * and keep the earlier runnable.
     */
    private boolean beginRemoval(Runnable runnable)
    {
        boolean begun;
        if (!isRemoving())
        {
            onDropRunnable = runnable;
            markRemoving();
            begun = true;
        }
        else
        {
            begun = false;
        }
        return begun;
    }

    /**
     * Binds the target and lets finishDrop remove the view when done.
     */
    public boolean animateDrop(View view, Runnable runnable, int duration)
    {
        return animateToView(view, runnable, duration, true, true);
    }

    public boolean animateToView(View view, Runnable runnable, int duration, boolean bind, boolean removeWhenDone)
    {
        // Set before the removal check, so a call that returns false still changes it.
        deferRemoval = removeWhenDone;
        boolean started;
        if (beginRemoval(runnable))
        {
            updateTarget(view, null, duration, bind, true, false);
            started = true;
        }
        else
        {
            started = false;
        }
        return started;
    }

    /**
     * Binds the target and fades out centred on it. deferRemoval keeps its current value, which is
     * true unless animateToView changed it.
     */
    public boolean animateBack(View view, Runnable runnable, int duration)
    {
        boolean started;
        if (beginRemoval(runnable))
        {
            updateTarget(view, null, duration, true, true, true);
            started = true;
        }
        else
        {
            started = false;
        }
        return started;
    }

    /**
     * Shrinks from the current scale to 90% over 100 ms, so 1.2 goes to 1.08, with DragEndListener
     * attached. The animator is local and never stored in the field, so isAnimating does not see
     * it.
     */
    public boolean scaleOutAndRemove(Runnable runnable)
    {
        boolean started;
        if (!isRemoving())
        {
            onDropRunnable = runnable;
            markRemoving();
            float fromScale = getScaleX();
            float toScale = fromScale * 0.9F;
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(100L);
            animator.setFloatValues(new float[] {
                fromScale, toScale
            });
            animator.addUpdateListener(new DragFadeListener(this, toScale, fromScale));
            animator.addListener(new DragEndListener(this));
            animator.start();
            started = true;
        }
        else
        {
            started = false;
        }
        return started;
    }

    /**
     * Aims at a view without binding or moving: the view is hidden and its folder tracked, ready
     * for a later drop.
     */
    public void setDropTarget(View view)
    {
        updateTarget(view, null, -1, false, false, false);
    }

    @Override
    public void onViewAnimated(View view)
    {
        // Once removal has begun, re-aims the drop at the view after it has moved, using a derived
        // duration.
        if (isRemoving())
            updateTarget(view, null, -1, false, true, false);
    }

    public void moveToPoint(float[] point)
    {
        // Moves to an explicit point, keeping the current target and folder; it does nothing until
        // removal has begun.
        if (isRemoving())
            updateTarget(null, point, -1, false, true, false);
    }

    /**
     * Below Honeycomb these transform setters do nothing. The getters below then return 1 for
     * scale and alpha and 0 for translation, so callers' arithmetic still works.
     */
    @Override
    public void setScaleX(float scaleX)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setScaleY(scaleY);
    }

    @Override
    public void setLayerType(int layerType, Paint paint)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setLayerType(layerType, paint);
    }

    @Override
    public void setPivotX(float pivotX)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setPivotX(pivotX);
    }

    @Override
    public void setPivotY(float pivotY)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setPivotY(pivotY);
    }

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
    public void setTranslationX(float translationX)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setTranslationX(translationX);
    }

    @Override
    public void setTranslationY(float translationY)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
            super.setTranslationY(translationY);
    }

    public float getScale()
    {
        return scale;
    }
}

/*
 * A frame layout holding the scene's content. While the attached SceneScreen is in edit mode on a
 * device that supports edit scaling, it maps touches back to unscaled coordinates and enlarges
 * invalidation rects by the edit scale, so children work in unscaled space while they are drawn
 * scaled. Its width can be overridden by an over-width, which falls back to the current width when
 * zero. Setting the over-width, directly or through the animation, calls postScrollSync on the
 * scene screen. setSceneScreen must be called before any touch, invalidation or width change,
 * because each of these reads it.
 */
package com.android.launcher2.upsidescene;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;

public class SceneContentView extends FrameLayout
{

    private int overWidth;
    private SceneScreen sceneScreen;
    private ScrollableScreen scrollableScreen;
    private float touchPoint[];

    public SceneContentView(Context context)
    {
        super(context);
        touchPoint = new float[2];
    }

    public SceneContentView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        touchPoint = new float[2];
    }

    public SceneContentView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        touchPoint = new float[2];
        // Never true at run time.
        if(System.currentTimeMillis() == 0L)
            setOverWidth(getOverWidth());
    }

    /**
     * Divides by the edit scale: with a scale of 0.5, a touch at x 100 becomes 200 in child
     * coordinates.
     */
    private float unscaleX(float f)
    {
        return f / sceneScreen.getEditScale();
    }

    private float unscaleY(float f)
    {
        return f / sceneScreen.getEditScale();
    }

    public void scaleRect(Rect rect)
    {
        rect.scale(sceneScreen.getEditScale());
    }

    public void setSceneScreen(SceneScreen scenescreen)
    {
        sceneScreen = scenescreen;
    }

    /**
     * Converts an {x, y} pair in place, so af must hold at least two values.
     */
    public void unscalePoint(float af[])
    {
        af[0] = unscaleX(af[0]);
        af[1] = unscaleY(af[1]);
    }

    public void clearScene()
    {
        removeAllViews();
        setSceneScreen(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // Appends the unscaled point as the event's newest sample, so children reading getX and
        // getY see the unscaled position while the original stays as a historical sample.
        if(sceneScreen.isInEditMode() && DeviceConfig.supportsEditScale())
        {
            touchPoint[0] = motionevent.getX();
            touchPoint[1] = motionevent.getY();
            unscalePoint(touchPoint);
            motionevent.addBatch(motionevent.getEventTime(), touchPoint[0], touchPoint[1], motionevent.getPressure(), motionevent.getSize(), motionevent.getMetaState());
        }
        return super.dispatchTouchEvent(motionevent);
    }

    public int getOverWidth()
    {
        // Zero means unset, so the current width is returned instead.
        int i = overWidth;
        int j = 0;
        if(i != 0)
            j = overWidth;
        else
            j = getWidth();
        return j;
    }

    @Override
    public ViewParent invalidateChildInParent(int ai[], Rect rect)
    {
        // Multiplies the dirty rect by the edit scale so the redrawn area matches where the scaled
        // children appear on screen.
        if(sceneScreen.isInEditMode() && DeviceConfig.supportsEditScale())
            scaleRect(rect);
        return super.invalidateChildInParent(ai, rect);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        scrollableScreen = (ScrollableScreen)findViewById(R.id.scrollableScreen);
    }

    /**
     * Animates linearly from the current getOverWidth value to i and calls setOverWidth on each
     * frame through the "overWidth" property name, so renaming either method would stop the
     * animation from finding them.
     */
    public void animateOverWidth(int i)
    {
        com.actionbarsherlock.internal.nineoldandroids.animation.Animator f = com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator.ofInt(this, "overWidth", new int[] {
            i
        });
        f.setInterpolator(new LinearInterpolator());
        f.start();
    }

    /**
     * Writes the width straight into the layout params, so the view must already have layout
     * params and a scene screen when this runs.
     */
    public void setOverWidth(int i)
    {
        overWidth = i;
        getLayoutParams().width = i;
        sceneScreen.postScrollSync();
    }
}

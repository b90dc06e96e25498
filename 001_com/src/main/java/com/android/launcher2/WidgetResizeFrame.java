/*
 * FrameLayout with four edge handles, placed around an app widget on a CellLayout, that resizes
 * the widget by dragging its edges. startResize picks the edges from the touch point and records
 * the starting geometry. applyResize clamps the pixel delta, moves or resizes the frame, and lets
 * commitSpan turn that delta into whole-cell span and position changes on the host view's layout
 * params. finishResize applies the last delta, stores span and cell through LauncherModel and
 * posts a relayout. updateLayout places the frame around the host view in drag layer coordinates.
 * resizeMode bit 1 allows horizontal resizing and bit 2 vertical resizing.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WidgetResizeFrame extends FrameLayout
{
	final float minAlpha;
	final int animDuration;
	/**
	 * Handle size in dp; the constructor scales it to frameMargin in pixels.
	 */
	final int handleDp = 24;
	final float snapThreshold;
    private boolean dragBottom;
    private boolean dragLeft;
    private boolean dragRight;
    private boolean dragTop;
    private int deltaX;
    private int deltaY;
    private ImageView handleBottom;
    private ImageView handleLeft;
    private ImageView handleRight;
    private ImageView handleTop;
    private int minCellHeight;
    private int minCellWidth;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int resizeMode;
    private int startHeight;
    private int startLeft;
    private int startTop;
    private int startWidth;
    /**
     * Cells already committed during the current drag, subtracted in commitSpan so each cell
     * change is applied only once; startResize resets both to 0.
     */
    private int spanOffsetX;
    private int spanOffsetY;
    private Workspace workspace;
    private CellLayout cellLayout;
    private DragLayer dragLayer;
    private LauncherAppWidgetHostView hostView;
    private ItemInfo modelItem;
    private Launcher launcher;
    private int[] windowOffset;
    /**
     * Filled by getSpanBounds; commitSpan uses index 0 to limit growth to the left, 1 upward, 2 to
     * the right and 3 downward.
     */
    private int[] cellRect;
    private int frameMargin;
    /**
     * A touch within this distance of an edge grabs that edge; updateDelta also keeps the frame at
     * least twice this size.
     */
    private int edgeZone;


    public WidgetResizeFrame(Context context, ItemInfo itemInfo, LauncherAppWidgetHostView widgetView, CellLayout cellLayout, DragLayer dragLayer)
 {
        super(context);
        animDuration = 150;
        cellRect = new int[4];
        windowOffset = new int[2];
        minAlpha = 0.0F;
        snapThreshold = 0.66F;
        launcher = ((LauncherApplication)context.getApplicationContext()).getLauncher();
        modelItem = itemInfo;
        this.cellLayout = cellLayout;
        hostView = widgetView;
        // AppWidgetProviderInfo resize flags: 1 horizontal, 2 vertical, 3 both.
        resizeMode = widgetView.getAppWidgetInfo().resizeMode;
        this.dragLayer = dragLayer;
        workspace = (Workspace)dragLayer.findViewById(com.miui.mihome2.R.id.workspace);
        AppWidgetProviderInfo providerInfo = widgetView.getAppWidgetInfo();
        // Minimum resize size converted to cells; commitSpan never shrinks a span below these.
        minCellWidth = ScreenLayoutConfig.toCellSpanX(providerInfo.minResizeWidth);
        minCellHeight = ScreenLayoutConfig.toCellSpanY(providerInfo.minResizeHeight);
        setBackgroundResource(com.miui.mihome2.R.drawable.widget_resize_frame_holo);
        setPadding(0, 0, 0, 0);
        handleLeft = new ImageView(context);
        handleLeft.setImageResource(com.miui.mihome2.R.drawable.widget_resize_handle_left);
        // -2 is WRAP_CONTENT; Gravity values 19, 21, 49 and 81 center each handle on the left,
        // right, top and bottom edge.
        android.widget.FrameLayout.LayoutParams leftParams = new android.widget.FrameLayout.LayoutParams(-2, -2, 19);
        addView(handleLeft, leftParams);
        handleRight = new ImageView(context);
        handleRight.setImageResource(com.miui.mihome2.R.drawable.widget_resize_handle_right);
        android.widget.FrameLayout.LayoutParams rightParams = new android.widget.FrameLayout.LayoutParams(-2, -2, 21);
        addView(handleRight, rightParams);
        handleTop = new ImageView(context);
        handleTop.setImageResource(com.miui.mihome2.R.drawable.widget_resize_handle_top);
        android.widget.FrameLayout.LayoutParams topParams = new android.widget.FrameLayout.LayoutParams(-2, -2, 49);
        addView(handleTop, topParams);
        handleBottom = new ImageView(context);
        handleBottom.setImageResource(com.miui.mihome2.R.drawable.widget_resize_handle_bottom);
        android.widget.FrameLayout.LayoutParams bottomParams = new android.widget.FrameLayout.LayoutParams(-2, -2, 81);
        addView(handleBottom, bottomParams);
        ScreenPadding paddinginfo = launcher.getWidgetPadding(widgetView.getAppWidgetInfo().provider);
        paddingLeft = paddinginfo.left;
        paddingTop = paddinginfo.top;
        paddingRight = paddinginfo.right;
        paddingBottom = paddinginfo.bottom;
        // Horizontal-only widgets hide the top and bottom handles, vertical-only widgets hide the
        // left and right ones, and mode 3 keeps all four.
        if(resizeMode == 1)
        {
            handleTop.setVisibility(GONE);
            handleBottom.setVisibility(GONE);
        } else
        if(resizeMode == 2)
        {
            handleLeft.setVisibility(GONE);
            handleRight.setVisibility(GONE);
        }
        // Rounded up after scaling; at density 2.0 this gives 48 px, so edgeZone is 96 px.
        frameMargin = (int)Math.ceil((double)((float)handleDp * launcher.getResources().getDisplayMetrics().density));
        edgeZone = frameMargin * 2;
    }

    public boolean startResize(int x, int y)
    {

        boolean flag = true;
        boolean flag1;
        boolean flag2;
        if((resizeMode & 1) != 0)
            flag1 = true;
        else
            flag1 = false;
        if((resizeMode & 2) != 0)
            flag2 = flag;
        else
            flag2 = false;
        // An edge is grabbed only when the touch is within edgeZone of it and its axis is allowed;
        // in a frame narrower than twice edgeZone both left and right can be true, and the left
        // edge then takes precedence in updateDelta and applyResize.
        dragLeft = x < edgeZone && flag1;
        dragRight = x > getWidth() - edgeZone && flag1;
        dragTop = y < edgeZone && flag2;
        dragBottom = y > getHeight() - edgeZone && flag2;
        // flag2 is reused as the result: true when at least one edge was grabbed.
        flag2 = (dragLeft || dragRight || dragTop || dragBottom) ? flag : false;
        // The start geometry is recorded even when no edge was grabbed.
        startWidth = getMeasuredWidth();
        startHeight = getMeasuredHeight();
        startLeft = getLeft();
        startTop = getTop();
        spanOffsetX = 0;
        spanOffsetY = 0;
        // Grabbed handles become fully opaque and the others transparent.
        if(flag2)
        {
            ImageView handle = handleLeft;
            float alpha;
            if(dragLeft)
                alpha = 1.0F;
            else
                alpha = 0.0F;
            handle.setAlpha(alpha);
            handle = handleRight;
            if(dragRight)
                alpha = 1.0F;
            else
                alpha = 0.0F;
            handle.setAlpha(alpha);
            handle = handleTop;
            if(dragTop)
                alpha = 1.0F;
            else
                alpha = 0.0F;
            handle.setAlpha(alpha);
            handle = handleBottom;
            if(dragBottom)
                alpha = 1.0F;
            else
                alpha = 0.0F;
            handle.setAlpha(alpha);
        }
        // Span bounds are refreshed so commitSpan clamps against the widget's current position.
        cellLayout.getSpanBounds(hostView, cellRect);
        return flag2;
    }

    public void updateDelta(int dx, int dy)
    {
        if(dragLeft)
        {
            // Left edge: the frame cannot pass the drag layer's left side or become narrower than
            // twice edgeZone. With startLeft 100, startWidth 400 and edgeZone 96, dx -150 becomes
            // -100 and dx 300 becomes 208.
            deltaX = Math.max(-startLeft, dx);
            deltaX = Math.min(startWidth - edgeZone * 2, deltaX);
        } else
        if(dragRight)
        {
            // Right edge: the frame cannot pass the drag layer's right side or become narrower
            // than twice edgeZone.
            deltaX = Math.min(dragLayer.getWidth() - (startLeft + startWidth), dx);
            deltaX = Math.max(-startWidth + edgeZone * 2, deltaX);
        }
        if(dragTop)
        {
            // Top and bottom edges follow the same limits against the drag layer's height.
            deltaY = Math.max(-startTop, dy);
            deltaY = Math.min(startHeight - edgeZone * 2, deltaY);
        } else
        if(dragBottom)
        {
            deltaY = Math.min(dragLayer.getHeight() - (startTop + startHeight), dy);
            deltaY = Math.max(-startHeight + edgeZone * 2, deltaY);
        }
    }

    public void applyResize(int dx, int dy)
    {
        updateDelta(dx, dy);
        // Left and top moves shift the frame's origin and shrink it by the delta; right and bottom
        // moves change only its size.
        CellLayoutParams layoutparams = (CellLayoutParams)getLayoutParams();
        if(dragLeft)
        {
            layoutparams.x = startLeft + deltaX;
            layoutparams.width = startWidth - deltaX;
        } else
        if(dragRight)
            layoutparams.width = startWidth + deltaX;
        if(dragTop)
        {
            layoutparams.y = startTop + deltaY;
            layoutparams.height = startHeight - deltaY;
        } else
        if(dragBottom)
            layoutparams.height = startHeight + deltaY;
        commitSpan();
        requestLayout();
    }

    // Turns the pixel delta into whole-cell span and position changes once it passes the snap threshold.
    private void commitSpan()
    {
        int cellStepX = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int cellStepY = cellLayout.getCellHeight() + cellLayout.getHeightGap();
        // The delta in cells minus what is already committed. With a 100 px cell step and a right
        // drag, deltaX 170 gives 1.7, which rounds to a 2-cell change; later deltaX 230 with
        // spanOffsetX 2 gives 0.3, below the threshold, so nothing changes.
        float cellsX = 1.0F * (float)deltaX / (float)cellStepX - (float)spanOffsetX;
        float cellsY = 1.0F * (float)deltaY / (float)cellStepY - (float)spanOffsetY;
        int spanChangeX = 0;
        int cellChangeX = 0;
        int spanChangeY = 0;
        int cellChangeY = 0;
        if(Math.abs(cellsX) > 0.66F)
            spanChangeX = Math.round(cellsX);
        if(Math.abs(cellsY) > 0.66F)
            spanChangeY = Math.round(cellsY);
        // Neither axis crossed the threshold, so the widget's layout params are untouched.
        if(spanChangeX == 0 && spanChangeY == 0)
            return;
        // The resizing flag is set for the host view only while its layout params are edited and
        // is cleared once the bounds are refetched.
        cellLayout.setItemResizing(hostView, true);
        CellLayoutParams2 cellParams = (CellLayoutParams2)hostView.getLayoutParams();
        if(dragLeft)
        {
            // cellChangeX shifts cellX and spanChangeX becomes the span change of opposite sign.
            // Dragging left by one cell moves cellX by -1 and grows spanX by 1, limited by free
            // cells and the minimum span.
            cellChangeX = Math.min(cellParams.cellHSpan - minCellWidth, Math.max(-cellRect[0], spanChangeX));
            spanChangeX = Math.max(-(cellParams.cellHSpan - minCellWidth), Math.min(cellRect[0], spanChangeX * -1));
            spanOffsetX = spanOffsetX - spanChangeX;
        } else
        if(dragRight)
        {
            // Growth to the right is capped by the free cells on that side, and shrinking stops at
            // the minimum span.
            spanChangeX = Math.min(cellRect[2], spanChangeX);
            spanChangeX = Math.max(-(cellParams.cellHSpan - minCellWidth), spanChangeX);
            spanOffsetX = spanOffsetX + spanChangeX;
            cellChangeX = 0;
        } else
        {
            cellChangeX = 0;
        }
        if(dragTop)
        {
            // The top edge mirrors the left: cellChangeY moves cellY and spanChangeY is the
            // opposite-signed span change.
            cellChangeY = Math.min(cellParams.cellVSpan - minCellHeight, Math.max(-cellRect[1], spanChangeY));
            spanChangeY = Math.max(-(cellParams.cellVSpan - minCellHeight), Math.min(cellRect[1], spanChangeY * -1));
            spanOffsetY = spanOffsetY - spanChangeY;
        } else
        if(dragBottom)
        {
            spanChangeY = Math.min(cellRect[3], spanChangeY);
            spanChangeY = Math.max(-(cellParams.cellVSpan - minCellHeight), spanChangeY);
            spanOffsetY = spanOffsetY + spanChangeY;
        }
        // Only the axis being dragged has its cell and span rewritten.
        if(dragLeft || dragRight)
        {
            cellParams.cellHSpan = spanChangeX + cellParams.cellHSpan;
            cellParams.cellX = cellChangeX + cellParams.cellX;
        }
        if(dragTop || dragBottom)
        {
            cellParams.cellVSpan = spanChangeY + cellParams.cellVSpan;
            cellParams.cellY = cellChangeY + cellParams.cellY;
        }
        // Bounds are refetched after the change so the next call clamps against the new position
        // and span.
        cellLayout.getSpanBounds(hostView, cellRect);
        cellLayout.setItemResizing(hostView, false);
        hostView.requestLayout();
    }

    public void finishResize(int dx, int dy)
    {
        // The final delta is applied first; then the host view's cell params, not the frame's, are
        // written to the model.
        applyResize(dx, dy);
        CellLayoutParams2 cellParams = (CellLayoutParams2)hostView.getLayoutParams();
        LauncherModel.updateSpanAndCell(getContext(), modelItem, cellParams.cellX, cellParams.cellY, cellParams.cellHSpan, cellParams.cellVSpan);
        hostView.requestLayout();
        // A DelayedRelayoutRunnable for this frame is posted to the view's message queue and runs
        // after the current call.
        post(new DelayedRelayoutRunnable(this));
    }

    /**
     * Places the frame around the host view in drag layer coordinates, widened by frameMargin per
     * side and narrowed by the widget's padding; animates when animate is true.
     */
    public void updateLayout(boolean animate)
    {
        CellLayoutParams layoutparams = (CellLayoutParams)getLayoutParams();
        cellLayout.getLocationInWindow(windowOffset);
        // The cell layout's origin in drag layer coordinates, from its position, padding and
        // window location minus the drag layer's scroll.
        int originX = (cellLayout.getLeft() + cellLayout.getPaddingLeft() - dragLayer.getScrollX()) + windowOffset[0];
        int originY = (cellLayout.getTop() + cellLayout.getPaddingTop() - dragLayer.getScrollY()) + windowOffset[1];
        // The frame extends frameMargin past each side of the host view, less the widget padding.
        // Host width 300, frameMargin 48 and padding 8 on each side give 380, and frameX is
        // originX + hostLeft - 48 + 8.
        int frameWidth = hostView.getWidth() + frameMargin * 2 - paddingLeft - paddingRight;
        int frameHeight = hostView.getHeight() + frameMargin * 2 - paddingTop - paddingBottom;
        int frameX = originX + (hostView.getLeft() - frameMargin) + paddingLeft;
        int frameY = originY + (hostView.getTop() - frameMargin) + paddingTop;
        // The frame is clipped vertically to the drag layer: a part above 0 and a part below its
        // height are cut from the height; the width is not clipped.
        if(frameY < 0)
        {
            frameHeight -= -frameY;
            frameY = 0;
        }
        if(frameY + frameHeight > dragLayer.getHeight())
        {
            int overflow = (frameY + frameHeight) - dragLayer.getHeight();
            frameHeight -= overflow;
        }
        // Without animation the params are set at once and every handle is made opaque; handles
        // set to GONE stay invisible.
        if(!animate)
        {
            layoutparams.width = frameWidth;
            layoutparams.height = frameHeight;
            layoutparams.x = frameX;
            layoutparams.y = frameY;
            handleLeft.setAlpha(1.0F);
            handleRight.setAlpha(1.0F);
            handleTop.setAlpha(1.0F);
            handleBottom.setAlpha(1.0F);
            requestLayout();
            return;
        }
        // Animates the four layout params properties from their current values to the targets,
        // with a RelayoutOnUpdateListener added for the updates.
        ObjectAnimator frameAnimator = ObjectAnimator.ofPropertyValuesHolder(layoutparams, new PropertyValuesHolder[] {
            PropertyValuesHolder.ofInt("width", new int[] {
                layoutparams.width, frameWidth
            }), PropertyValuesHolder.ofInt("height", new int[] {
                layoutparams.height, frameHeight
            }), PropertyValuesHolder.ofInt("x", new int[] {
                layoutparams.x, frameX
            }), PropertyValuesHolder.ofInt("y", new int[] {
                layoutparams.y, frameY
            })
        });
        android.animation.ValueAnimator leftFade = ObjectAnimator.ofFloat(handleLeft, "alpha", new float[] {
            1.0F
        });
        android.animation.ValueAnimator rightFade = ObjectAnimator.ofFloat(handleRight, "alpha", new float[] {
            1.0F
        });
        android.animation.ValueAnimator topFade = ObjectAnimator.ofFloat(handleTop, "alpha", new float[] {
            1.0F
        });
        android.animation.ValueAnimator bottomFade = ObjectAnimator.ofFloat(handleBottom, "alpha", new float[] {
            1.0F
        });
        frameAnimator.addUpdateListener(new RelayoutOnUpdateListener(this));
        AnimatorSet animatorSet = new AnimatorSet();
        // Only the handles allowed by resizeMode fade back in with the frame.
        if(resizeMode == 2)
            animatorSet.playTogether(new Animator[] {
                frameAnimator, topFade, bottomFade
            });
        else
        if(resizeMode == 1)
            animatorSet.playTogether(new Animator[] {
                frameAnimator, leftFade, rightFade
            });
        else
            animatorSet.playTogether(new Animator[] {
                frameAnimator, leftFade, rightFade, topFade, bottomFade
            });
        // All parts of the set run for 150 ms.
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

   

}

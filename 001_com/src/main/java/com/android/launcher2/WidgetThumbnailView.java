/*
 * Paged strip of widget thumbnails that starts a drag of the touched widget into the workspace. A
 * click drags straight to the workspace target, a long click starts a free drag if none is
 * running, and a view without a tag opens the widget picker instead. Both paths close an open
 * folder first and swap the view's tag for a copy of its item info. setDragController and
 * setLauncher must be called before any click, since both handlers use those fields without a null
 * check.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.miui.mihome2.R;

public class WidgetThumbnailView extends PagedView implements View.OnClickListener, View.OnLongClickListener, ItemPlacementListener {

    private final int[] location = new int[2];
    private final int thumbnailWidth;
    private final int thumbnailHeight;
    private DragController dragController;
    /**
     * Holds the last value passed to setCameraDistance; it starts at 0, so a first call with 0 is
     * not forwarded.
     */
    private float cameraDistance = 0;
    private Launcher launcher;

    public WidgetThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
        // The view listens to its own clicks; thumbnail children handled here pass themselves as
        // v.
        setOnLongClickListener(this);
        setOnClickListener(this);
        thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.workspace_widget_cell_measure_width);
        thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.workspace_widget_cell_measure_height);
    }

    private void setupView() {
        setGridSize(4, 1);
        setArrowMargins(new Rect(5, 0, 5, 0));
        setClipToPadding(false);
        setEnabled(true);
        setScreenLayoutMode(1);
    }

    @Override
    public void onItemRemoved(ItemSequence item) {

    }

    @Override
    public void onItemPlaced(DragTarget target, ItemSequence item) {
        // Once an item is placed, the drag controller's touch point mapper is cleared.
        dragController.setTouchPointMapper((DragListener) null);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public void setCameraDistance(float cameraDistance) {
        // Forwards only a changed distance, skipping redundant calls to the base class.
        if (cameraDistance != this.cameraDistance) {
            this.cameraDistance = cameraDistance;
            super.setCameraDistance(this.cameraDistance);
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected PagedViewGridLayout createPage(Context context, int cellCountX, int cellCountY, int renderWidth, int renderHeight) {
        // Builds each page from the view's own row, column and thumbnail size fields rather than
        // from the arguments passed in.
        return new PagedViewGridLayout(mContext, rows, columns, mThumbnailWidth, mThumbnailHeight, false);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the strip is not shown.
        if (this.isShown()) {
            if (launcher.isFolderOpened()) {
                launcher.closeFolderAnimated();
            }
            Object tag = v.getTag();
            if (tag != null) {
                ItemInfo info = (ItemInfo) tag;
                // The view's tag is replaced with a copy before the drag, so the drag starts from
                // a fresh ItemInfo rather than the object the thumbnail held.
                v.setTag(info.clone());
                dragController.startDragToTarget(new View[]{v}, this, LauncherApplication.getLauncher(getContext()).getWorkspace(), 2, 0);
            } else {
                ((Launcher) mContext).pickAppWidget();
            }

        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean ret = false;
        // A long click during a running drag is ignored and returns false, so the event is not
        // consumed.
        if (this.isShown() && !dragController.isDragging()) {
            if (launcher.isFolderOpened()) {
                launcher.closeFolderAnimated();
            }
            Object tag = v.getTag();
            if (tag != null) {
                ItemInfo info = (ItemInfo) tag;
                v.setTag(info.clone());
                dragController.startDrag(v, false, this, 2);
                // The drag controller is told the launcher's current workspace state for this free
                // drag.
                dragController.setWorkspaceState(((Launcher) this.mContext).getWorkspaceState());

            } else {
                ((Launcher) mContext).pickAppWidget();
            }
            // Both branches consume the long click.
            ret = true;
        }
        return ret;
    }

}

/*
 * Wraps one workspace screen's CellLayout in a frame that adds an edit-mode background, a delete
 * button and a new-screen button, and plays the scaling and animations when edit mode is entered
 * or left. setEditingMode is the central entry point: it records the editing flag, and the
 * coordinate mapping, the delete-button logic and touch interception all read that flag
 * afterwards. While editing, transformX/transformY map touch points, rectangles and dragged item
 * positions from screen space into the shrunken grid. Drag calls pass through to the CellLayout,
 * except that on the new-screen placeholder a drop only highlights the new button. Preview
 * thumbnails are held as soft references under two tag keys and are marked dirty whenever a child
 * invalidates.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import java.lang.ref.SoftReference;

public class CellScreen extends FrameLayout implements View.OnClickListener, DragListener {
    
    /**
     * Edit state drawables
     */
    private ImageView background;
    /**
     * Package-private; it is made visible only while editing a screen that is not the new-screen
     * placeholder and has no children (see updateDeleteButton).
     */
    ImageView deleteButton;
    private ImageView newButton;
    
    /**
     * The screen is represented as a CellLayout
     */
    CellLayout cellLayout;
    
    /**
     * Is the CellScreen in editing mode?
     */
    boolean editing = false;
    
    /**
     * The new screen button is shown
     */
    private boolean newScreenShown = false;
    
    Launcher launcher;
    
    /**
     * Animations for the cell layout
     */
    private Animation cellEditingCenterEnter;
    private Animation cellEditingCenterExit;
    private Animation cellEditingLeftExit;
    private Animation cellEditingRightExit;
    private Animation cellEditingOthersEnter;
    
    /**
     * Animations for the background container
     */
    private FrameLayout backgroundContainer;
    private Animation cellBgEditingCenterEnter;
    private Animation cellBgEditingCenterExit;
    private Animation cellBgEditingLeftEnter;
    private Animation cellBgEditingLeftExit;
    private Animation cellBgEditingRightEnter;
    private Animation cellBgEditingRightExit;
    
    /**
     * Animations for the delete button
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    
    /**
     * Stays null when hardware acceleration is on; only the constructor creates it.
     */
    private Paint paint = null;
    
    /**
     * Makes loadAnimations inflate the animation resources once, on the first setEditingMode call,
     * rather than at construction.
     */
    private boolean animationsLoaded = false;
    
    /**
     * The scale used to map coordinates in edit mode
     */
    private static final float EDITING_SCALE = getEditingScale() * 0.92f;
    /**
     * With the Honeycomb-or-later scale of 0.89, EDITING_SCALE is 0.89 × 0.92 = 0.8188 and this
     * inverse is about 1.2213; before Honeycomb, 0.88 × 0.92 = 0.8096 gives about 1.2352. Both
     * values are fixed when the class loads.
     */
    private static final float EDITING_SCALE_INVERSE = 1 / EDITING_SCALE;
    
    /**
     * The temporary holder of the mapped touch point
     */
    private float[] touchPoint = new float[2];
    
    /**
     * Listener for the center exit and background center enter animations
     */
    private Animation.AnimationListener animationListener;
    
    /**
     * Constructor of <code>CellScreen</code> for inflation
     * @param context The context for the activity
     * @param attrs The required attributes for the inflation
     */
    public CellScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Created up front because loadAnimations attaches this one listener to both the center
        // exit animation and the background center enter animation.
        animationListener = new WorkspaceAnimationListener(this);
        
        // Throws ClassCastException unless the view is inflated with a Launcher as its context.
        launcher = (Launcher) context;
        
        /**
         * Without hardware acceleration, keep a paint
         * with bitmap filtering enabled.
         */
        if (!Launcher.isHardwareAccelerated()) {
            paint = new Paint();
            paint.setFilterBitmap(true);
        }
        
        /**
         * We don't want the <code>CellScreen</code> to be cached
         */
        setDrawingCacheEnabled(false);
    }

    /**
     * Handling the inflation
     */
    @Override
    protected void onFinishInflate() {
        // Children are looked up by id only here, and later methods use these fields without null
        // checks, so the layout must contain every one of these ids.
        cellLayout = (CellLayout) findViewById(R.id.cell_layout);
        
        backgroundContainer = (FrameLayout) findViewById(R.id.background_container);
        // Taps on the edit-mode background go to a separate listener, while the two buttons below
        // send their clicks to onClick in this class.
        backgroundContainer.setOnClickListener(new CellScreenClickListener(this));
        background = (ImageView) findViewById(R.id.background);
        
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        
        newButton = (ImageView) findViewById(R.id.new_btn);
        newButton.setOnClickListener(this);
        
        // On these boards the screen starts on a hardware layer; enterEditingMode drops it to none
        // and endEditingAnimation restores it.
        if (Launcher.isNonMsmBoard()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }
    
    /**
     * Load the animations needed once
     */
    private void loadAnimations() {
        if (!animationsLoaded) {
            /**
             * Cell layout animations
             */
            cellEditingCenterEnter =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_editing_center_enter);
            cellEditingCenterExit =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_editing_center_exit);
            // Of all the animations loaded here, only this one and cellBgEditingCenterEnter get a
            // listener.
            cellEditingCenterExit.setAnimationListener(animationListener);

            cellEditingLeftExit = AnimationUtils.loadAnimation(getContext(), R.anim.cell_editing_left_exit);
            cellEditingRightExit = AnimationUtils.loadAnimation(getContext(), R.anim.cell_editing_right_exit);
            cellEditingOthersEnter =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_editing_others_enter);
            
            /**
             * Background container animations
             */
            cellBgEditingCenterEnter =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_bg_editing_center_enter);
            cellBgEditingCenterEnter.setAnimationListener(animationListener);
            
            cellBgEditingCenterExit =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_bg_editing_center_exit);
            cellBgEditingLeftEnter =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_bg_editing_left_enter);
            cellBgEditingLeftExit =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_bg_editing_left_exit);
            cellBgEditingRightEnter =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_bg_editing_right_enter);
            cellBgEditingRightExit =
                    AnimationUtils.loadAnimation(getContext(), R.anim.cell_bg_editing_right_exit);
            
            /**
             * Delete button animations
             */
            fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            
            animationsLoaded = true;
        }
    }
    
    public void setLayerTypeIfCapable(int layerType) {
        // Before Honeycomb the call is skipped, since View.setLayerType exists only from that SDK
        // on.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            setLayerType(layerType, null);
        }
    }
    
    public void setBackgroundImage(Drawable drawable) {
        background.setImageDrawable(drawable);
    }
    
    public void setDeleteButtonDrawable(Drawable drawable) {
        deleteButton.setImageDrawable(drawable);
    }
    
    public void setNewButtonDrawable(Drawable drawable) {
        newButton.setImageDrawable(drawable);
    }
    
    /**
     * newScreen picks between the new-screen background and the normal edit background; the two
     * button drawables are the same in both cases.
     */
    public void setEditingDrawables(boolean newScreen) {
        if (newScreen) {
            setBackgroundImage(mContext.getResources().getDrawable(R.drawable.editing_new_screen));
        } else {
            setBackgroundImage(mContext.getResources().getDrawable(R.drawable.editing_screen_bg));
        }
        setDeleteButtonDrawable(mContext.getResources().getDrawable(R.drawable.editing_delete_screen_btn));
        setNewButtonDrawable(mContext.getResources().getDrawable(R.drawable.editing_new_screen_btn));
    }
    
    /**
     * Passing null removes all three edit-mode images until setEditingDrawables is called again.
     */
    public void clearEditingDrawables() {
        setBackgroundImage(null);
        setDeleteButtonDrawable(null);
        setNewButtonDrawable(null);
    }
    
    
    /**
     * Get the cell layout of this cell screen
     */
    public CellLayout getCellLayout() {
        return cellLayout;
    }
    
    /**
     * Mapping of the coordinates of all touch points
     */
    public void transformPoints(float[] p) {
        // Unlike mapTouchPoint, this maps on every SDK level whenever editing is on, overwriting p
        // in place.
        if (editing) {
            p[0] = transformX(p[0]);
            p[1] = transformY(p[1]);
        }
    }

    private final float transformX(float x) {
        // Scales x by the inverse edit scale around the horizontal center, so the midpoint stays
        // put: with width 480 and inverse 1.2213, x = 240 gives 293.1 − 480 × 0.2213 / 2 ≈ 240,
        // while x = 0 maps to about −53.
        return EDITING_SCALE_INVERSE * x - (getMeasuredWidth() * (EDITING_SCALE_INVERSE - 1) / 2);
    }
    
    private final float transformY(float y) {
        // Same mapping as transformX, but the fixed point lies one third of the way down: for
        // height 900 and inverse 1.2213, y = 300 gives 366.4 − 66.4 = 300, and y = 0 maps to about
        // −66.
        return EDITING_SCALE_INVERSE * y - (getMeasuredHeight() * (EDITING_SCALE_INVERSE - 1) / 3);
    }
    
    /**
     * Returns the scale to be applied based on the SDK version
     */
    public static float getEditingScale() {
        // Feeds both EDITING_SCALE and the real scaleX/scaleY that enterEditingMode sets on
        // cellLayout.
        return SdkUtils.isHoneycombOrLaterCompat() ? 0.89f : 0.88f;
    }

    /**
     * Overwrites touchPoint in place; dispatchTouchEvent passes in the event's current coordinates
     * through the shared touchPoint field.
     */
    public void mapTouchPoint(float[] touchPoint) {
        /**
         * We only need to map before Honeycomb
         * and when we are in editing mode
         */
        if (!SdkUtils.isHoneycombOrLaterCompat() && editing) {
            touchPoint[0] = transformX(touchPoint[0]);
            touchPoint[1] = transformY(touchPoint[1]);
        }
    }
    
    /**
     * Applying offset to rectangle in order to match the editing scale
     * @param rect the rectangle being mapped
     */
    public void offsetForEditing(Rect rect) {
        if (!SdkUtils.isHoneycombOrLaterCompat() && editing) {
            // Example for a 480 × 860 screen before Honeycomb while editing: offsetX = (int)(480 ×
            // 0.08) >> 1 = 38 >> 1 = 19, offsetY = 68 >> 2 = 17, and the rect moves by (19, 17 / 3
            // = 5).
            int offsetX = (int) (getMeasuredWidth() * (1 - 0.92f)) >> 1;
            int offsetY = (int) (getMeasuredHeight() * (1 - 0.92f)) >> 2;
            rect.offset(offsetX, offsetY / 3);
        }
    }
    
    /**
     * Each edge is mapped and truncated to int on its own, so the rect grows by about the inverse
     * scale around the same fixed points that transformX/transformY use.
     */
    public void mapRectForEditing(Rect rect) {
        if (editing) {
            rect.left = (int) transformX(rect.left);
            rect.top = (int) transformY(rect.top);
            rect.right = (int) transformX(rect.right);
            rect.bottom = (int) transformY(rect.bottom);
        }
    }
    
    void mapCellItemForEditing(ItemSequence itemSequence) {
        // Only sequences in state 1 are mapped; x and y are overwritten in place, so mapping the
        // same sequence twice would scale it twice.
        if (editing && itemSequence.state == 1) {
            itemSequence.x = (int) transformX(itemSequence.x);
            itemSequence.y = (int) transformY(itemSequence.y);
        }
    }
    
    /**
     * Works together with setDrawingCacheEnabled(false) in the constructor.
     */
    @Override
    public void buildDrawingCache(boolean autoScale) {
        /**
         * No drawing cache is built for this view
         */
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!SdkUtils.isHoneycombOrLaterCompat()) {
            if (editing) {
                touchPoint[0] = ev.getX();
                touchPoint[1] = ev.getY();
                mapTouchPoint(touchPoint);
                // addBatch appends the mapped point as the event's newest sample, which also
                // becomes the event's current x and y. Children reached through
                // super.dispatchTouchEvent therefore see the mapped location, and the raw point
                // stays in the event's history.
                ev.addBatch(ev.getEventTime(), touchPoint[0], touchPoint[1], ev.getPressure(), ev.getSize(), ev.getMetaState());
            } 
        }
        
        return super.dispatchTouchEvent(ev);
    }

    
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts; this pass only tells cellLayout to ignore touches while editing the
        // new-screen placeholder or an empty screen, and turns touches back on in every other
        // case.
        cellLayout.setIgnoreTouches(editing && (isNewScreenShown() || cellLayout.getChildCount() == 0));
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks do anything only when this screen's direct parent is a Workspace. The delete
        // button removes this screen by its CellLayout's id, and the new button calls addScreenAt
        // with -1.
        ViewParent parent = getParent();
        if (parent instanceof Workspace) {
            if (v == deleteButton) {
                ((Workspace) parent).removeScreen(cellLayout.getScreenId());
            } else if (v == newButton) {
                ((Workspace) parent).addScreenAt(-1);
            }
        }
    }
    
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The listener goes to cellLayout instead of this frame, so long presses are detected on
        // the cell grid.
        cellLayout.setOnLongClickListener(listener);
    }
    
    /**
     * Update the visibility of the delete button based on whether it has
     * content.
     * The button is only changed in edit mode.
     */
    public void updateDeleteButton() {
        // Outside edit mode the button is left as it is, but cellLayout.updateEditingState still
        // runs.
        if (editing) {
            // Delete button available when 1) not newscreen, 2) this screen is empty
            if (!isNewScreenShown() && cellLayout.getChildCount() == 0) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.startAnimation(fadeInAnimation);
            } else if (deleteButton.getVisibility() == View.VISIBLE) {
                // The fade-out runs only when the button was visible, so repeated calls on a
                // hidden button start no animation.
                deleteButton.setVisibility(View.INVISIBLE);
                deleteButton.startAnimation(fadeOutAnimation);
            }
        }
        cellLayout.updateEditingState();
    }
    
    void enterEditingMode() {
        // The pivot is half the parent's width on x and 0 on y, so the grid shrinks toward its top
        // center; with no parent, no scale is applied.
        View parent = (View) getParent();
        if (parent != null) {
            cellLayout.setPivotX(parent.getWidth() / 2);
            cellLayout.setPivotY(0.0f);
            cellLayout.setScaleX(getEditingScale());
            cellLayout.setScaleY(getEditingScale());
        }
        if (Launcher.isNonMsmBoard()) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }
    
    void clearEditingState() {
        
    }
    
    /**
     * Only the scale is reset; the pivot stays where enterEditingMode put it, and setEditingMode
     * resets the translation separately.
     */
    void resetEditingScale() {
        cellLayout.setScaleX(1.0f);
        cellLayout.setScaleY(1.0f);
    }
    
    /**
     * Clear the cell layout animation and restore the HW layer
     */
    void endEditingAnimation() {
        cellLayout.clearAnimation();
        if (Launcher.isNonMsmBoard()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
    
    /**
     * Set the CellScreen to enter editive mode or exit
     * @param editing true to enter, false to exit editive mode
     * @param snapDirection -1 for the left animations, 0 for the center ones, 1 for the right ones
     */
    public void setEditingMode(boolean editing, int snapDirection) {
        
        // Must be set first, because updateDeleteButton, the transform methods and
        // onInterceptTouchEvent all read it.
        this.editing = editing;
        
        cellLayout.setEditMode(editing);
        
        // Runs before updateDeleteButton because that method may start the fade animations, which
        // are null until loaded.
        loadAnimations();
        updateDeleteButton();
        
        backgroundContainer.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);

        if (SdkUtils.isHoneycombOrLaterCompat()) {
            float vOffset = 0;
            if (editing) {
                // The offset is a fraction of the parent's measured height, so the parent must be
                // a measured ViewGroup; leaving edit mode sets the offset back to 0.
                vOffset = getContext().getResources().getFraction(R.fraction.config_cell_editing_offset_v,
                        ((ViewGroup)getParent()).getMeasuredHeight(), 0);
            }
            cellLayout.setTranslationY(vOffset);

            if (editing) {
                enterEditingMode();
            } else {
                resetEditingScale();
            }
        }
        
        /**
         * An empty screen gets no layer while editing and the
         * workspace's layer type otherwise
         */
        if (SdkUtils.isIcsOnly() && cellLayout.getChildCount() == 0) {
            // Runs only on ICS and only for screens with no children; on exit, the layer type
            // comes from the Workspace parent's getTransformStyle.
            final int layer;
            if (!editing) {
                layer = ((Workspace) getParent()).getTransformStyle();
            } else {
                layer = LAYER_TYPE_NONE;
            }

            setLayerType(layer, null);
        }

        // Example: snapDirection -1 on enter plays cellEditingOthersEnter on the grid and
        // cellBgEditingLeftEnter on the background, and 0 uses the center pair. Any value outside
        // -1..1 animates only the grid on enter and clears its animation on exit.
        switch (snapDirection) {
            case -1:
                if (editing) {
                    cellLayout.startAnimation(cellEditingOthersEnter);
                    backgroundContainer.startAnimation(cellBgEditingLeftEnter);
                } else {
                    cellLayout.startAnimation(cellEditingLeftExit);
                    backgroundContainer.startAnimation(cellBgEditingLeftExit);
                }
                break;
            case 0:
                cellLayout.startAnimation(editing ? cellEditingCenterEnter : cellEditingCenterExit);
                backgroundContainer.startAnimation(editing ? cellBgEditingCenterEnter : cellBgEditingCenterExit);
                break;
            case 1:
                if (editing) {
                    cellLayout.startAnimation(cellEditingOthersEnter);
                    backgroundContainer.startAnimation(cellBgEditingRightEnter);
                } else {
                    cellLayout.startAnimation(cellEditingRightExit);
                    backgroundContainer.startAnimation(cellBgEditingRightExit);
                }
                break;
            default:
                if (editing) {
                    cellLayout.startAnimation(cellEditingOthersEnter);
                } else {
                    cellLayout.clearAnimation();
                }
                break;
        }
    }
    
    public boolean isNewScreenShown() {
        return newScreenShown;
    }
    
    /**
     * Show the new screen button
     */
    public void showNewScreenButton() {
        newButton.setVisibility(View.VISIBLE);
        // The placeholder gets screen id -1, and no method in this class sets newScreenShown back
        // to false.
        cellLayout.setScreenId(-1L);
        newScreenShown = true;
    }
    
    void addCellItem(ItemSequence itemSequence) {
        cellLayout.addCellItem(itemSequence);
    }
    
    void removeCellItem(ItemSequence itemSequence) {
        // Removing an item also clears the new button's selection and any cell highlight left by
        // handleItemDrop.
        deselectNewButton();
        cellLayout.removeCellItem(itemSequence);
    }
    
    
    /**
     * Un-highlight the new button
     */
    void deselectNewButton() {
        if (isNewScreenShown()) {
            newButton.setSelected(false);
        }
        cellLayout.clearHighlight();
    }
    
    
    void handleItemDrop(ItemSequence itemSequence) {
        
        // On the new-screen placeholder the item never reaches cellLayout; the drop only selects
        // the new button until deselectNewButton runs.
        if (isNewScreenShown()) {
            /**
             * Highlight the new screen button
             */
            newButton.setSelected(true);
        } else {
            mapCellItemForEditing(itemSequence);
            cellLayout.handleItemDrop(itemSequence);
        }
    }
    
    
    /**
     * Finds the target cell for the item being dragged
     * @param itemSequence The draging item information
     * @return The target cell
     */
    public int[] findItemPosition(ItemSequence itemSequence) {
        /**
         * Map the coordinates of the first item sequence
         */
        if (itemSequence.isFirst()) {
            // Mapping writes into itemSequence, so while editing cellLayout.findItemPosition
            // receives grid coordinates rather than screen coordinates; later sequence steps pass
            // through unmapped.
            mapCellItemForEditing(itemSequence);
        }
        
        return cellLayout.findItemPosition(itemSequence);
    }
    
    boolean acceptItemView(ItemSequence itemSequence, View view) {
        // As in findItemPosition, only the first sequence step is mapped before cellLayout sees
        // it.
        if (itemSequence.isFirst()) {
            mapCellItemForEditing(itemSequence);
        }
        return cellLayout.acceptItemView(itemSequence, view);
    }
    
    @Override
    public void setTag(int key, Object tag) {
        if (key == R.id.celllayout_thumbnail_for_workspace_preview) {
            // The thumbnail is kept behind a SoftReference so the garbage collector may reclaim it
            // under memory pressure; a null tag clears the slot instead of wrapping null.
            workspacePreviewThumbnail = tag != null ? new SoftReference<Object>(tag) : null;
        }
        else if (key == R.id.celllayout_thumbnail_for_workspace_editing_preview) {
            editingPreviewThumbnail = tag != null ? new SoftReference<Object>(tag) : null;
        }
        else {
            super.setTag(key, tag);
        }
    }
    
    @Override
    public Object getTag(int key) {
        Object ret = null;
        if (key == R.id.celllayout_thumbnail_for_workspace_preview) {
            // Returns null both when no thumbnail was set and when its soft reference has been
            // cleared, so callers must be ready to rebuild it.
            ret = workspacePreviewThumbnail != null ? workspacePreviewThumbnail.get() : null;
        }
        else if (key == R.id.celllayout_thumbnail_for_workspace_editing_preview) {
            ret = editingPreviewThumbnail != null ? editingPreviewThumbnail.get() : null;
        }
        else {
            ret = super.getTag(key);
        }
        
        return ret;
    }
    
    private SoftReference workspacePreviewThumbnail = null;
    private SoftReference editingPreviewThumbnail = null;
    
    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        // Every child invalidation marks both thumbnails dirty, then offsetForEditing shifts the
        // dirty rect before it is passed up.
        markThumbnailsDirty();
        offsetForEditing(dirty);
        return super.invalidateChildInParent(location, dirty);
    }
    
    private float cameraDistance = 0.0f;
    
    /**
     * Passes the camera distance on only when it changes.
     */
    @Override
    public void setCameraDistance(float cameraDistance) {
        // The stored distance starts at 0.0f, so a first call with 0 is dropped, and repeated
        // equal values never reach View.setCameraDistance.
        if (cameraDistance != this.cameraDistance) {
            this.cameraDistance = cameraDistance;
            super.setCameraDistance(this.cameraDistance);
        }
    }
    
    /**
     * On ICS the alpha is passed on only when it changes.
     * 
     * @param alpha the alpha value.
     */
    @Override
    public void setAlpha(float alpha) {
        if (SdkUtils.isIcsOnly()) {
            // On ICS an alpha equal to the current one skips the framework call; on other SDKs
            // every value is passed on.
            if (getAlpha() != alpha) {
                super.setAlpha(alpha);
            }
        } else {
            super.setAlpha(alpha);
        }
    }

    void markThumbnailsDirty() {
        // These dirty keys match neither thumbnail key, so they fall through to the regular View
        // tag storage via super.setTag.
        setTag(R.id.celllayout_thumbnail_for_workspace_preview_dirty, true);
        setTag(R.id.celllayout_thumbnail_for_workspace_editing_preview_dirty, true);
    }
}

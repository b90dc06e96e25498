/*
 * Holds the icons collected in multi-select mode as screens of a cyclic ScreenView, with a
 * placeholder folder icon added as a footer. Items arrive through onDrop or onItemRemoved and
 * reach addItem. A single item is placed at once, while a multi-item drag is queued in
 * mPendingItems until flushPendingItems runs from onItemPlaced or onDragFinished. Clicks, long
 * clicks and dragAll hand views back to the workspace or an open folder through the launcher's
 * drag controller, and exitIfEmpty returns the launcher to edit mode once no items remain. A busy
 * counter fed by onStateChanged blocks touches, clicks and hiding while transfers run, and pinches
 * or edge overscroll switch between layout modes 1 and 2.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.miui.home.util.DeviceFeatures;
import com.miui.mihome2.R;
import miui.mihome.widget.GuidePopupWindow;
import miui.mihome.widget.ScreenView;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectContainerView extends ScreenView implements View.OnClickListener, View.OnLongClickListener, DragTarget, ItemPlacementListener, ViewStateListener {
    /**
     * Placements from multi-item drags, held until flushPendingItems creates their icons and
     * clears the list.
     */
    List mPendingItems;
    /**
     * Net count of busy notifications; the view counts as busy whenever it is nonzero.
     */
    private int mBusyCount;
    /**
     * The first icon placed through a single-item drop; it is set once and never cleared here.
     */
    public View mFirstItem;
    private FolderIcon mFolderIcon;
    private GuidePopupWindow mGuidePopup;
    private Launcher mLauncher;
    /**
     * Set through setDragController and used only to start drags from long clicks.
     */
    private DragController mLongClickHandler;
    /**
     * True once an overscroll toggle has fired in the current scroll, so one gesture toggles at
     * most once.
     */
    private boolean mScrollFlag;
    /**
     * Signed sum of the scroll distance requested but not applied while at the edge.
     */
    private int mScrollAccumulator;
    /**
     * True only while dispatchViews sends items back in mode 3, so onItemRemoved forwards returned
     * items to the workspace instead of re-adding them here.
     */
    private boolean mIsMoving;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;

    public MultiSelectContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBusyCount = 0;
        mIsMoving = false;
        mPendingItems = new ArrayList();
        mFolderIcon = null;
        mGuidePopup = null;
        mScrollAccumulator = 0;
        mScrollFlag = false;
        setTransitionEffect(9);
        setCyclic(true);
        setScreenLayoutMode(1);
        setEdgeRatio(0.0F);
        setOvershoot(0.0F);
        setChildrenDrawingOrderEnabled(true);

        setArrowMargins(new Rect(5, 0, 5, 0));
        mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        // The layer type is chosen only on devices that support view transforms: software when the
        // device prefers it, otherwise hardware.
        if(DeviceFeatures.supportsViewTransforms()){
            if (DeviceFeatures.prefersSoftwareLayer()) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // The height from ScreenLayoutConfig is reapplied after every layout pass, so it takes
        // precedence over the height given in the layout attributes.
        layoutParams.height = getResources().getDimensionPixelSize(ScreenLayoutConfig.getMultiSelectContainerHeight());
        setLayoutParams(layoutParams);
    }

    public void setDragController(DragController dragController) {
        this.mLongClickHandler = dragController;
    }

    /**
     * Screens include the placeholder folder icon once it exists, so it is subtracted. For
     * example, 4 screens plus a folder icon give 3 items.
     */
    public int getItemCount() {
        int i = super.getScreenCount();
        if (this.mFolderIcon == null)
            return i;
        return i - 1;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void onDrop(ItemSequence dragItem) {
        addItem(dragItem);
    }

    private void addItem(ItemSequence dragItem) {
        if (dragItem.hasMultiple()) {
            // State 3 marks a queued placement; flushPendingItems later passes it to placeView as
            // the cell index, which appends the icon after the existing items.
            dragItem.state = 3;
            ItemPlacement placement = new ItemPlacement();
            placement.cellIndex = dragItem.state;
            placement.position = dragItem.x;
            placement.item = dragItem.getItemInfo();
            placement.folder = dragItem.current();
            mPendingItems.add(placement);
        } else {
            // A single item is assumed to be a ShortcutInfo; its icon is placed at the drag's
            // state and x, then the drag source animates onto it.
            AbstractIconView shortcutIcon = mLauncher.createShortcutIcon(this, (ShortcutInfo) dragItem.getItemInfo());
            placeView(shortcutIcon, dragItem.state, dragItem.x);
            dragItem.current().animateDrop(shortcutIcon, null, -1);
            if (this.mFirstItem == null)
                this.mFirstItem = shortcutIcon;
        }
    }

    final void showUserGuide(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The flag is written after the popup is shown, so the guide appears at most once per
        // preference store.
        if (!prefs.getBoolean("pref_multi_is_show_user_guide", false)) {
            this.mGuidePopup = new GuidePopupWindow(this.mLauncher);
            this.mGuidePopup.setArrowDirection(1);
            this.mGuidePopup.setOutsideTouchable(true);
            this.mGuidePopup.setText(this.mLauncher.getString(R.string.guide_tips_multi_mode_up));
            this.mGuidePopup.showAt(view, 0, 0, true);
            prefs.edit().putBoolean("pref_multi_is_show_user_guide", true).apply();
        }
    }

    @Override
    public void onDragEnter(ItemSequence dragItem) {
        // When a folder is open, the dragged item is removed from that folder as soon as it enters
        // this container.
        if (mLauncher.isFolderOpened()) {
            Folder folder = mLauncher.getFolderCling().getFolder();
            folder.removeItem(folder.getDraggedItem());
        }
    }

    @Override
    public boolean isDragging(ItemSequence dragItem) {
        return true;
    }

    @Override
    public void onDragLeave(ItemSequence dragItem) {
    }

    @Override
    public void clearDrag() {
        onDragFinished();
    }

    @Override
    public DragTarget findTarget(ItemSequence dragItem) {
        return null;
    }

    @Override
    public boolean canAccept(ItemSequence dragItem) {
        // Only item types 0 and 1 are accepted; anything else is refused as a drop here.
        return ((dragItem.getItemInfo().itemType == 0) || (dragItem.getItemInfo().itemType == 1));
    }

    public void setLauncher(Launcher launcher) {
        this.mLauncher = launcher;
    }

    private void ensureFolderIcon() {
        // Runs at most once, and only after setLauncher, because the icon is created through the
        // launcher.
        if ((this.mLauncher == null) || (this.mFolderIcon != null))
            return;
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = getResources().getString(R.string.folder_name);
        this.mFolderIcon = ((FolderIcon) this.mLauncher.createItemView(null, folderInfo));
        this.mFolderIcon.setPlaceholderMode(true);
        // The placeholder folder uses the append placement, then becomes the footer view.
        placeView(this.mFolderIcon, 2, -1);
        setFooterView(this.mFolderIcon);
    }

    /**
     * Resets any scale left from a drag, makes this view its click and long-click handler, and
     * inserts it by state: 0 at the front, 1 by drop position, and 2 or 3 after the items. Any
     * other state adds nothing, but the title is still refreshed.
     */
    private void placeView(View view, int state, int x) {
        if(DeviceFeatures.supportsViewTransforms()){
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        switch (state) {
            case 0:
                addView(view, 0);
                break;
            case 1:
                // Insert before the first item whose centre lies right of the drop position
                int i = getTargetScreen();
                // The scan stops at the folder icon, so dropped items stay before it. For example,
                // with screens at scroll offsets 0 and 100 and width 100, their centres are 50 and
                // 150, so x = 120 passes the first screen and inserts at index 1.
                while ((getScreenView(i) != this.mFolderIcon)
                        && (getScreenScrollX(i) + getScreenView(i).getWidth() / 2 <= x))
                    ++i;
                addView(view, i);
                break;
            case 2:
            case 3:
                // getItemCount() excludes the folder icon, so this index falls just after the
                // counted items.
                addView(view, getItemCount());
                break;
        }
        updateEditTitle();
    }

    /**
     * Shows the plural title formatted with the current item count as a launcher tip. It runs
     * after every add and remove.
     */
    private void updateEditTitle() {
        mLauncher.showTips(String.format(getContext().getResources()
                .getQuantityText(R.plurals.v5_edit_mode_title, getItemCount()).toString(), new Object[]{Integer.valueOf(getItemCount())}));
    }

    private void selectSingle(View view) {
        // Mode 0 sends the view to the open folder or the workspace. For the folder icon alone, it
        // sends the icon to the workspace.
        dispatchViews(new View[]{view}, 0);
        exitIfEmpty();
    }

    /**
     * Resets the layout mode to 1 as well, so the grid mode does not carry over to the next
     * session.
     */
    private void exitIfEmpty() {
        if (getItemCount() == 0) {
            mLauncher.setMode(Launcher.MODE_EDIT);
            setScreenLayoutMode(1);
        }
    }

    @Override
    public void removeView(View view) {
        // Removal goes through removeScreen at the child's index rather than ViewGroup removal,
        // and the icon's scale is reset before it is reused elsewhere.
        removeScreen(indexOfChild(view));
        if(DeviceFeatures.supportsViewTransforms()){
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
        updateEditTitle();
    }

    /**
     * Ignored while busy or empty. Otherwise it dispatches all item views with the given mode.
     */
    public void dragAll(int mode) {
        if (isBusy())
            return;
        if (getItemCount() <= 0)
            return;
        dispatchViews(getItemViews(), mode);
    }

    private void dispatchViews(View[] views, int mode) {
        // Mode 3 moves each view separately with moveViewsDelayed, passing its position i so
        // successive moves can be staggered. Items whose container is not -100 go to their
        // folder's icon, and the others go to the workspace.
        if (mode == 3) {
            mIsMoving = true;
            int i = 0;
            View[] arrayOfView = views;
            int j = arrayOfView.length;
            for (int k = 0; k < j; ++k) {
                View view = arrayOfView[k];
                ShortcutInfo shortcutInfo = (ShortcutInfo) view.getTag();
                if (shortcutInfo.container != -100L) {
                    FolderIcon folderIcon = this.mLauncher.getFolderIconForItem(shortcutInfo);
                    this.mLauncher.getDragController().moveViewsDelayed(new View[]{view}, this, folderIcon, 0, mode, i);
                } else {
                    this.mLauncher.getDragController().moveViewsDelayed(new View[]{view}, this, this.mLauncher.getWorkspace(), 0, mode, i);
                }
                ++i;
            }
        } else {
            DragTarget target;
            // The folder icon on its own moves to the workspace only when no folder is open. This
            // path returns early and skips exitIfEmpty.
            if ((views.length == 1) && (views[0] == this.mFolderIcon)) {
                if (!this.mLauncher.isFolderOpened())
                    this.mLauncher.getDragController().moveViews(views, this, this.mLauncher.getWorkspace(), 2, mode);
                return;
            }
            // Other views go into the open folder's content grid when a folder is open, otherwise
            // to the workspace.
            if (this.mLauncher.isFolderOpened())
                target = this.mLauncher.getFolderCling().getFolder().getContentGrid();
            else
                target = this.mLauncher.getWorkspace();
            this.mLauncher.getDragController().moveViews(views, this, target, 0, mode);
        }
        // Cleared after the moves, so onItemRemoved callbacks that arrive after this point re-add
        // items instead of forwarding them.
        mIsMoving = false;
        exitIfEmpty();
    }

    /**
     * Collects the first getItemCount() screens, which leaves out the folder icon only when it
     * sits after the items.
     */
    private View[] getItemViews() {
        View[] arrayOfView = new View[getItemCount()];
        for (int i = 0; i < arrayOfView.length; ++i)
            arrayOfView[i] = getScreenView(i);
        return arrayOfView;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;
        // Long clicks work only in multi-select mode. In layout mode 2, a long click on any item
        // drags all items together.
        if (this.mLauncher.getMode() == Launcher.MODE_MULTI_SELECT) {
            handled = true;
            // The folder icon starts a drag with the final argument 2, grid mode starts one
            // multi-drag of every item, and otherwise the long-pressed icon is dragged alone.
            if (view == this.mFolderIcon)
                this.mLongClickHandler.startDrag(view, handled, this, 2);
            else if (getScreenLayoutMode() == 2)
                this.mLongClickHandler.startMultiDrag(getItemViews(), false, 0.0F, this, 0, 1, false);
            else
                this.mLongClickHandler.startDrag(view, handled, this, 0);
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        ItemInfo itemInfo = (ItemInfo) view.getTag();
        // A null tag is allowed. Otherwise the click is ignored if the item is not clickable, the
        // view is busy, or the launcher is not in multi-select mode.
        if (((itemInfo != null) && (!itemInfo.isClickable())) || (isBusy()) || (this.mLauncher.getMode() != Launcher.MODE_MULTI_SELECT))
            return;
        // The folder icon and list-mode items are sent away individually, while in grid mode a
        // click sends every item.
        if (view == this.mFolderIcon)
            selectSingle(view);
        else if (getScreenLayoutMode() == 2)
            dragAll(0);
        else
            selectSingle(view);
    }

    /**
     * Grid mode 2 is entered only with at least two items. Pinching out always restores list mode
     * 1.
     */
    @Override
    protected void onPinchIn(ScaleGestureDetector detector) {
        if (getItemCount() > 1)
            setScreenLayoutMode(2);
    }

    @Override
    protected void onPinchOut(ScaleGestureDetector detector) {
        setScreenLayoutMode(1);
    }

    @Override
    public void onViewAdded(View view) {
    }

    /**
     * Every busy=true notification must be matched by a busy=false one, or isBusy stays true and
     * the view ignores touches and refuses to hide.
     */
    @Override
    public void onStateChanged(boolean busy) {
        mBusyCount += (busy ? 1 : -1);
    }

    public boolean isBusy() {
        return (mBusyCount != 0);
    }

    /**
     * While busy, touches are never intercepted from children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isBusy()) return super.onInterceptTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The incoming event itself is rewritten to a cancel, so the ScreenView ends any gesture
        // in progress rather than scrolling.
        if (isBusy())
            event.setAction(MotionEvent.ACTION_CANCEL);
        return super.onTouchEvent(event);
    }

    /**
     * Reverses drawing order so earlier children draw on top. For example, with 3 children,
     * drawing position 0 draws child 2.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return childCount - drawingPosition -1;
    }

    public void show() {
        // The placeholder folder icon is created lazily here, so it exists before the container
        // first becomes visible.
        ensureFolderIcon();
        setVisibility(VISIBLE);
        startAnimation(mFadeInAnimation);
    }

    /**
     * Returns false and leaves the view shown while busy. Otherwise it sends every item back in
     * mode 3 before fading out.
     */
    public boolean hideAnimated() {
        if (!isBusy()) {
            dragAll(3);
            setVisibility(INVISIBLE);
            startAnimation(mFadeOutAnimation);
            return true;
        }
        return false;
    }

    /**
     * Creates and places an icon for each queued placement. It then forces a measure and layout
     * with layout animations off, so the new icons have final positions before each source
     * animates onto them.
     */
    private void flushPendingItems() {
        if (this.mPendingItems.size() <= 0)
            return;
        int i = this.mPendingItems.size();
        for (int j = 0; j < i; ++j) {
            ItemPlacement placement = (ItemPlacement) this.mPendingItems.get(j);
            placement.screenInfo = this.mLauncher.createShortcutIcon(this, (ShortcutInfo) placement.item);
            placeView(placement.screenInfo, placement.cellIndex, placement.position);
        }
        LayoutAnimationHelper.setAnimationDisabled(true);
        Launcher.measureAndLayout(getRootView());
        LayoutAnimationHelper.setAnimationDisabled(false);
        for (int j = 0; j < i; ++j) {
            ItemPlacement placement = (ItemPlacement) this.mPendingItems.get(j);
            RemoveItemsRunnable remover = null;
            // Only the last animation gets a RemoveItemsRunnable. It takes a copy of the list
            // because the list is cleared below, before the animations end.
            if (j == i - 1)
                remover = new RemoveItemsRunnable(this, new ArrayList(this.mPendingItems));
            placement.folder.animateToView(placement.screenInfo, remover, -1, false, false);
        }
        this.mPendingItems.clear();
    }

    /**
     * Pending icons are materialised first, so the emptiness check counts them.
     */
    @Override
    public void onItemPlaced(DragTarget target, ItemSequence dragItem) {
        flushPendingItems();
        exitIfEmpty();
    }

    @Override
    public void onItemRemoved(ItemSequence dragItem) {
        // Folders are never taken back here. An item returned while mIsMoving is set gets state 4
        // and is dropped on the workspace.
        if ((dragItem.getItemInfo() instanceof FolderInfo))
            return;
        if (this.mIsMoving) {
            dragItem.state = 4;
            this.mLauncher.getWorkspace().onDrop(dragItem);
        } else {
            addItem(dragItem);
        }
    }

    public void onDragFinished() {
        flushPendingItems();
    }

    @Override
    public void scrollTo(int x, int y) {
        // The scroll position before the call is saved, so an unchanged position shows the scroll
        // was pinned at an edge.
        int i = this.mScrollX;
        super.scrollTo(x, y);
        // Dragging past the edge by more than a fifth of the width toggles the layout mode
        if ((i == this.mScrollX) && (!this.mScrollFlag) && (getScrollState() == 1)) {
            // x - mScrollX is the part of the requested scroll that was not applied; its sign
            // records the direction.
            this.mScrollAccumulator += x - this.mScrollX;
            // For example, with a width of 500, the accumulated overscroll must exceed 100 to toggle.
            if (Math.abs(this.mScrollAccumulator) > 0.2f * getWidth())
                handleScrollTrigger(this.mScrollAccumulator);
        }
    }

    /**
     * Because state 1 resets the flag and the accumulator, each new drag starts from zero and may
     * toggle once.
     */
    @Override
    protected void setScrollState(MotionEvent event, int state) {
        super.setScrollState(event, state);
        // Entering scroll state 1 re-arms the trigger and resets the accumulated overscroll.
        if (state == 1) {
            this.mScrollFlag = false;
            this.mScrollAccumulator = 0;
        }
    }

    private void handleScrollTrigger(int accumulator) {
        // Sets the flag before toggling: grid mode goes back to list mode, and list mode switches
        // to grid mode when there are at least two items.
        this.mScrollFlag = true;
        if (getScreenLayoutMode() == 2)
            onPinchOut(null);
        else
            onPinchIn(null);
    }
}

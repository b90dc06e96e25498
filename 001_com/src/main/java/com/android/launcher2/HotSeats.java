/*
 * Holds the dock's row of item views and stores them as container -101, with each child's index as
 * its cellX. It is a drop target and also the drag source for its own items. While an item hovers,
 * onDrop reads a zone from the pointer x: a gap gets the translucent placeholder inserted, while a
 * cell centre or a full dock marks that item for a swap, hiding it and lending it the dragged
 * item's old container, screen and cell. isDragging commits the chosen insert or swap and saves
 * the order, and onDragLeave or a refused drop reverts the preview. The placeholder, highlight,
 * target and slot indexes are shared across these calls, with -1 meaning unset.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher2.gadget.GadgetInfo;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Iterator;

import miui.mihome.content.graphics.BitmapScaler;
import miui.mihome.widget.ScreenView;

public class HotSeats extends ScreenView implements View.OnLongClickListener, DragTarget, ItemPlacementListener {
    /**
     * Upper bound on dock items, used by canPlaceItem and getDropZone; each constructor overwrites
     * it from CellUtils, and it is -1 before the first one runs.
     */
    private static int sMaxHotSeatCount;
    private final boolean mAllowSwap;
    private Context mContext;
    private Launcher mLauncher;
    private DragController mDragController;
    private PlaceholderView mPlaceholderView;
    private Drawable mCellBackground;
    /**
     * While true, canPlaceItem refuses every item, long-press starts no drag and createItemView
     * maps its position through the children's cellX; clearAll sets it and enableEditing clears
     * it.
     */
    private boolean mIsEmpty;
    /**
     * -1 when mPlaceholderView is not a child; getEffectiveChildCount relies on this to leave the
     * placeholder out of the count.
     */
    private int mPlaceholderIndex;//指示符Placeholder所放置的位置
    /**
     * Index of the child hidden for a pending swap, -1 if none; clearHighlight shows it again and
     * undoes the swap.
     */
    private int mHighlightIndex;
    private int[] mLocation;//Hotseats在DragLayer中的位置
    /**
     * The dock item picked up by long-press, null otherwise; while set, getDropZone uses no swap
     * margin and onItemPlaced saves the order.
     */
    private ItemInfo mDragItem;
    /**
     * Dock item whose container, screenId and cell fields temporarily hold the dragged item's old
     * place; its own values wait in the four fields below.
     */
    private ItemInfo mSwapItem;
    private DragView mSwapAnimator;
    /**
     * Set when the drag began in the workspace (container -100); swap animations play only then.
     */
    private boolean mFromWorkspace;
    /**
     * The dragged item's workspace screen index; restoreSwappedItem uses it, relative to the
     * current screen, as the animation's screen offset.
     */
    private int mDropCellIndex;
    private int mDropSlotIndex;
    private int mTargetIndex;//首页图标被hit到的索引
    private AbstractIconView mSwapView;
    private long mSwapContainer;
    private long mSwapScreenId;
    private int mSwapCellX;
    private int mSwapCellY;

    static {
        sMaxHotSeatCount = -1;
    }

    public HotSeats(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsEmpty = true;
        mPlaceholderIndex = -1;
        mHighlightIndex = -1;
        mLocation = new int[2];
        mFromWorkspace = false;
        mDropCellIndex = -1;
        mDropSlotIndex = -1;
        mTargetIndex = -1;
        mAllowSwap = true;
        sMaxHotSeatCount = CellUtils.getMaxCellCountX();
        mContext = context;
        mPlaceholderView = new PlaceholderView(context);
        // 51 of 255, so the placeholder is drawn at about 20% opacity.
        mPlaceholderView.setImageAlpha(51);
        mCellBackground = getResources().getDrawable(R.drawable.cell_bg);
        if (!SdkUtils.isHoneycombOrLaterCompat()) {
            setDrawingCacheEnabled(true);
        }
        if (DeviceUtils.isLenovoA820t()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundDrawable(Utilities.loadValidDrawable(mContext, R.drawable.hotseat_background));
        // On one device family a nine-patch background is flattened to a bitmap and rescaled to a
        // height taken from resources, keeping its width.
        if (DeviceUtils.isMeizuDevice()) {
            Drawable drawable = getBackground();
            if ((drawable instanceof NinePatchDrawable)) {
                Bitmap bitmap = Utilities.drawableToBitmap(drawable);
                Bitmap scaledBitmap = BitmapScaler.scaleBitmap(bitmap, bitmap.getWidth(),
                        this.mContext.getResources().getDimensionPixelSize(R.dimen.hotseat_background_size_meizu));
                setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), scaledBitmap));
            }
        }
        Resources resources = getContext().getResources();
        setPadding(resources.getDimensionPixelSize(CellUtils.getHotseatsPaddingSideRes()),
                resources.getDimensionPixelSize(CellUtils.getHotseatsPaddingTopRes()),
                resources.getDimensionPixelSize(CellUtils.getHotseatsPaddingSideRes()),
                resources.getDimensionPixelSize(CellUtils.getHotseatsPaddingBottomRes()));
    }

    /**
     * Persists the dock order in one batch: each child tagged with an ItemInfo becomes a move into
     * container -101, screen 0, cellX equal to its child index and cellY 0. Untagged children are
     * skipped but still count toward later indexes, and nothing is written when no child
     * qualifies.
     */
    public void saveItems() {
        ArrayList arrayList = new ArrayList();
        int count = getScreenCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (!(view == null || !(view.getTag() instanceof ItemInfo))) {
                arrayList.add(LauncherModel.buildMoveOperation((ItemInfo) view.getTag(), -101L, 0L, i, 0));
            }
        }
        if (!arrayList.isEmpty()) {
            LauncherModel.applyBatch(mContext, "com.miui.mihome.launcher2.settings", arrayList);
        }
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean canAccept(ItemSequence itemSequence) {
        return canPlaceItem(itemSequence.placementListener, itemSequence.getItemInfo());
    }

    private boolean isValidGadgetItem(ItemInfo itemInfo) {
        return (itemInfo instanceof GadgetInfo) && ((GadgetInfo) itemInfo).isValidGadget();
    }

    /**
     * Valid gadgets pass before any capacity check; other items need canPlaceItem and isCellFree
     * at the pointer x.
     */
    private boolean canAcceptDrop(ItemSequence itemSequence) {
        ItemInfo dragItem = itemSequence.getItemInfo();

        if (isValidGadgetItem(dragItem)) {
            return true;
        }
        if (!canPlaceItem(itemSequence.placementListener, itemSequence.getItemInfo())) {
            return false;
        }

        boolean canPlaceItem = isCellFree(itemSequence.x, itemSequence.getItemInfo());
        if (!canPlaceItem) {
            return false;
        }
        return true;
    }

    private boolean canPlaceItem(ItemPlacementListener itemPlacementListener, ItemInfo itemInfo) {
        // z means the item can swap in: swapping is allowed, the drag did not come from this dock,
        // and container is not -1. Such an item is accepted even by a full dock, so with a maximum
        // of 4 and 4 items a workspace shortcut passes through z while an item with container -1
        // is refused. Only item types 0, 1 and 2 and valid gadgets are accepted, and none at all
        // while mIsEmpty is set.
        boolean z = (!this.mAllowSwap || itemPlacementListener == this || itemInfo.container == -1) ? false : true;
        boolean isValidGadgetItem = isValidGadgetItem(itemInfo);
        return !this.mIsEmpty && (z || getEffectiveChildCount() < sMaxHotSeatCount) &&
                (itemInfo.itemType == 0 || itemInfo.itemType == 1 || itemInfo.itemType == 2 || isValidGadgetItem);
    }

    private int getEffectiveChildCount() {
        int count = getScreenCount();
        return this.mPlaceholderIndex != -1 ? count - 1 : count;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.mLauncher.getDragLayer().getScreenLocation(this, this.mLocation, true);//获得Hotseats在DragLayer中的位置

        //设置StateController的左、上、右、下范围
        this.mLauncher.getStateController().updateBounds(new RectF((float) l, (float) t, (float) r, (float) b));

        // Height is reset from resources on every layout; setLayoutParams then requests a layout
        // again.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(CellUtils.getHotseatsHeightRes());
        setLayoutParams(layoutParams);
    }

    private int getContentWidth() {
        return (getWidth() - getPaddingLeft()) - getPaddingRight();
    }

    private int getCellWidth(int childNumber) {
        return childNumber == 0 ? getContentWidth() : getContentWidth() / childNumber;
    }

    /**
     * Maps a DragLayer x to a child index clamped between 0 and childNumber - 1. With a left edge
     * of 0, left padding 20, content width 400 and 4 children, cells are 100 wide and x = 270
     * gives (270 - 0 - 20) / 100 = 2.
     */
    private int getCellIndexAt(int horizontalCoord, int childNumber) {
        return childNumber == 0 ? 0 : Math.max(0, Math.min((horizontalCoord - this.mLocation[0] - getPaddingLeft()) / getCellWidth(childNumber), childNumber - 1));
    }

    /**
     * Returns false only when the child under x, counted with the placeholder, is tagged with a
     * FolderInfo and the item's container is above 0.
     */
    private boolean isCellFree(int horizontalCoord, ItemInfo itemInfo) {
        View cell = getChildAt(getCellIndexAt(horizontalCoord, getScreenCount()));
        if (cell == null || !(cell.getTag() instanceof FolderInfo) || itemInfo.container <= 0) {
            return true;
        }
        return false;
    }

    private void setDragPreview(Bitmap bitmap) {
        if (bitmap != null) {
            this.mPlaceholderView.setImageBitmap(bitmap);
            this.mPlaceholderView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            this.mPlaceholderView.setImageDrawable(this.mCellBackground);
            this.mPlaceholderView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        this.mPlaceholderView.setHighlighted(true);
    }

    /**
     * Starts the screen switcher unless edit or multi-select mode is already on, records whether
     * the item comes from the workspace and its screen index, and shows its bitmap in the
     * placeholder.
     */
    @Override
    public void onDragEnter(ItemSequence itemSequence) {
        if (!this.mLauncher.isEditOrMultiSelect()) {
            this.mLauncher.startScreenSwitcher();
        }
        if (itemSequence.getItemInfo().container == -100L) {
            this.mFromWorkspace = true;
        }
        setDragPreview(itemSequence.getBitmap());
        this.mDropCellIndex = this.mLauncher.getWorkspace().getScreenIndexById(itemSequence.getItemInfo().screenId);
    }

    private void removeDropPlaceholder() {
        if (this.mPlaceholderIndex != -1) {
            removeView(this.mPlaceholderView);
            this.mPlaceholderIndex = -1;
        }
    }

    private void clearHighlight() {
        // Makes the hidden swap target visible and restores the swapped item's fields; -1 means
        // there is nothing to undo.
        if (this.mHighlightIndex != -1) {
            setChildVisibility(this.mHighlightIndex, VISIBLE);
            restoreSwappedItem();
            this.mHighlightIndex = -1;
        }
    }

    @Override
    public void onDragLeave(ItemSequence seq) {
        // Cleanup runs only for items canAcceptDrop accepts, the only case in which onDrop sets up
        // a placeholder or highlight.
        if (canAcceptDrop(seq)) {
            removeDropPlaceholder();
            clearHighlight();
            this.mFromWorkspace = false;
            this.mDropCellIndex = -1;
        }
    }

    private void setChildVisibility(int index, int visibility) {
        if (getChildAt(index) != null) {
            getChildAt(index).setVisibility(visibility);
        }
    }

    @Override
    public void onDrop(ItemSequence seq) {
        if (!canAcceptDrop(seq)) {
            removeDropPlaceholder();
            clearHighlight();
            return;
        }

        int dropZone = getDropZone(seq);
        if (dropZone != -1) {
            if (dropZone == -2) {
                clearHighlight();
                // The placeholder moves only when the slot changes, so repeated calls at the same
                // x add and remove nothing.
                if (mPlaceholderIndex != mDropSlotIndex) {
                    removeDropPlaceholder();
                    addView(mPlaceholderView, mDropSlotIndex);
                    this.mPlaceholderIndex = this.mDropSlotIndex;
                }
            } else {
                // Removing the placeholder first makes child indexes match mTargetIndex, which
                // getDropZone counted without it.
                removeDropPlaceholder();
                // A new target first undoes the previous swap. mHighlightIndex is recorded even
                // when the swap isn't allowed, so the same target is not tested again until the
                // pointer moves to another one.
                if (this.mHighlightIndex != this.mTargetIndex) {
                    clearHighlight();
                    if (isSwapAllowed(seq)) {
                        // clearHighlight sets VISIBLE again.
                        setChildVisibility(this.mTargetIndex, INVISIBLE);
                        copyDragInfoToTarget(seq);
                        swapWithTarget();
                    }
                    this.mHighlightIndex = this.mTargetIndex;
                }
            }
        }
    }

    private void restoreSwappedItem() {
        if (this.mSwapItem != null) {
            // For workspace drags the swapped item's workspace view animates back onto the dock
            // cell, offset by the dragged item's screen relative to the current one.
            if (this.mSwapView != null && this.mFromWorkspace) {
                startSwapAnimation(this.mSwapView, getScreen(this.mHighlightIndex), this.mDropCellIndex - this.mLauncher.getCurrentScreenIndex());
            }
            // updateItem undoes the swap at the dragged item's spot (a folder drops the item), so
            // it runs before the dock values come back.
            this.mLauncher.updateItem(this.mSwapItem);
            this.mSwapItem.container = this.mSwapContainer;
            this.mSwapItem.screenId = this.mSwapScreenId;
            this.mSwapItem.cellX = this.mSwapCellX;
            this.mSwapItem.cellY = this.mSwapCellY;
            this.mSwapItem = null;
        }
    }

    private void swapWithTarget() {
        // The view is built at the borrowed workspace position, so the dock cell can animate
        // toward it.
        if (this.mSwapItem != null) {
            this.mSwapView = createSwapView(this.mSwapItem);
            if (this.mSwapView != null && this.mFromWorkspace) {
                startSwapAnimation(getScreen(this.mTargetIndex), this.mSwapView, 0);
            }
        }
    }

    // -1: no zone, -2: insert into mDropSlotIndex, -3: swap with mTargetIndex
    private int getDropZone(ItemSequence itemSequence) {
        // Zone -2 sets mDropSlotIndex and -3 sets mTargetIndex; callers read the index that
        // matches the returned zone.
        int effectiveChildCount = getEffectiveChildCount();
        // An empty dock always inserts at slot 0.
        if (effectiveChildCount == 0) {
            this.mDropSlotIndex = 0;
            return -2;
        } else if (effectiveChildCount == sMaxHotSeatCount) {
            // A full dock cannot grow, so the only possible drop is a swap with the cell under x.
            this.mTargetIndex = getCellIndexAt(itemSequence.x, effectiveChildCount);
            return -3;
        } else {
            int cellWidth = getCellWidth(effectiveChildCount);
            // Swap margin is a quarter cell on each side of a centre, but 0 when the drag began in
            // this dock, which can then only insert.
            int i = (this.mAllowSwap && this.mDragItem == null) ? cellWidth / 4 : 0;
            // Runs one past the last child so the slot after it can be chosen. With left edge plus
            // padding 0, cell width 100 and margin 25: x = 60 is within 25 of centre 50 and swaps
            // with child 0; x = 90 fails both tests at i2 = 0, then lies in (75, 125] at i2 = 1
            // and inserts at slot 1; x = 10 inserts at slot 0.
            for (int i2 = 0; i2 < effectiveChildCount + 1; i2++) {
                int contentWidth = 0 + ((this.mLocation[0] + getPaddingLeft()) + (i2 * cellWidth)) + (cellWidth / 2);
                if (i2 < effectiveChildCount && Math.abs(itemSequence.x - contentWidth) < i) {
                    this.mTargetIndex = i2;
                    return -3;
                } else if (itemSequence.x > (contentWidth - cellWidth) + i && itemSequence.x <= contentWidth - i) {
                    this.mDropSlotIndex = i2;
                    return -2;
                }
            }
            return -1;
        }
    }

    /**
     * Adds a view for the swapped item to the workspace at its borrowed screenId and cell. A
     * folder's icon reference is cleared before the new icon view is made, and shortcuts that
     * getFolderForItem resolves go through addItemAt instead of addToScreen.
     */
    private AbstractIconView createSwapView(ItemInfo itemInfo) {
        if (itemInfo == null) {
            return null;
        }
        long j = itemInfo.screenId;
        CellLayout cellLayout = this.mLauncher.getWorkspace().getLayoutById(j);
        if (itemInfo instanceof FolderInfo) {
            ((FolderInfo) itemInfo).setFolderIcon(null);
        }
        AbstractIconView createItemView = this.mLauncher.createItemView(cellLayout, itemInfo);
        if (isLinkedToWorkspace(itemInfo)) {
            this.mLauncher.addItemAt(itemInfo, false);
        } else {
            this.mLauncher.getWorkspace().addToScreen(createItemView, j, itemInfo.cellX, itemInfo.cellY, itemInfo.spanX, itemInfo.spanY);
        }
        return createItemView;
    }

    private boolean isLinkedToWorkspace(ItemInfo info) {
        return (info instanceof ShortcutInfo) && this.mLauncher.getFolderForItem((ShortcutInfo) info) != null;
    }

    /**
     * The drag view is made from view, offset by screenOffset screens, and flies onto target in
     * 300 ms; HideViewTask is handed view.
     */
    private void startSwapAnimation(View view, View target, int screenOffset) {
        this.mSwapAnimator = this.mDragController.createDragView(view, 1, screenOffset);
        this.mSwapAnimator.animateDrop(target, new HideViewTask(this, view), 300);
    }

    private boolean isSwapAllowed(ItemSequence itemSequence) {
        // Shortcuts and folders can always be swapped out, and a gadget only when the dragged item
        // comes from the workspace (-100); an empty or untagged target refuses.
        View targetView = getScreen(this.mTargetIndex);
        ItemInfo targetInfo = null;
        if (targetView != null) {
            targetInfo = (ItemInfo) (targetView.getTag() instanceof ItemInfo ? targetView.getTag() : null);
        }
        return (targetInfo instanceof ShortcutInfo) || (targetInfo instanceof FolderInfo) || ((targetInfo instanceof GadgetInfo) && itemSequence.getItemInfo().container == -100L);
    }

    private void copyDragInfoToTarget(ItemSequence itemSequence) {
        // Saves the target's container, screenId, cellX and cellY, then copies the dragged item's
        // values into it so it takes the dragged item's old place; restoreSwappedItem copies the
        // saved values back.
        ItemInfo dragItem = itemSequence.getItemInfo();
        View targetView = getScreen(this.mTargetIndex);
        if (targetView != null) {
            this.mSwapItem = (ItemInfo) (targetView.getTag() instanceof ItemInfo ? targetView.getTag() : null);
        }
        if (this.mSwapItem != null) {
            this.mSwapContainer = this.mSwapItem.container;
            this.mSwapScreenId = this.mSwapItem.screenId;
            this.mSwapCellX = this.mSwapItem.cellX;
            this.mSwapCellY = this.mSwapItem.cellY;
            this.mSwapItem.container = dragItem.container;
            this.mSwapItem.screenId = dragItem.screenId;
            this.mSwapItem.cellX = dragItem.cellX;
            this.mSwapItem.cellY = dragItem.cellY;
        }
    }

    @Override
    public boolean isDragging(ItemSequence itemSequence) {
        if (!isCellFree(itemSequence.x, itemSequence.getItemInfo())) {
            return false;
        }

        ItemInfo dragItem = itemSequence.getItemInfo();
        int dropZone = getDropZone(itemSequence);
        if (dropZone == -1) {
            return false;
        }

        AbstractIconView createSwapView;
        if (dropZone == -2) {
            createSwapView = createItemView(dragItem, this.mDropSlotIndex);
        } else if (!isSwapAllowed(itemSequence)) {
            return false;
        } else {
            // A previewed swap becomes permanent: the dock view goes and the swapped item is
            // stored at its borrowed place. Nulling mSwapItem stops clearHighlight below from
            // reverting it.
            if (this.mSwapItem != null) {
                removeView(getScreen(this.mTargetIndex));
                LauncherModel.updateItemContainer(this.mContext, -101L, -1L);
                LauncherModel.moveItem(this.mContext, this.mSwapItem, this.mSwapItem.container, this.mSwapItem.screenId, this.mSwapItem.cellX, this.mSwapItem.cellY);
                this.mSwapItem = null;
            }
            createSwapView = createItemView(dragItem, this.mTargetIndex);
        }
        removeDropPlaceholder();
        clearHighlight();
        // The drag view animates onto the new view, and only then is the order saved with the new
        // child in it.
        itemSequence.current().animateDrop(createSwapView, null, -1);
        saveItems();
        this.mDragItem = null;
        this.mDropCellIndex = -1;
        return true;
    }

    @Override
    public DragTarget findTarget(ItemSequence itemSequence) {
        return null;
    }

    public void setLauncher(Launcher launcher) {
        this.mLauncher = launcher;
    }

    public void setDragController(DragController dragController) {
        this.mDragController = dragController;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.mIsEmpty) {
            return false;
        }//空的不接受点击
        if (this.mDragItem != null) {
            return false;
        }//正在拖动，忽略
        if (this.mDragItem instanceof FolderInfo) {
            if (((FolderInfo) this.mDragItem).isOpen) {
                return false;
            }
        }
        if (this.mLauncher.isFolderOpened()) {
            return false;
        }//文件夹打开，不接受点击
        if (this.mLauncher.isEditOrMultiSelect()) {
            return false;
        }//当前不接受点击

        this.mDragItem = (ItemInfo) view.getTag();
        if (this.mDragItem == null) {
            return false;
        }
        // The long-press counts as handled even when startDrag refuses; mDragItem is then cleared.
        if (this.mDragController.startDrag(view, true, this, 0)) {
            // The item's cellX is used as its child index, the value saveItems writes for each
            // child.
            this.mPlaceholderIndex = this.mDragItem.cellX;//指示符Placeholder所放置的位置
            setDragPreview(DragController.createViewBitmap(view, 1.0f));
            addView(this.mPlaceholderView, this.mPlaceholderIndex);
        } else {
            this.mDragItem = null;
        }
        return true;
    }

    public AbstractIconView createItemView(ItemInfo itemInfo, int position) {
        AbstractIconView folderIconView = null;
        // A null item or a negative position adds nothing and returns null.
        if (!(itemInfo == null || position < 0)) {
            folderIconView = mLauncher.createItemView(this, itemInfo);
            folderIconView.setOnLongClickListener(this);
            folderIconView.setDragEnabled(true);
            folderIconView.setFolderOpen(true);
            if (folderIconView instanceof FolderIcon) {
                // Folder icons are registered with the drag controller as drop targets.
                mDragController.addDropTarget((DragTarget) folderIconView);
            }
            // While mIsEmpty is set, position is taken as a cellX and replaced by the index of the
            // first child with a larger cellX, which keeps loaded children in cellX order;
            // children with cellX 0, 1 and 3 and position 2 insert at index 2.
            if (mIsEmpty) {
                int effectiveChildCount = getScreenCount();
                for (int i = 0; i < effectiveChildCount; i++) {
                    View childAt = getScreen(i);
                    if (!(childAt == null || !(childAt.getTag() instanceof ItemInfo) || ((ItemInfo) childAt.getTag()).cellX <= position)) {
                        position = i;
                        break;
                    }
                }
            }
            addView(folderIconView, position);
        }
        return folderIconView;
    }

    /**
     * For each package, removes dock shortcuts whose component belongs to it and lets folders
     * remove matching items. Children are walked from the end so removals don't shift the ones not
     * yet visited, and the order is saved only when a dock shortcut was removed.
     */
    void removeMatchingApps(ArrayList<ResolveInfoItem> arrayList) {
        Iterator it = arrayList.iterator();
        boolean z = false;
        while (it.hasNext()) {
            ResolveInfoItem resolveInfoItem = (ResolveInfoItem) it.next();
            for (int itemCount = getScreenCount() - 1; itemCount >= 0; itemCount--) {
                View itemView = getScreen(itemCount);
                View view;
                if (itemView.getTag() instanceof ShortcutInfo) {
                    ComponentName component = ((ShortcutInfo) itemView.getTag()).intent.getComponent();
                    if (component != null && resolveInfoItem.packageName.equals(component.getPackageName())) {
                        removeView(itemView);
                        z = true;
                    }
                } else if (itemView.getTag() instanceof FolderInfo) {
                        view = itemView;
                        ((FolderInfo) view.getTag()).removeMatchingItems(arrayList, this.mLauncher);
                        ((FolderInfo) view.getTag()).notifyDataSetChanged();
                }
            }
        }
        if (z) {
            saveItems();
        }
    }

    public AbstractIconView getFolderIcon(FolderInfo folderInfo) {
        // findViewWithTag matches by equals on the tag, and a match that is not an
        // AbstractIconView gives null.
        View child = findViewWithTag(folderInfo);
        return (child == null || !(child instanceof AbstractIconView)) ? null : (AbstractIconView) child;
    }

    /** The item with the id fades in once, so that the user sees where it is. */
    public void highlightItem(long id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ItemInfo && ((ItemInfo) child.getTag()).id == id) {
                // Every matching child fades from 0.2 to full alpha over 600 ms.
                Utilities.startFadeAnimation(child, 0.2f, 1.0f, 600L);
            }
        }
    }

    public void clearAll() {
        removeAllViews();
        this.mIsEmpty = true;
    }

    public void enableEditing() {
        this.mIsEmpty = false;
        saveItems();
    }

    @Override
    public void onItemPlaced(DragTarget target, ItemSequence itemSequence) {
        removeDropPlaceholder();
        this.mPlaceholderIndex = -1;
        this.mHighlightIndex = -1;
        if (this.mDragItem != null) {
            saveItems();
        }
        this.mDragItem = null;
    }

    @Override
    public void onItemRemoved(ItemSequence itemSequence) {
        removeDropPlaceholder();
        // Puts the item back at its cellX as a new view and animates the drag view onto it.
        AbstractIconView createItemView = createItemView(itemSequence.getItemInfo(), itemSequence.getItemInfo().cellX);
        createItemView.setOnLongClickListener(this);
        itemSequence.current().animateDrop(createItemView, null, -1);
    }

    @Override
    public void clearDrag() {
    }

    public void invalidateChildren() {
        for (int itemCount = getScreenCount() - 1; itemCount >= 0; itemCount--) {
            AbstractIconView folderIconView = (AbstractIconView) getScreen(itemCount);
            if (folderIconView != null) {
                folderIconView.invalidate();
            }
        }
    }

    public void removeItemView(long id) {
        for (int childCount = getChildCount() - 1; childCount >= 0; childCount--) {
            View child = getChildAt(childCount);
            // Only the first child found from the end with a matching id is detached; a non-null
            // tag must be an ItemInfo.
            if (child != null && child.getTag() != null && ((ItemInfo) child.getTag()).id == id) {
                CellLayout.detachFromLayout(child);
                return;
            }
        }
    }
}

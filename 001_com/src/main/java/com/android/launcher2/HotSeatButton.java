/*
 * Hosts at most one ItemView, kept as child 0 of a long-pressable container. setHotSeatItem
 * configures and adds the item, and registers it with the DragController as a drop target when it
 * is a FolderIcon. clearHotSeatItem and removeHotSeatItem undo that registration and empty the
 * container.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;

public class HotSeatButton extends OnLongClickWrapper {
    private ItemView hotSeatItem = null;

    public HotSeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	public boolean isLongPressAllowed() {
		return true;
	}

	
    /**
     * The item is inserted at index 0 with its alternate cache turned on. Only FolderIcon items
     * become drop targets, so only a docked folder can receive drops here.
     */
    public void setHotSeatItem(ItemView itemView, DragController dragController) {
        hotSeatItem = itemView;
        hotSeatItem.setTitleContainerBottomPadding(0);
        itemView.setAnimateLayout(false);
        itemView.setAlternateCache(true);
        addView(itemView, 0);
		if (itemView instanceof FolderIcon) {
			dragController.addDropTarget((DropTarget) itemView);
		}
    }

    /**
     * Unlike removeHotSeatItem, this unregisters the drop target only when its drop is enabled,
     * and it turns the alternate cache back off. With no item held it does nothing.
     */
    public void clearHotSeatItem(DragController dragController) {
		if (hotSeatItem instanceof DropTarget
				&& ((DropTarget) hotSeatItem).isDropEnabled()) {
			dragController.removeDropTarget((DropTarget) hotSeatItem);
		}

        if (hotSeatItem != null) {
            hotSeatItem.setAlternateCache(false);
            removeAllViews();
            hotSeatItem = null;
        }
    }

    /**
     * Unregisters any DropTarget item without checking isDropEnabled, and leaves the item's
     * alternate cache flag unchanged.
     */
    public void removeHotSeatItem(DragController dragController) {
		if (hotSeatItem instanceof DropTarget) {
			dragController.removeDropTarget((DropTarget) hotSeatItem);
		}
        removeAllViews();
        hotSeatItem = null;
    }

    public ItemView getHotSeatItem() {
        return hotSeatItem;
    }
}

/*
 * Redraws every view the item controller has drawn for the selected tag, each time the list is
 * shown or hidden. Range changes are ignored. It reads the controller's package-level view list
 * directly.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

import java.util.List;

class ListItemRefresher implements ViewUpdateListener {
    final ResourceListItemController itemController;

    ListItemRefresher(ResourceListItemController controller) {
        itemController = controller;
    }

    @Override
    public void onShown() {
        for (View item : (List<View>) this.itemController.pendingViews) {
            this.itemController.refreshItem(item);
        }
    }

    @Override
    public void onHidden() {
        for (View item : (List<View>) this.itemController.pendingViews) {
            this.itemController.refreshItem(item);
        }
    }

    @Override
    public void onRangeChanged(int newStart, int newEnd) {
    }
}

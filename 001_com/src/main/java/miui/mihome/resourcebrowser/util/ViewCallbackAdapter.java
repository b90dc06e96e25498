/*
 * Routes the edit-mode cancel, select all and delete events to BatchResourceHandler's
 * exitEditMode, toggleSelectAll and showDeleteConfirm.
 */
package miui.mihome.resourcebrowser.util;

import com.android.thememanager.view.EditModeListener;

class ViewCallbackAdapter implements EditModeListener {
    final BatchResourceHandler owner;

    ViewCallbackAdapter(BatchResourceHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onCancelEdit() {
        this.owner.exitEditMode();
    }

    @Override
    public void onSelectAllEdit() {
        this.owner.toggleSelectAll();
    }

    @Override
    public void onDeleteEdit() {
        this.owner.showDeleteConfirm();
    }
}

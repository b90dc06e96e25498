package miui.mihome.resourcebrowser.util;

import com.android.thememanager.view.EditActionCallback;

/**
 * Sends edit mode actions from the action bar to the batch handler.
 */
class ViewCallbackAdapter implements EditActionCallback {
    final BatchResourceHandler owner;

    ViewCallbackAdapter(BatchResourceHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onExitEditMode() {
        this.owner.exitEditMode();
    }

    @Override
    public void onToggleSelectAll() {
        this.owner.toggleSelectAll();
    }

    @Override
    public void onPerformAction() {
        this.owner.performAction();
    }
}

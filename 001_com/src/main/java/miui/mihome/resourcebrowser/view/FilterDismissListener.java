/*
 * Popup dismiss callback that points the filter view's arrow back down whenever the drop-down
 * closes.
 */
package miui.mihome.resourcebrowser.view;

import android.widget.PopupWindow;

class FilterDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final ResourceFilterView filterView;

    FilterDismissListener(ResourceFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onDismiss() {
        filterView.setArrowUp(false);
    }
}

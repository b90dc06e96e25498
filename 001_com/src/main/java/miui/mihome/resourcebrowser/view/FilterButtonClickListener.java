/*
 * Click handler that opens or closes the filter view's drop-down by calling its toggleDropDown.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

class FilterButtonClickListener implements android.view.View.OnClickListener {
    final ResourceFilterView filterView;

    FilterButtonClickListener(ResourceFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View v) {
        filterView.toggleDropDown();
    }
}

/*
 * Handles a tap on a drop-down entry: it passes the tapped position and row view to the filter
 * adapter's selection, then dismisses the popup.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ResourceFilterView filterView;

    FilterItemClickListener(ResourceFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int filter, long id) {
        filterView.filterAdapter.selectPosition(filter, v);
        filterView.dropDownPopup.dismiss();
    }
}

/*
 * Click handler for the operation view. It passes the clicked view to the owner's
 * disableThenEnable and then calls onOtherClick, in that order.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

class ResourceOperationClickListener implements View.OnClickListener {
    final ResourceOperationView view;

    ResourceOperationClickListener(ResourceOperationView owner) {
        this.view = owner;
    }

    @Override
    public void onClick(View clickedView) {
        this.view.disableThenEnable(clickedView);
        this.view.onOtherClick();
    }
}

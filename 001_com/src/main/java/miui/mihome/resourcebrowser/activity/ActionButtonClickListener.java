/*
 * Forwards clicks on its view to ResourceDetailActivity.onActionButtonClicked, keeping the
 * activity it was built with as owner.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {
    ActionButtonClickListener(ResourceDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onActionButtonClicked();
    }

    final ResourceDetailActivity owner;
}

/*
 * Forwards clicks on its view to ResourceDetailActivity.onPreviewInfoClicked, holding that
 * activity as owner.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class PreviewInfoClickListener implements View.OnClickListener {
    PreviewInfoClickListener(ResourceDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onPreviewInfoClicked();
    }

    final ResourceDetailActivity owner;
}

/*
 * Forwards each index change from IndexChangeListener to the detail activity, which then loads the
 * previews around the new index.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.view.IndexChangeListener;

class PageChangeListener implements IndexChangeListener {
    final ResourceDetailActivity detailActivity;

    PageChangeListener(ResourceDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        detailActivity.loadPreviewsAround(index);
    }
}

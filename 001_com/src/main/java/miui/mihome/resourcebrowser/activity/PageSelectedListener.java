/*
 * ItemSelectionListener that passes each selected page index straight to updatePreviewWindow on
 * the detail activity.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.view.ItemSelectionListener;

class PageSelectedListener implements ItemSelectionListener {
  final ResourceDetailActivity activity;

  PageSelectedListener(ResourceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int item) {
    activity.updatePreviewWindow(item);
  }
}

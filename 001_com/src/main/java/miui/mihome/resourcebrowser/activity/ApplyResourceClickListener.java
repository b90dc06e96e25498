/*
 * Click listener that starts the detail activity's hide animation, whatever view was clicked.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class ApplyResourceClickListener implements View.OnClickListener {
  final ResourceDetailActivity activity;

  ApplyResourceClickListener(ResourceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startHideAnimation();
  }
}

/*
 * Click listener that starts the detail activity's show animation, whatever view was clicked.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class SecondaryClickListener  implements View.OnClickListener {
  final ResourceDetailActivity activity;

  SecondaryClickListener(ResourceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startShowAnimation();
  }
}

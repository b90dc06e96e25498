/*
 * Click listener that sends every click to the detail activity's exit animation and keeps no state
 * of its own.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class ExitAnimationClickListener implements android.view.View.OnClickListener {
    final ResourceDetailActivity detailActivity;

    ExitAnimationClickListener(ResourceDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onClick(View view) {
        detailActivity.playExitAnimation();
    }
}

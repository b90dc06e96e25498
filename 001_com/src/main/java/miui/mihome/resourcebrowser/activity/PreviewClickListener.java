/*
 * Click handler that setupPreviewView attaches to each preview image; a click asks the detail
 * activity to run playEnterAnimation.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final ResourceDetailActivity activity;

    PreviewClickListener(ResourceDetailActivity theActivity) {
        super();
        activity = theActivity;
    }

    @Override
    public void onClick(View view) {
        activity.playEnterAnimation();
    }
}

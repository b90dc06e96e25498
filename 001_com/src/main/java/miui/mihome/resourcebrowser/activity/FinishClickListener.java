/*
 * Finishes the given exchange activity whenever the view it is set on is clicked.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ResourceExchangeActivity activity;

    FinishClickListener(ResourceExchangeActivity resourceExchangeActivity) {
        this.activity = resourceExchangeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

/*
 * Forwards each click on the view it is set on to the given exchange activity's startExchange
 * method.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class ExchangeClickListener implements View.OnClickListener {
    final ResourceExchangeActivity activity;

    ExchangeClickListener(ResourceExchangeActivity resourceExchangeActivity) {
        this.activity = resourceExchangeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startExchange();
    }
}

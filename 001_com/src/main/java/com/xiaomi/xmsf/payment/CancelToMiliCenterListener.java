/*
 * Cancel handler that reports the cancellation to the session, opens MiliCenterActivity with that
 * session, and closes the current activity.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class CancelToMiliCenterListener implements View.OnClickListener {

    final PaymentView view;

    CancelToMiliCenterListener(PaymentView paymentView) {
        view = paymentView;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(view.getContext(), MiliCenterActivity.class);

        intent.putExtra("payment_session", view.session);

        // The market type is passed only when it is set.
        if (!TextUtils.isEmpty(view.marketType)) {
            intent.putExtra("payment_market_type", view.marketType);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets the start work from a context that is not an Activity, and CLEAR_TOP drops
        // screens above an existing MiliCenterActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The session hears about the cancellation before the new screen starts.
        view.session.notifyError(4, "cancelled by user");
        view.getContext().startActivity(intent);

        view.mActivity.finish();
    }
}

/*
 * Confirm button handler for the payment view that either logs in first or goes straight to
 * ordering.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;

class PaymentConfirmClickListener implements View.OnClickListener {

    final PaymentView view;

    PaymentConfirmClickListener(PaymentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The password must be entered only when both the area and the edit box are shown.
        // Otherwise the order is submitted at once.
        if (view.passwordArea.getVisibility() == View.VISIBLE
                && view.passwordEdit.getVisibility() == View.VISIBLE) {
            final String password = view.passwordEdit.getText().toString();

            if (TextUtils.isEmpty(password)) {
                // An empty password only marks the field with an error and starts no task.
                view.passwordEdit.setError(
                        view.getContext().getString(R.string.password_error)
                );
            } else {
                // The login uses the session's user id with the typed password.
                final String username = view.session.getUserId();

                new LoginTask(view, username, password).execute();
            }
        } else {
            new PaymentOrderTask(view, view.session, view.order).execute();
        }
    }
}

/*
 * Click handler that queries payment through the host activity, then closes that activity with
 * result code 10000, the code WelcomeActivity accepts as success for its register request.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import miui.mihome.net.PaymentManager;

class ActivationClickListener implements View.OnClickListener {
    final ActivationTask holder;

    ActivationClickListener(ActivationTask activationTask) {
        this.holder = activationTask;
    }

    @Override
    public void onClick(View v) {
        PaymentManager.create(this.holder.host.getActivity()).queryPayment(this.holder.host.getActivity());
        this.holder.host.getActivity().setResult(10000);
        this.holder.host.getActivity().finish();
    }
}

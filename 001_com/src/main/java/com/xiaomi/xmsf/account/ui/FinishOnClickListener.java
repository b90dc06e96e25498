/*
 * Click listener that signs in through the payment manager for the host fragment's activity, sets
 * result code 10000, then finishes that activity.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

import miui.mihome.net.PaymentManager;

class FinishOnClickListener implements View.OnClickListener {
	final DialogHost host;

	FinishOnClickListener(DialogHost host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		PaymentManager.from(this.host.fragment.getActivity()).signIn(
				this.host.fragment.getActivity());
		// The result is set before finish so the caller receives 10000.
		this.host.fragment.getActivity().setResult(10000);
		this.host.fragment.getActivity().finish();
	}
}

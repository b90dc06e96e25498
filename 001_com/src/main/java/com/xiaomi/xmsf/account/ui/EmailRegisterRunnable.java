/*
 * Runnable that, when run, opens a verification step on the register fragment, tagged "reg_email",
 * via showStep with false.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

class EmailRegisterRunnable implements Runnable {
	final RegisterFragment fragment;
	final String email;

	EmailRegisterRunnable(RegisterFragment fragment, String email) {
		this.fragment = fragment;
		this.email = email;
	}

	@Override
	public void run() {
		VerificationFragment verificationFragment = new VerificationFragment();
		verificationFragment.setRegisterType("reg_email");
		// The email goes into the new fragment's arguments under the key "email".
		Bundle args = new Bundle();
		args.putString("email", this.email);
		verificationFragment.setArguments(args);
		this.fragment.showStep(verificationFragment, false);
	}
}

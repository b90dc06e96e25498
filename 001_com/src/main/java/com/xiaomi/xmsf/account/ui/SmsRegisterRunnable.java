/*
 * Runnable that, when run, opens a new verification step tagged "reg_sms" on the register
 * fragment. It sets no arguments bundle.
 */
package com.xiaomi.xmsf.account.ui;

class SmsRegisterRunnable implements Runnable {
	final RegisterFragment fragment;

	SmsRegisterRunnable(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		VerificationFragment verificationFragment = new VerificationFragment();
		verificationFragment.setRegisterType("reg_sms");
		this.fragment.showStep(verificationFragment, false);
	}
}

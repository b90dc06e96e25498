/*
 * Keeps the recharge button of a PaymentPageFragment in step with its amount field by checking the
 * amount again after every edit.
 */
package com.xiaomi.xmsf.payment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the recharge button of a PaymentPageFragment only while an amount is entered.
 */
class AmountTextWatcher implements TextWatcher {
    final PaymentPageFragment owner;

    AmountTextWatcher(PaymentPageFragment paymentPageFragment) {
        owner = paymentPageFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a value above 0 from the fragment's parseAmount enables the button. The two
        // callbacks above are left empty because only the finished text matters.
        owner.rechargeButton.setEnabled(owner.parseAmount(s.toString()) > 0);
    }
}

/*
 * Copies an amount picked in the grid into the edit box as plain text, so it passes through the
 * same filter as typed input.
 */
package com.xiaomi.xmsf.payment;

class DenominationSelectListener2 implements AmountChangeListener {
    final PaymentPageFragment owner;

    DenominationSelectListener2(PaymentPageFragment paymentPageFragment) {
        owner = paymentPageFragment;
    }

    @Override
    public void onAmountSelected(long amount) {
        // An amount of 10 becomes "10", which the page parses as 1000.
        owner.amountEdit.setText(new StringBuilder().append(amount).append("").toString());
    }
}

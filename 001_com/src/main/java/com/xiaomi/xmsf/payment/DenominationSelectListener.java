package com.xiaomi.xmsf.payment;

/**
 * Enables the recharge button of PrepaidFragment once a card amount is chosen.
 */
class DenominationSelectListener implements AmountChangeListener {
    final PrepaidFragment owner;

    DenominationSelectListener(PrepaidFragment prepaidFragment) {
        owner = prepaidFragment;
    }

    @Override
    public void onAmountSelected(long amount) {
        owner.rechargeButton.setEnabled(amount > 0);
    }
}

package com.xiaomi.xmsf.payment;

/**
 * Told the amount chosen on a DenominationGrid or DenominationSpinner.
 */
interface AmountChangeListener {
    void onAmountSelected(long amount);
}

/*
 * Runs after a voucher is used. It asks the row's callback to remove its position, then turns row
 * animations back on.
 */
package com.xiaomi.xmsf.payment;

class RefreshCallback implements Runnable {

    final VoucherUseTask owner;

    RefreshCallback(VoucherUseTask voucherExchangeTask) {
        owner = voucherExchangeTask;
    }

    @Override
    public void run() {
        if (owner.voucherItem.callback != null)
            owner.voucherItem.callback.removeAt(owner.mPosition);
        // animationsEnabled is static, so this applies to every VoucherListItem.
        VoucherListItem.animationsEnabled = true;
    }

}

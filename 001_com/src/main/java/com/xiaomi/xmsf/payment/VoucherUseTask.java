/*
 * Runs one voucher exchange through the PaymentTask steps. Before the request it sets the
 * voucher's status and turns off row animations. The request carries the voucher id and the
 * activity's market fields. The result sets a final status and then either slides the row out with
 * a RefreshCallback or shakes it.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

/**
 * Exchanges one listed voucher: the row's button shows the state, and on success the row slides
 * out and RefreshCallback removes it; a failure shakes the row.
 */
class VoucherUseTask extends PaymentTask {
    final VoucherListItem voucherItem;
    final int mPosition;
    private final VoucherItem voucher;

    VoucherUseTask(VoucherListItem item, int position, VoucherItem voucher) {
        super(item.activity, item.activity.getSession());
        this.voucherItem = item;
        this.mPosition = position;
        this.voucher = voucher;
    }

    @Override
    protected void onBeforeRequest() {
        // Animations stay off while the request runs. Within this class, only the failure path
        // turns them back on.
        VoucherListItem.animationsEnabled = false;
        // updateButton reads mStatus, so the status is always set before each call. This task uses
        // 1 before the request, 2 on success and 3 on failure.
        voucher.mStatus = 1;
        voucherItem.updateButton(voucher);
    }

    @Override
    protected Connection createConnection() {
        // No setSecure call is made, so the parameters go out unencrypted and only the userId is
        // added by ApiRequest.
        ApiRequest request = new ApiRequest(mSession, PaymentUtils.URL_VOUCHER_ID_CHARGE);
        RequestParams params = new RequestParams(request);
        params.put("voucherId", voucher.voucherId);
        params.put("market", voucherItem.activity.getMarketType());
        params.put("verify", voucherItem.activity.getMarketVerify());
        return request;
    }

    @Override
    protected boolean onSuccess() {
        voucher.mStatus = 2;
        voucherItem.updateButton(voucher);
        voucherItem.animateOut(voucherItem, new RefreshCallback(this));
        return true;
    }

    @Override
    protected boolean onFailure() {
        voucher.mStatus = 3;
        voucherItem.updateButton(voucher);
        voucherItem.shake(voucherItem);
        VoucherListItem.animationsEnabled = true;
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // Every server error code is handled like a failure, so the row shakes and animations come
        // back on.
        return onFailure();
    }
}

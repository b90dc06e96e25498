/*
 * Supplies the Alipay recharge endpoint to the PaymentUrlTask request flow: the APK URL when
 * needCheck is set, otherwise the plain Alipay URL, with all handling inherited.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

public class AlipayPaymentTask extends PaymentUrlTask {
    final AlipayFragment alipayFragment;

    public AlipayPaymentTask(AlipayFragment fragment, long chargeFee, boolean needCheck) {
        super(fragment, chargeFee, needCheck);
        alipayFragment = fragment;
    }

    @Override
    protected String getRechargeUrl(boolean needCheck) {
        return needCheck ? PaymentUtils.URL_RECHARGE_ALIPAY_APK : PaymentUtils.URL_RECHARGE_ALIPAY;
    }
}

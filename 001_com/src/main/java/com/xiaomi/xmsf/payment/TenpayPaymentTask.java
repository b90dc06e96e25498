/*
 * Supplies the Tenpay recharge endpoint to the PaymentUrlTask request flow: the APK URL when
 * needCheck is set, otherwise the WAP URL, with all handling inherited.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

public class TenpayPaymentTask extends PaymentUrlTask {
    final TenpayFragment tenpayFragment;

    public TenpayPaymentTask(TenpayFragment fragment, long chargeFee, boolean needCheck) {
        super(fragment, chargeFee, needCheck);
        tenpayFragment = fragment;
    }

    @Override
    protected String getRechargeUrl(boolean needCheck) {
        return needCheck
                ? PaymentUtils.URL_RECHARGE_TENPAY_APK : PaymentUtils.URL_RECHARGE_TENPAY_WAP;
    }
}

/*
 * Bound service whose PaymentBinder is created on the first bind and returned for every later
 * bind. startPayment launches a given activity intent.
 */
package com.xiaomi.xmsf.payment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.xmsf.payment.session.PaymentSession;

import miui.mihome.net.PaymentManager2;

public class PaymentService extends Service {
    private PaymentManager2 binder;

    final void startPayment(PaymentSession session, Intent intent) {
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) binder = new PaymentBinder(this, this);
        return binder.asBinder();
    }
}

/*
 * Rebuilds a PaymentSession from a Parcel, reading fields in exactly the order
 * PaymentSession.writeToParcel writes them.
 */
package com.xiaomi.xmsf.payment.session;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentSessionCreator implements Parcelable.Creator {
    @Override
    public PaymentSession[] newArray(int size) {
        return new PaymentSession[size];
    }

    @Override
    public PaymentSession createFromParcel(Parcel source) {
        PaymentSession session = new PaymentSession();
        // The callback is read with PaymentCallback's class loader so that its Parcelable class
        // can be found; the account is read with the default loader.
        session.callback = (PaymentCallback) source.readParcelable(PaymentCallback.class.getClassLoader());
        session.mAccount = source.readParcelable(null);
        session.userId = source.readString();
        session.serviceToken = source.readString();
        session.security = source.readString();
        session.secret = source.readString();

        return session;
    }
}

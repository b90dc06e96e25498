/*
 * Rebuilds PaymentCallback objects from a Parcel and makes typed arrays of them, as
 * Parcelable.Creator requires.
 */
package com.xiaomi.xmsf.payment.session;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentCallbackCreator implements Parcelable.Creator {
    @Override
    public PaymentCallback[] newArray(int size) {
        return new PaymentCallback[size];
    }

    @Override
    public PaymentCallback createFromParcel(Parcel source) {
        return new PaymentCallback(source);
    }
}

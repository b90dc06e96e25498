/*
 * Restores a PaymentToken by reading the one string that PaymentToken.writeToParcel writes; unlike
 * fromString, it does not check for empty values.
 */
package com.xiaomi.xmsf.payment.session;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentTokenCreator implements Parcelable.Creator {
    @Override
    public PaymentToken[] newArray(int size) {
        return new PaymentToken[size];
    }

    @Override
    public PaymentToken createFromParcel(Parcel in) {
        PaymentToken ret = new PaymentToken();
        ret.token = in.readString();
        return ret;
    }
}

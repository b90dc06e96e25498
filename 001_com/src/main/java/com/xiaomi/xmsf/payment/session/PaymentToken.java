/*
 * Wraps a single token string for passing through a Parcel. fromString rejects null or empty input
 * with IllegalArgumentException, while an instance made with the default constructor starts with
 * an empty token.
 */
package com.xiaomi.xmsf.payment.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PaymentToken implements Parcelable {
    public String token = "";

    public static PaymentToken fromString(String token) {
        if (TextUtils.isEmpty(token)) throw new IllegalArgumentException();
        PaymentToken ret = new PaymentToken();
        ret.token = token;
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    public static final Parcelable.Creator CREATOR = new PaymentTokenCreator();
}

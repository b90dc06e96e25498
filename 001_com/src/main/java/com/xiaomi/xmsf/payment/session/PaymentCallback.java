/*
 * Wraps a remote result listener so it can travel inside a Parcel: writeToParcel sends only its
 * binder, and the Parcel constructor rebuilds a proxy from it. Result and error calls are
 * forwarded to the remote side. A RemoteException is swallowed, so callers never learn whether
 * delivery succeeded.
 */
package com.xiaomi.xmsf.payment.session;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import miui.mihome.net.PaymentManagerResponse;
import miui.mihome.net.PaymentResponseStub;

public class PaymentCallback implements Parcelable {
    private PaymentManagerResponse remote;

    public PaymentCallback(PaymentManagerResponse remote) {
        this.remote = remote;
    }

    PaymentCallback(Parcel source) {
        this.remote = PaymentResponseStub.asInterface(source.readStrongBinder());
    }

    public void onResult(Bundle result) {
        try {
            remote.onResult(result);
        } catch (RemoteException ignore) {
        }
    }

    public void onError(int errorCode, String errorMessage) {
        dispatch(errorCode, errorMessage, null);
    }

    /**
     * A null data bundle is replaced by an empty one, so the remote side always receives a Bundle.
     */
    public void dispatch(int errorCode, String errorMessage, Bundle data) {
        if (data == null) data = new Bundle();
        try {
            remote.onError(errorCode, errorMessage, data);
        } catch (RemoteException ignore) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(remote.asBinder());
    }

    public static final Parcelable.Creator CREATOR =
            new PaymentCallbackCreator();
}

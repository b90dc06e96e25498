/*
 * Binder stub on the receiving side of payment responses. onTransact unpacks each incoming call
 * into onResult or onError, which subclasses implement. asInterface turns a binder into a
 * PaymentManagerResponse. It returns the object itself when it lives in this process and a proxy
 * otherwise.
 */
package miui.mihome.net;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PaymentResponseStub extends Binder implements PaymentManagerResponse {
    public PaymentResponseStub() {
        // Registering the descriptor makes queryLocalInterface on this binder return this object.
        attachInterface(this, "miui.mihome.net.IPaymentManagerResponse");
    }

    public static PaymentManagerResponse asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("miui.mihome.net.IPaymentManagerResponse");
        // A local interface of some other type also falls back to the proxy.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof PaymentManagerResponse)) {
            return new PaymentManagerResponseProxy(iBinder);
        }
        return (PaymentManagerResponse) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        Bundle bundle = null;
        switch (i) {
            case 1:
                parcel.enforceInterface("miui.mihome.net.IPaymentManagerResponse");
                // A leading int tells whether a bundle follows. Zero means the bundle is null.
                if (parcel.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                }
                onResult(bundle);
                return true;
            case 2:
                parcel.enforceInterface("miui.mihome.net.IPaymentManagerResponse");
                // Error calls carry the code, then the message, then an optional bundle. The
                // sender must write them in this same order.
                int readInt = parcel.readInt();
                String readString = parcel.readString();
                if (parcel.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                }
                onError(readInt, readString, bundle);
                return true;
            case 1598968902:
                // Answers a descriptor query by writing the interface name into the reply.
                parcel2.writeString("miui.mihome.net.IPaymentManagerResponse");
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}

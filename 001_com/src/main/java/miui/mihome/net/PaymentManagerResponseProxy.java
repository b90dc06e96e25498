/*
 * Client-side Binder proxy for PaymentManagerResponse: each callback writes the interface token
 * and its arguments into a pooled Parcel, sends it through the wrapped IBinder as a one-way
 * transaction, and recycles the Parcel even if the send throws.
 */
package miui.mihome.net;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PaymentManagerResponseProxy
    implements PaymentManagerResponse
{

    private IBinder binder;

    PaymentManagerResponseProxy(IBinder ibinder)
    {
        binder = ibinder;
    }

    public IBinder asBinder()
    {
        return binder;
    }

    public void onError(int i, String s, Bundle bundle)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("miui.mihome.net.IPaymentManagerResponse");
            parcel.writeInt(i);
            parcel.writeString(s);
            // A bundle travels as a presence flag, 1 followed by its contents or 0 alone, so a
            // null bundle arrives as null.
            if (bundle != null)
            {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            // onError uses code 2 and onResult code 1; flag 1 is IBinder.FLAG_ONEWAY, so no reply
            // parcel is passed and the call does not wait.
            binder.transact(2, parcel, null, 1);
        }
        finally
        {
            parcel.recycle();
        }
    }

    public void onResult(Bundle bundle)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("miui.mihome.net.IPaymentManagerResponse");
            if (bundle != null)
            {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            binder.transact(1, parcel, null, 1);
        }
        finally
        {
            parcel.recycle();
        }
    }
}

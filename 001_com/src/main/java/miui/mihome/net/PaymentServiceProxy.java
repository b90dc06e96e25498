/*
 * Each method builds a parcel with start, adds its own arguments, and sends the parcel through
 * call with a fixed transaction code from 1 to 6, then waits for the reply. The argument layout
 * and the codes form the protocol, so changing one side alone breaks every call. Parcels are taken
 * from the pool and given back in call.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a payment service in another process through its binder, writing each call in the order
 * that PaymentServiceStub.onTransact reads it.
 */
class PaymentServiceProxy implements PaymentManager2 {
    /**
     * Written first in every parcel, so the receiving side can check it before reading any
     * argument.
     */
    private static final String DESCRIPTOR = "miui.mihome.net.IPaymentManagerService";
    private final IBinder binder;

    PaymentServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void getAuthToken(PaymentManagerResponse response, Account account, String authType, Bundle options) throws RemoteException {
        Parcel data = start(response, account);
        data.writeString(authType);
        writeOptional(data, options);
        call(1, data);
    }

    @Override
    public void removeAccount(Account account) throws RemoteException {
        call(2, start(null, account));
    }

    @Override
    public void setUserData(Account account, String first, String second) throws RemoteException {
        call(3, withStrings(start(null, account), first, second));
    }

    @Override
    public void confirmCredentials(Account account, String first, String second) throws RemoteException {
        call(4, withStrings(start(null, account), first, second));
    }

    @Override
    public void setPassword(Account account, String first, String second) throws RemoteException {
        call(5, withStrings(start(null, account), first, second));
    }

    @Override
    public void getAuthTokenForKey(PaymentManagerResponse response, Account account, String first, String second) throws RemoteException {
        call(6, withStrings(start(response, account), first, second));
    }

    /** The token, the response binder when the call has one, then the account. */
    private static Parcel start(PaymentManagerResponse response, Account account) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // No placeholder is written for a missing response, so the reader must know from the code
        // whether a binder comes next. Passing null where a binder is expected shifts every later
        // field.
        if (response != null) {
            data.writeStrongBinder(response.asBinder());
        }
        writeOptional(data, account);
        return data;
    }

    private static Parcel withStrings(Parcel data, String first, String second) {
        data.writeString(first);
        data.writeString(second);
        return data;
    }

    /** A 0 flag for null, else 1 and the value. */
    private static void writeOptional(Parcel data, android.os.Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            // Flag 0 writes the value in full, as for an argument rather than a return value.
            value.writeToParcel(data, 0);
        }
    }

    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call wait for the other side to finish; readException then rethrows
            // any exception the service wrote into the reply.
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled even when the call throws, so callers must not touch data
            // after passing it here.
            reply.recycle();
            data.recycle();
        }
    }
}

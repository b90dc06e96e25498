/*
 * Binder stub for the payment service. onTransact reads each incoming call's arguments from the
 * parcel, passes them to one of six abstract service methods, and then marks the reply as having
 * no exception. asInterface gives callers a PaymentManager2: this object when it is local, or a
 * proxy over a remote binder. Response binders that arrive in a call are wrapped with
 * PaymentResponseStub.asInterface, so the service answers through the caller's own binder.
 */
package miui.mihome.net;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PaymentServiceStub extends Binder implements PaymentManager2 {
    public PaymentServiceStub() {
        // Registering the descriptor lets asInterface in the same process skip the proxy.
        attachInterface(this, "miui.mihome.net.IPaymentManagerService");
    }

    public static PaymentManager2 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("miui.mihome.net.IPaymentManagerService");
        // A local interface of some other type also falls back to the proxy.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof PaymentManager2)) {
            return new PaymentServiceProxy(iBinder);
        }
        return (PaymentManager2) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        Bundle bundle = null;
        // These string slots are shared across cases. Each case assigns a slot before it reads
        // from it.
        String readString;
        String readString2;
        String readString3;
        String readString4;
        String readString5;
        switch (i) {
            case 1:
                // Every case checks the descriptor first, so a parcel written for another
                // interface throws a SecurityException.
                parcel.enforceInterface("miui.mihome.net.IPaymentManagerService");
                // Fields are read in the sender's write order: response binder, account flag and
                // account, order string, then bundle flag and bundle.
                PaymentManagerResponse asInterface = PaymentResponseStub.asInterface(parcel.readStrongBinder());
                // A zero flag means no account was sent, and null is passed on.
                Account account = parcel.readInt() != 0 ? (Account) Account.CREATOR.createFromParcel(parcel) : null;
                readString = parcel.readString();
                if (parcel.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                }
                getAuthToken(asInterface, account, readString, bundle);
                // Signals success to a waiting caller. No reply payload follows.
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface("miui.mihome.net.IPaymentManagerService");
                Account account2 = parcel.readInt() != 0 ? (Account) Account.CREATOR.createFromParcel(parcel) : null;
                removeAccount(account2);
                parcel2.writeNoException();
                return true;
            case 3:
                parcel.enforceInterface("miui.mihome.net.IPaymentManagerService");
                Account account3 = parcel.readInt() != 0 ? (Account) Account.CREATOR.createFromParcel(parcel) : null;
                readString4 = parcel.readString();
                readString5 = parcel.readString();
                // Cases 3 and 5 both read an account followed by two strings, and pass them on in
                // the order read.
                setUserData(account3, readString4, readString5);
                parcel2.writeNoException();
                return true;
            case 4:
                parcel.enforceInterface("miui.mihome.net.IPaymentManagerService");
                Account account4 = parcel.readInt() != 0 ? (Account) Account.CREATOR.createFromParcel(parcel) : null;
                readString2 = parcel.readString();
                readString3 = parcel.readString();
                confirmCredentials(account4, readString2, readString3);
                parcel2.writeNoException();
                return true;
            case 5:
                parcel.enforceInterface("miui.mihome.net.IPaymentManagerService");
                Account account5 = parcel.readInt() != 0 ? (Account) Account.CREATOR.createFromParcel(parcel) : null;
                readString4 = parcel.readString();
                readString5 = parcel.readString();
                setPassword(account5, readString4, readString5);
                parcel2.writeNoException();
                return true;
            case 6:
                parcel.enforceInterface("miui.mihome.net.IPaymentManagerService");
                PaymentManagerResponse asInterface2 = PaymentResponseStub.asInterface(parcel.readStrongBinder());
                Account account6 = parcel.readInt() != 0 ? (Account) Account.CREATOR.createFromParcel(parcel) : null;
                readString = parcel.readString();
                readString2 = parcel.readString();
                // Same layout as case 1, except a second string takes the place of the bundle.
                getAuthTokenForKey(asInterface2, account6, readString, readString2);
                parcel2.writeNoException();
                return true;
            case 1598968902:
                // Answers a descriptor query by writing the interface name into the reply.
                parcel2.writeString("miui.mihome.net.IPaymentManagerService");
                return true;
            default:
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}

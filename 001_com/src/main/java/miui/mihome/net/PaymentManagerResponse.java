/*
 * Binder callback contract: a payment operation answers either through onResult with a Bundle or
 * through onError with a code, a message and a Bundle.
 */
package miui.mihome.net;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface PaymentManagerResponse
    extends IInterface
{

    public abstract void onError(int i, String s, Bundle bundle)
        throws RemoteException;

    public abstract void onResult(Bundle bundle)
        throws RemoteException;
}

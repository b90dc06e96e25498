/*
 * Binder callback interface that reports either an error with code, message and Bundle, or a
 * successful result Bundle.
 */
package miui.mihome.net;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountCallback extends IInterface {
    void onError(int errorCode, String errorMessage, Bundle result) throws RemoteException;

    void onResult(Bundle result) throws RemoteException;
}

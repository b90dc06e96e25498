/*
 * Binder-side base for IThemeManager: subclasses implement hasTheme, and onTransact unpacks calls
 * arriving through the binder into it.
 */
package miui.mihome.app.themeaidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ThemeManagerStub extends Binder implements IThemeManager {
    private static final String DESCRIPTOR = "miui.mihome.app.resourcebrowser.service.IThemeManagerService";
    static final int TRANSACTION_hasTheme = 1;

    public ThemeManagerStub() {
        // attachInterface lets queryLocalInterface on this binder return the object itself for
        // callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
     {
        switch (code) {
            case TRANSACTION_hasTheme:
                // enforceInterface throws SecurityException unless the caller wrote this same
                // descriptor first; the reply carries the no-exception header and then 1 for true
                // or 0 for false.
                data.enforceInterface(DESCRIPTOR);
                boolean hasTheme = hasTheme(data.readString());
                reply.writeNoException();
                reply.writeInt(hasTheme ? 1 : 0);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}

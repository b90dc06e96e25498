/*
 * Server-side Binder stub for IThemeManagerService. Subclasses implement isThemeExists, and
 * onTransact unpacks incoming calls into it. Transaction 1 checks the interface token, reads the
 * theme name, and replies with no exception followed by 1 or 0. Descriptor queries get the
 * descriptor string, and any other code goes to the Binder default.
 */
package miui.mihome.app.themeservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ThemeManagerServiceStub extends Binder implements IThemeManagerService {
    public ThemeManagerServiceStub() {
        // Registers this object as the local implementation for the descriptor, so
        // queryLocalInterface with that descriptor returns this object directly instead of going
        // through a transaction.
        attachInterface(this, "miui.mihome.app.resourcebrowser.service.IThemeManagerService");
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("miui.mihome.app.resourcebrowser.service.IThemeManagerService");
                boolean isThemeExists = isThemeExists(data.readString());
                reply.writeNoException();
                reply.writeInt(isThemeExists ? 1 : 0);
                return true;
            // interface descriptor query
            case INTERFACE_TRANSACTION:
                reply.writeString("miui.mihome.app.resourcebrowser.service.IThemeManagerService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}

/*
 * Server side of IThemeManagerService: a subclass supplies checkResource, and onTransact unpacks
 * incoming Binder calls into it. The constructor registers this object under the interface
 * descriptor so same-process callers can get it back directly.
 */
package miui.mihome.app.resourcebrowser.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ThemeManagerStub extends Binder implements IThemeManagerService {
    public ThemeManagerStub() {
        attachInterface(this, "miui.mihome.app.resourcebrowser.service.IThemeManagerService");
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        boolean _arg1;
        switch (code) {
            // Call 1 checks the descriptor, reads one string argument, runs checkResource and
            // replies with 1 for true or 0 for false after the no-exception marker.
            case 1:
                data.enforceInterface("miui.mihome.app.resourcebrowser.service.IThemeManagerService");
                _arg1 = checkResource(data.readString());
                reply.writeNoException();
                reply.writeInt(_arg1 ? 1 : 0);
                break;
            // interface descriptor request
            case INTERFACE_TRANSACTION:
                reply.writeString("miui.mihome.app.resourcebrowser.service.IThemeManagerService");
                break;
            default:
                result = super.onTransact(code, data, reply, flags);
                break;
        }
        return result;
    }
}

/*
 * Binder-side stub that registers itself under a descriptor string and answers transactions. Code
 * 1 checks the caller's descriptor, reads a path and passes it to the abstract checkTheme. The
 * reply then gets the no-exception header followed by 1 or 0. Interface queries get the descriptor
 * back, and any other code goes to Binder's default handling.
 */
package miui.mihome.app.theme.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ThemeManagerStub extends Binder
    implements ThemeManagerInterface {

    public ThemeManagerStub() {
        // Lets an in-process caller that queries this descriptor get this object directly instead
        // of going through a proxy.
        attachInterface(this, "miui.mihome.app.resourcebrowser.service.IThemeManagerService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
        boolean handled = true;
        switch (code) {
        case 1:
            // Binder throws SecurityException when the caller wrote a different interface token.
            data.enforceInterface("miui.mihome.app.resourcebrowser.service.IThemeManagerService");
            boolean result = checkTheme(data.readString());
            // The header must precede the result, because clients read the exception status before
            // the boolean.
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            break;
        case INTERFACE_TRANSACTION:
            reply.writeString("miui.mihome.app.resourcebrowser.service.IThemeManagerService");
            break;
        default:
            handled = super.onTransact(code, data, reply, flags);
            break;
        }
        return handled;
    }
}

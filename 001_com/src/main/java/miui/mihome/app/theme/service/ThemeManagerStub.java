package miui.mihome.app.theme.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder server side of ThemeManagerInterface. Subclasses supply checkTheme.
 */
public abstract class ThemeManagerStub extends Binder
    implements ThemeManagerInterface {

    public ThemeManagerStub() {
        // This descriptor must equal the one the caller writes. Otherwise enforceInterface on
        // transaction 1 throws SecurityException.
        attachInterface(this, "miui.mihome.app.resourcebrowser.service.IThemeManagerService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException {
        boolean flag = true;
        switch (i) {
        // Reads one string, writes the no-exception header, then replies with 1 or 0.
        case 1:
            parcel.enforceInterface("miui.mihome.app.resourcebrowser.service.IThemeManagerService");
            boolean flag1 = checkTheme(parcel.readString());
            parcel1.writeNoException();
            parcel1.writeInt(flag1 ? 1 : 0);
            break;
        // IBinder.INTERFACE_TRANSACTION: the reply is the descriptor only.
        case 1598968902:
            parcel1.writeString("miui.mihome.app.resourcebrowser.service.IThemeManagerService");
            break;
        default:
            // Any other code gets Binder's default handling.
            flag = super.onTransact(i, parcel, parcel1, j);
            break;
        }
        return flag;
    }
}

/*
 * A Binder interface with one call that asks whether a named theme exists.
 */
package miui.mihome.app.themeservice;

import android.os.IInterface;

public interface IThemeManagerService extends IInterface {
    boolean isThemeExists(String themeName);
}

/*
 * Binder interface with one query: whether the named theme exists.
 */
package miui.mihome.app.themeaidl;

import android.os.IInterface;

public interface IThemeManager extends IInterface {
    boolean hasTheme(String theme);
}

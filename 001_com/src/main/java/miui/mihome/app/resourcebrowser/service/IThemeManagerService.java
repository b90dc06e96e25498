/*
 * Binder interface with one call that checks a resource named by a string.
 */
package miui.mihome.app.resourcebrowser.service;

import android.os.IInterface;

public interface IThemeManagerService extends IInterface {
    boolean checkResource(String str);
}

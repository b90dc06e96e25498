package miui.mihome.install;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether a package is installed, as the package manager knows it.
 */
public class AppInstallChecker {
    private static final AppInstallChecker instance = new AppInstallChecker();

    public static AppInstallChecker getInstance() {
        return instance;
    }

    public boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

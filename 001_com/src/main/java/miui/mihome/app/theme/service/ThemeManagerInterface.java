package miui.mihome.app.theme.service;

import android.os.IInterface;

public interface ThemeManagerInterface extends IInterface {

    /**
     * Returns the check result for theme path. ThemeManagerStub serves it over Binder as transaction
     * 1.
     */
    public abstract boolean checkTheme(String path);
}

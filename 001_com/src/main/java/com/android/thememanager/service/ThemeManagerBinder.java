/*
 * A service binder whose one call, isThemeExists, passes the path to the owning service's
 * copyThemeFile and returns that result.
 */
package com.android.thememanager.service;

import miui.mihome.app.themeservice.ThemeManagerServiceStub;

class ThemeManagerBinder extends ThemeManagerServiceStub {
    final ThemeManagerService manager;
    
    ThemeManagerBinder(ThemeManagerService service) {
        manager = service;
    }

    @Override
    public boolean isThemeExists(String path) {
        return manager.copyThemeFile(path);
    }
}

/*
 * Binder stub for the theme service; a checkTheme call asks the service to copy the theme file at
 * the given path and returns its result.
 */
package com.android.thememanager.service;

import miui.mihome.app.theme.service.ThemeManagerStub;

class ThemeServiceBinder extends ThemeManagerStub {
    final ThemeManagerService service;

    ThemeServiceBinder(ThemeManagerService themeService) {
        this.service = themeService;
    }

    public boolean checkTheme(String path) {
        return this.service.copyThemeFile(path);
    }
}

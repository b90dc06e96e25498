package com.android.thememanager.service;

import miui.mihome.app.themeservice.ThemeManagerServiceStub;

/**
 * Binder returned by ThemeManagerService. isThemeExists copies the file at sourcePath through the
 * service and reports whether the copy succeeded.
 */
class ThemeBinder extends ThemeManagerServiceStub
{
    final ThemeManagerService service;

    ThemeBinder(ThemeManagerService service)
    {
        super();
        this.service = service;
    }

    @Override
    public boolean isThemeExists(String sourcePath)
    {
        return service.copyThemeFile(sourcePath);
    }
}

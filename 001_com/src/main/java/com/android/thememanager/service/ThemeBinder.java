package com.android.thememanager.service;

import miui.mihome.app.service.theme.ThemeServiceStub;

class ThemeBinder extends ThemeServiceStub
{
    final ThemeManagerService service;

    ThemeBinder(ThemeManagerService service)
    {
        super();
        this.service = service;
    }

    @Override
    public boolean saveThemeFile(String sourcePath)
    {
        return service.copyThemeFile(sourcePath);
    }
}

/*
 * Supplies the theme importer's controllers: the local list controller depends on the resource
 * format, and the importer is always a ThemeResourceController.
 */
package com.android.thememanager.importer;

import com.android.thememanager.importer.local.LocalResourceController;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.controller.ResourceImporter;
import miui.mihome.resourcebrowser.controller.ResourceListController;

public class ThemeControllerFactory extends ResourceControllerManager {
    public ThemeControllerFactory(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    protected ResourceListController createLocalController() {
        // Format 3 uses the library's own local controller; any other format gets the
        // theme-specific one from the importer.local package.
        return this.resourceContext.getResourceFormat() == 3 ? new miui.mihome.resourcebrowser.controller.local.LocalResourceController(this.resourceContext) : new LocalResourceController(this.resourceContext);
    }

    @Override
    protected ResourceImporter createImporter() {
        return new ThemeResourceController(this.resourceContext);
    }
}

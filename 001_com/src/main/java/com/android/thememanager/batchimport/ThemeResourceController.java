/*
 * Resource controller for themes that plugs in a local controller, chosen by resource format, and
 * ThemeResourceImporter as its importer.
 */
package com.android.thememanager.batchimport;

import com.android.thememanager.batchimport.local.LocalBatchImportController;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.LocalResourceController;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.controller.ResourceImporter;
import miui.mihome.resourcebrowser.controller.local.DefaultLocalController;

public class ThemeResourceController extends ResourceController
{
    public ThemeResourceController(ResourceContext paramResourceContext)
    {
        super(paramResourceContext);
    }

    @Override
    protected LocalResourceController createLocalController()
    {
        // Format 3 gets the stock DefaultLocalController, and every other format gets
        // LocalBatchImportController.
        return this.resourceContext.getResourceFormat() == 3 ? new DefaultLocalController(this.resourceContext) : new LocalBatchImportController(this.resourceContext);
    }

    @Override
    protected ResourceImporter createImporter()
    {
        return new ThemeResourceImporter(this.resourceContext);
    }
}

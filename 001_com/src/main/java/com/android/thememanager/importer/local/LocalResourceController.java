/*
 * Local resource controller that picks its persistence from the context: FileResourceController
 * when the context is self-describing, FilteredResourceController otherwise. It also narrows the
 * base file check, so that when the resource format is 2 only names ending in .png or .jpg pass.
 */
package com.android.thememanager.importer.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.FileResourceController;
import miui.mihome.resourcebrowser.controller.local.LocalResourceController2;

public class LocalResourceController extends miui.mihome.resourcebrowser.controller.local.LocalResourceController {
   public LocalResourceController(ResourceContext context) {
      super(context);
   }

   @Override
   protected LocalResourceController2 createPersistence() {
      ResourceContext context = this.resourceContext;
      return context.isSelfDescribing() ? new FileResourceController(context) : new FilteredResourceController(context);
   }

   @Override
   protected boolean isResourceFile(File file) {
      boolean accepted = super.isResourceFile(file);
      // Files the base check rejects stay rejected, and other formats keep the base result
      // unchanged.
      if (accepted && this.resourceContext.getResourceFormat() == 2) {
         // This format only accepts image files.
         accepted = file.getName().endsWith(".png") || file.getName().endsWith(".jpg");
      }

      return accepted;
   }
}

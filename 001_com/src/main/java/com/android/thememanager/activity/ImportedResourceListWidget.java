/*
 * Paged loader that supplies the import screen with resources to import. The first load copies the
 * handler's import list into the host and skips entries whose importState is 4. Later loads reuse
 * the host's cached list and only drop entries the handler no longer lists, so an item that
 * finishes importing stays visible until the handler removes it.
 */
package com.android.thememanager.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import com.android.thememanager.importer.ThemeImportHandler;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;
import miui.mihome.resourcebrowser.widget.PagedLoadTask;

public class ImportedResourceListWidget extends PagedLoadTask {
   final ResourceImportListActivity host;

   protected ImportedResourceListWidget(ResourceImportListActivity activity) {
      super(activity);
      this.host = activity;
   }

   @Override
   protected int getMode() {
      return 0;
   }

   @Override
   protected Resource[] loadAllItems() {
      List imports = ThemeImportHandler.getInstance().getImportList();
      // A null importList on the host means this is the first load, and any later load reuses that
      // list.
      if (this.host.importList == null) {
         this.host.importList = new ArrayList();
         ListIterator iterator = imports.listIterator();

         while(iterator.hasNext()) {
            ResourceForImport resource;
            // State 4 is the value ImportBatchTask assigns after a successful import.
            if ((resource = (ResourceForImport)iterator.next()).importState != 4) {
               this.host.importList.add(resource);
            }
         }
      } else {
         ListIterator iterator = this.host.importList.listIterator();

         while(iterator.hasNext()) {
            // Removal through the iterator keeps the traversal valid while the cached list
            // shrinks.
            if (!imports.contains((ResourceForImport)iterator.next())) {
               iterator.remove();
            }
         }
      }

      return (Resource[])this.host.importList.toArray(new ResourceForImport[0]);
   }
}

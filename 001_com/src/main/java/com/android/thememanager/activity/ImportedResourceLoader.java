/*
 * Builds the list of imported resources for a paged list and keeps that list on the adapter's
 * items field, so later loads work on the same list. The first load copies each entry from the
 * import handler whose importState is not 4. Later loads only remove items that the handler no
 * longer lists, so entries that appear in the handler after the first load are not added.
 */
package com.android.thememanager.activity;

import com.android.thememanager.importer.ThemeImportHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.widget.PagedLoadTask;

public class ImportedResourceLoader extends PagedLoadTask {
   final ResourceImportAdapter activity;

   protected ImportedResourceLoader(ResourceImportAdapter adapter) {
      super(adapter);
      this.activity = adapter;
   }

   @Override
   protected int getMode() {
      return 0;
   }

   @Override
   protected Resource[] loadAllItems() {
      List importResources = ThemeImportHandler.getInstance().getImportList();
      // A null items field marks the first load, when the list is built from the handler's current
      // import list.
      if(this.activity.items == null) {
         this.activity.items = new ArrayList();
         ListIterator iterator = importResources.listIterator();

         while(iterator.hasNext()) {
            ResourceImportHandler.ResourceForImport resource = (ResourceImportHandler.ResourceForImport)iterator.next();
            if(resource.importState != 4) {
               this.activity.items.add(resource);
            }
         }
      } else {
         ListIterator iterator = this.activity.items.listIterator();

         while(iterator.hasNext()) {
            ResourceImportHandler.ResourceForImport resource = (ResourceImportHandler.ResourceForImport)iterator.next();
            // contains matches items by equals, so an item stays only while an equal entry is
            // still in the handler's list.
            if(!importResources.contains(resource)) {
               iterator.remove();
            }
         }
      }

      // The array is created with element type ResourceForImport, and the items list stays on the
      // adapter for the next call.
      return (Resource[])this.activity.items.toArray(new ResourceImportHandler.ResourceForImport[0]);
   }
}

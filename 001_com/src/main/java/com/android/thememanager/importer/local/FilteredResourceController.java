/*
 * Object-file store that filters built resources by the context's resource type and trims their
 * build-in images. buildResource returns null when ThemeUtils.filterFlags of the platform and
 * resourceType is 0. It also returns null for a top-level resource that bundles a single
 * non-framework part, or exactly the lockstyle/lockscreen or fonts/fonts_fallback pair. Every
 * other resource passes through pruneBuildInPreviews before it is returned.
 */
package com.android.thememanager.importer.local;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.util.ThemeUtils;
import com.android.thememanager.util.ThemeResourceMapping;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.Resource;

public class FilteredResourceController extends ObjectFileStore implements ThemeConstants {
   long resourceType;

   public FilteredResourceController(ResourceContext context) {
      super(context);
      // Defaults to -1 when the meta is absent, and only that value turns on the preview pruning
      // below.
      this.resourceType = (Long)context.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
   }

   @Override
   public Resource buildResource(File file) throws PersistenceException {
      Resource resource = super.buildResource(file);
      if (ThemeUtils.filterFlags(resource.getPlatform(), this.resourceType) == 0L) {
         resource = null;
      } else {
         // Only resources without parents are checked against these part combinations, while child
         // resources go straight to pruning.
         if (resource.getParentResources().size() == 0) {
            if (resource.getSubResources().size() == 1) {
               // A single-part package is kept only when that part is framework.
               if (!"framework".equals(((RelatedResource)resource.getSubResources().get(0)).getResourceCode())) {
                  return null;
               }
            } else if (resource.getSubResources().size() == 2) {
               String firstCode = ((RelatedResource)resource.getSubResources().get(0)).getResourceCode();
               String secondCode = ((RelatedResource)resource.getSubResources().get(1)).getResourceCode();
               // The order of the two parts does not matter, and either pair is rejected. Counts
               // other than 1 or 2 are not rejected here.
               if ("lockstyle".equals(firstCode) && "lockscreen".equals(secondCode)
                     || "lockstyle".equals(secondCode) && "lockscreen".equals(firstCode)) {
                  return null;
               }

               if ("fonts".equals(firstCode) && "fonts_fallback".equals(secondCode)
                     || "fonts".equals(secondCode) && "fonts_fallback".equals(firstCode)) {
                  return null;
               }
            }
         }

         this.pruneBuildInPreviews(resource);
      }

      return resource;
   }

   /**
    * Keeps only the first build-in thumbnail, because the loop stops at index 1. Only when
    * resourceType is -1 does it remove previews for some sub-resource parts, plus every preview
    * containing the prefix for flag 32 or flag 16.
    */
   private void pruneBuildInPreviews(Resource resource) {
      if (resource != null) {
         List thumbnails;
         List previews;
         if ((thumbnails = resource.getBuildInThumbnails()) != null) {
            for(int i = thumbnails.size() - 1; i > 0; --i) {
               thumbnails.remove(i);
            }
         }

         if ((previews = resource.getBuildInPreviews()) != null && this.resourceType == -1L) {
            Iterator iterator = resource.getSubResources().iterator();

            while(iterator.hasNext()) {
               RelatedResource related = (RelatedResource)iterator.next();
               long flag = ThemeResourceMapping.getFlagByName(related.getResourceCode());
               // A part's previews are removed when its flag is 8, or when the flag is neither 0
               // nor 1 and filterFlags of the platform and that flag gives 0. Flags 0 and 1 never
               // cause removal.
               if (flag != 0L && flag != 1L && (flag == 8L || ThemeUtils.filterFlags(resource.getPlatform(), flag) == 0L)) {
                  String prefix = ThemeResourceMapping.getPreviewPrefixByFlag(flag);
                  for(int i = previews.size() - 1; i >= 0; --i) {
                     String preview = (String)previews.get(i);
                     // A match needs the prefix at index 1 or later, and null entries are removed
                     // as well.
                     if (preview == null || preview.indexOf(prefix) > 0) {
                        previews.remove(i);
                     }
                  }
               }
            }

            String firstPrefix = ThemeResourceMapping.getPreviewPrefixByFlag(32L);
            String secondPrefix = ThemeResourceMapping.getPreviewPrefixByFlag(16L);
            // Walking backwards keeps the indices still to be visited valid while entries are
            // removed.
            for(int i = previews.size() - 1; i >= 0; --i) {
               String preview = (String)previews.get(i);
               if (preview == null || preview.indexOf(firstPrefix) > 0 || preview.indexOf(secondPrefix) > 0) {
                  previews.remove(i);
               }
            }
         }
      }

   }
}

/*
 * Batch task that scans the download folder for .mtz packages, queues the ones not yet imported or
 * failed, extracts a preview image for each, and imports them one at a time. importedList is
 * shared across threads, and every access here locks on it. The handler's state object is locked
 * separately whenever batchProgress is written or its importState is read. markDirty raises a flag
 * that shouldProcess consumes, which allows one onProcess pass per request. Entry states as used
 * here are 0 after scan or reset, 3 picked up by importNext, 1 while importing, 4 imported and 2
 * failed.
 */
package com.android.thememanager.importer;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceBatchTask;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;
import miui.mihome.task.FileHelper;

public class ImportBatchTask extends ResourceBatchTask {
   /**
    * Set by markDirty and cleared by shouldProcess, both under pendingLock, so a request that
    * arrives during processing is kept for the next check.
    */
   private boolean pendingRefresh;
   private Object pendingLock;
   final ThemeImportHandler manager;

   public ImportBatchTask(ThemeImportHandler handler, ResourceControllerManager controllerManager) {
      super(handler, controllerManager);
      this.pendingLock = new Object();
      this.manager = handler;
   }

   /**
    * Requests a processing pass, and repeated calls made before the next shouldProcess collapse
    * into one.
    */
   public void markDirty() {
      synchronized(this.pendingLock) {
         this.pendingRefresh = true;
      }
   }

   /**
    * Removes the resource from the queue. Only if it was present does it delete the package file,
    * its cached preview and its no-preview marker, and then update the waiting count and notify
    * the handler.
    */
   public void removeResource(Resource resource) {
      boolean removed = false;
      List list = this.importedList;
      synchronized(list) {
         if (this.importedList.contains(resource)) {
            this.importedList.remove(resource);
            removed = true;
         }

      }

      if (removed) {
         FileHelper.deleteFileByPath(resource.getDownloadPath());
         FileHelper.deleteFileByPath(this.previewPathFor(resource.getDownloadPath()));
         FileHelper.deleteFileByPath(this.noPreviewMarkerPath(resource.getDownloadPath()));
         this.updateWaitingCount();
         this.manager.refreshImports();
         this.manager.notifyChanged();
      }
   }

   @Override
   protected void onStart() {
      // Entries whose file is gone or that are recorded as failed are dropped before the base
      // start logic runs.
      this.removeStale();
      super.onStart();
   }

   @Override
   protected void onImport() {
      File folder = new File(this.manager.resourceContext.getDownloadFolder());
      // mkdirs makes sure the folder exists. If listFiles still returns null, nothing is queued
      // and no change is notified.
      folder.mkdirs();
      File[] files;
      if ((files = folder.listFiles()) != null) {
         int count = files.length;

         for(int i = 0; i < count; ++i) {
            File file = files[i];
            // Only plain files are taken, so a file named theme.mtz qualifies but a directory
            // named x.mtz does not.
            if (!file.isDirectory() && file.getName().endsWith(".mtz")) {
               ResourceForImport resource = new ResourceForImport();
               resource.setDownloadPath(file.getAbsolutePath());
               // Packages that are already up to date or recorded as failed are skipped.
               // preparePreview sets the entry to state 0 before it is added to the shared list.
               if (!this.manager.isFileUpToDate(resource, null) && !this.manager.isFailed(resource, (String)null)) {
                  this.preparePreview(resource);
                  List list = this.importedList;
                  synchronized(list) {
                     this.importedList.add(resource);
                  }
               }
            }
         }

         List list = this.importedList;
         synchronized(list) {
            // Sorts the whole queue once, after the scan, while holding the list lock.
            Collections.sort(this.importedList, new ImportTimeComparator(this));
         }

         this.manager.notifyChanged();
      }

   }

   @Override
   protected void reportFinished() {
      this.updateWaitingCount();

      try {
         (new File(this.manager.resourceContext.getDownloadFolder() + ".temp/.import")).createNewFile();
      } catch (IOException e) {
      }

      // Sets the handler's batchImporting flag before the base class reports completion.
      this.manager.batchImporting = true;
      super.reportFinished();
   }

   @Override
   protected boolean shouldProcess() {
      // The read and the clear happen under one lock, so a concurrent markDirty is either consumed
      // now or seen on the next call.
      synchronized(this.pendingLock) {
         boolean dirty = this.pendingRefresh;
         this.pendingRefresh = false;
         return dirty;
      }
   }

   @Override
   protected void onProcess() {
      // Keeps importing until importNext finds no queued entry or the handler's state calls for a
      // stop.
      while(this.importNext()) {
      }
   }

   @Override
   protected void resetStates() {
      List list = this.importedList;
      synchronized(list) {
         Iterator iterator = this.importedList.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            ResourceForImport resource = (ResourceForImport)iterator.next();
            // Every entry that is not imported returns to 0, including failed (2) and in-progress
            // (1) ones. Imported entries keep state 4.
            if (resource.importState != 4) {
               resource.importState = 0;
            }
         }
      }

      this.updateWaitingCount();
      this.manager.refreshImports();
      this.manager.notifyChanged();
      super.resetStates();
   }

   /**
    * Extracts a preview into the .temp cache unless a preview or a no-preview marker already
    * exists, then registers the preview on the resource. For prefixes [a_, b_] it tries
    * preview/a_0.jpg, preview/a_0.png, preview/b_0.jpg and preview/b_0.png in that order, and
    * stops at the first entry found.
    */
   private void preparePreview(ResourceForImport resource) {
      String previewPath = this.previewPathFor(resource.getDownloadPath());
      File previewFile = new File(previewPath);
      String markerPath = this.noPreviewMarkerPath(resource.getDownloadPath());
      File markerFile = new File(markerPath);
      // If either file exists, extraction was already attempted for this package, so the zip is
      // not opened again.
      if (!previewFile.exists() && !markerFile.exists()) {
         label84: {
            ZipFile zipFile = null;
            try {
               zipFile = new ZipFile(new File(resource.getDownloadPath()));
               String[] extensions = new String[]{".jpg", ".png"};
               Iterator prefixes = this.manager.resourceContext.getBuildInImagePrefixes().iterator();

               while(prefixes.hasNext()) {
                  String prefix = (String)prefixes.next();
                  String[] candidates = extensions;
                  int count = extensions.length;

                  for(int i = 0; i < count; ++i) {
                     String extension = candidates[i];
                     ZipEntry entry;
                     if ((entry = zipFile.getEntry("preview/" + prefix + "0" + extension)) != null) {
                        ResourceHelper.writeStreamToFile(zipFile.getInputStream(entry), previewPath);
                        break;
                     }
                  }

                  // Once an image has been written, the search leaves the prefix loop.
                  if (previewFile.exists()) {
                     break;
                  }
               }

               if (previewFile.exists()) {
                  // With a preview written, the marker step is skipped.
                  break label84;
               }

               // A marker file records that the package has no preview image.
               markerFile.createNewFile();
            } catch (Exception e) {
               // A failure opening or reading the zip is only logged. No marker is written in that
               // case, so the next scan tries the extraction again.
               e.printStackTrace();
            } finally {
               if (zipFile != null) {
                  try {
                     zipFile.close();
                  } catch (IOException e) {
                  }
               }
            }
         }
      }

      // The same image serves as both the build-in preview and the thumbnail. Without one, the
      // resource gets neither.
      if (previewFile.exists()) {
         resource.addBuildInPreview(previewPath);
         resource.addBuildInThumbnail(previewPath);
      }

      resource.importState = 0;
   }

   /**
    * Claims the first entry in state 3 and sets it to 1 while the list lock is held, so no other
    * pass can pick it; the import itself then runs outside the lock. Entries whose file vanished
    * or that are recorded as failed are removed during the search. Returns false when no entry is
    * queued; otherwise it returns whether the handler state's importState differs from 3.
    */
   private boolean importNext() {
      ResourceForImport next = null;
      List list = this.importedList;
      synchronized(list) {
         ListIterator iterator = this.importedList.listIterator();

         while(true) {
            if (iterator.hasNext()) {
               ResourceForImport candidate = (ResourceForImport)iterator.next();
               if (new File(candidate.getDownloadPath()).exists() && !this.manager.isFailed(candidate, (String)null)) {
                  if (candidate.importState != 3) {
                     continue;
                  }

                  candidate.importState = 1;
                  next = candidate;
               } else {
                  iterator.remove();
                  continue;
               }
            }
            break;
         }
      }

      boolean hasMore;
      label81: {
         if (next == null) {
            hasMore = false;
         } else {
            this.manager.onImportStart(next);
            // On success the entry becomes 4 and its cached preview and marker files are deleted.
            // On failure it becomes 2 and stays in the list.
            if (this.manager.manager.getImporter().importResource(next)) {
               next.importState = 4;
               this.manager.onImportSuccess(next);
               (new File(this.previewPathFor(next.getDownloadPath()))).delete();
               (new File(this.noPreviewMarkerPath(next.getDownloadPath()))).delete();
            } else {
               next.importState = 2;
               this.manager.onImportFail(next);
            }

            this.updateWaitingCount();
            this.manager.refreshImports();
            this.manager.notifyChanged();
            // The state lock is the same one updateWaitingCount takes when it writes
            // batchProgress.
            synchronized(this.manager.state) {
               hasMore = this.manager.state.importState != 3;
               break label81;
            }
         }

         return hasMore;
      }

      return hasMore;
   }

   /**
    * Counts the entries that are neither imported (4) nor failed (2) and stores the count as
    * batchProgress. For example, states 0, 1, 3, 4 and 2 give 3.
    */
   private void updateWaitingCount() {
      int waiting = 0;
      List list = this.importedList;
      synchronized(list) {
         Iterator iterator = this.importedList.iterator();

         while(iterator.hasNext()) {
            ResourceForImport resource = (ResourceForImport)iterator.next();
            if (resource.importState != 4 && resource.importState != 2) {
               waiting++;
            }
         }
      }

      synchronized(this.manager.state) {
         ((ThemeImportState)this.manager.state).batchProgress = waiting;
      }
   }

   /**
    * The path is the download folder, then .temp/preview_for_import_, then the cache name of the
    * package path. noPreviewMarkerPath follows the same scheme, so each package maps to exactly
    * one preview and one marker file.
    */
   public String previewPathFor(String path) {
      return this.manager.resourceContext.getDownloadFolder() + ".temp/preview_for_import_" + ResourceHelper.getCacheFileName(path);
   }

   public String noPreviewMarkerPath(String path) {
      return this.manager.resourceContext.getDownloadFolder() + ".temp/no_preview_for_import_" + ResourceHelper.getCacheFileName(path);
   }

   /**
    * Applies the same removal rule as the search in importNext, but to the whole list at start.
    */
   private void removeStale() {
      List list = this.importedList;
      synchronized(list) {
         ListIterator iterator = this.importedList.listIterator();

         while(iterator.hasNext()) {
            ResourceForImport resource = (ResourceForImport)iterator.next();
            if (!new File(resource.getDownloadPath()).exists() || this.manager.isFailed(resource, (String)null)) {
               iterator.remove();
            }
         }
      }
   }

   @Override
   protected String getTaskName() {
      return "import_batch_task_tag";
   }
}

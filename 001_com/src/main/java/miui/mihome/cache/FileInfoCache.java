/*
 * Keeps per-directory listings of plain files, keyed by the directory path with a trailing
 * separator, and reloads a listing when the file system shows it changed. getDirectoryInfo looks
 * the path up in a DataCache of soft references and asks isStale whether the entry, or its
 * absence, needs a reload. If it does, getDirectoryInfo calls loadDirectory under the instance
 * lock, which builds a DirectoryInfo and fills its children through loadFileInfo. The protected
 * factory and load methods let subclasses supply their own DirectoryInfo and FileInfo types.
 */
package miui.mihome.cache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import miui.mihome.task.FileUtil;

public class FileInfoCache {
   /**
    * Values are SoftReferences to DirectoryInfo, so the collector may clear an entry; a cleared
    * reference reads as null, and isStale treats null as stale.
    */
   private DataCache entryCache = new DataCache(10);

   /**
    * Returns null for directories, so only non-directory entries become children; the directory
    * argument is not read here.
    */
   protected FileInfo loadFileInfo(String path, DirectoryInfo directory) {
      FileInfo info = null;
      File file = new File(path);
      if(!file.isDirectory()) {
         info = this.newFileInfo();
         info.name = file.getName();
         info.path = path;
         info.modifiedTime = file.lastModified();
         info.length = file.length();
      }

      return info;
   }

   // A directory is stale when it was never loaded or its modification time or child count changed.
   protected boolean isStale(DirectoryInfo directory) {
      boolean stale = true;
      if(directory != null) {
         File file = new File(directory.path);
         long lastModified = file.lastModified();
         String[] names = file.list();
         int count;
         if(names == null) {
            count = 0;
         } else {
            count = names.length;
         }

         if(directory.modifiedTime == lastModified && directory.fileCount == count) {
            stale = false;
         }
      }

      return stale;
   }

   protected DirectoryInfo newDirectoryInfo() {
      return new DirectoryInfo();
   }

   protected FileInfo newFileInfo() {
      return new FileInfo();
   }

   /**
    * Adding the separator makes "a/b" and "a/b/" share one cache key and lets loadDirectory build
    * child paths by plain concatenation, e.g. "/sdcard/x/" + "a.txt".
    */
   public DirectoryInfo getDirectoryInfo(String path) {
      String directoryPath = FileUtil.appendSeparator(path);
      SoftReference reference = (SoftReference)this.entryCache.get(directoryPath);
      DirectoryInfo directory;
      if(reference == null) {
         directory = null;
      } else {
         directory = (DirectoryInfo)reference.get();
      }

      // Loading and storing happen under the instance lock; when the path is not a directory,
      // loadDirectory returns null, nothing is stored and null is returned.
      if(this.isStale(directory)) {
         synchronized(this) {
            if(this.isStale(directory)) {
               DirectoryInfo loaded = this.loadDirectory(directoryPath);
               if(loaded != null) {
                  this.entryCache.put(directoryPath, new SoftReference(loaded));
               }

               directory = loaded;
            }
         }
      }

      return directory;
   }

   /**
    * Returns null when the path is missing or not a directory; the path must already end with a
    * separator, as getDirectoryInfo ensures.
    */
   protected DirectoryInfo loadDirectory(String path) {
      DirectoryInfo directory = null;
      File file = new File(path);
      if(file.isDirectory()) {
         directory = this.newDirectoryInfo();
         directory.name = file.getName();
         directory.path = path;
         directory.modifiedTime = file.lastModified();
         String[] names = file.list();
         int count;
         // file.list() returns null on an I/O error, which is recorded as an empty directory with
         // fileCount 0.
         if(names == null) {
            count = 0;
         } else {
            count = names.length;
         }

         directory.fileCount = count;
         // Children are keyed by full child path. fileCount still counts every listed name,
         // including subdirectories left out here.
         directory.children = new HashMap(directory.fileCount);
         if(names != null) {
            int i = 0;

            while(i < names.length) {
               String childPath = path + names[i];
               if(this.loadFileInfo(childPath, directory) != null) {
                  directory.children.put(childPath, this.loadFileInfo(childPath, directory));
               }

               ++i;
            }
         }
      }

      return directory;
   }
}

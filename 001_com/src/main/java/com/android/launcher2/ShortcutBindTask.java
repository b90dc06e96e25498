/*
 * Makes shortcut icons on the background thread and collects each view and its item in the shared
 * boundItems list. Then onPostExecute runs on the main thread and binds every collected pair. The
 * caller's list is filled by doInBackground and cleared by bindResults, so it ends each run empty.
 */
package com.android.launcher2;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

// Creates shortcut views in the background, then places them in folders or on the workspace
class ShortcutBindTask extends AsyncTask<Void, Void, Void> {
   final ArrayList<ItemHolder> boundItems;
   final Launcher launcher;
   final ArrayList<ShortcutInfo> shortcutInfos;

   ShortcutBindTask(Launcher launcher, ArrayList<ShortcutInfo> shortcutInfos, ArrayList<ItemHolder> boundItems) {
      super();
      this.launcher = launcher;
      this.shortcutInfos = shortcutInfos;
      this.boundItems = boundItems;
   }

   protected void bindResults(Void result) {
      for(ItemHolder holder : this.boundItems) {
         holder.target.setOnClickListener(this.launcher);
         // An item with a parent folder icon goes only into that folder's data and is saved
         // through the model. It is never placed on the workspace, even when the folder info
         // lookup fails.
         if(this.launcher.getParentFolderIcon(holder.item) != null) {
            UserFolderInfo folder = this.launcher.getParentFolderInfo(holder.item);
            if(folder != null) {
               folder.add(holder.item);
               folder.notifyDataSetChanged();
               this.launcher.mModel.updateFolder(folder);
               continue;
            }

            Log.e("Launcher", "Can't find user folder of id " + holder.item.container);
            continue;
         }

         // Every other item takes one 1x1 cell at its stored screen and cell coordinates.
         this.launcher.mWorkspace.addInScreen(holder.target, holder.item.screen, holder.item.cellX, holder.item.cellY, 1, 1, false);
      }

      this.launcher.mWorkspace.requestLayout();
      this.boundItems.clear();
   }

   @Override
   protected Void doInBackground(Void... params) {
      for(ShortcutInfo info : this.shortcutInfos) {
         ItemHolder holder = new ItemHolder(this.launcher);
         ShortcutIcon icon = this.launcher.createShortcutIcon(this.launcher.mWorkspace.getCurrentLayout(), info);
         // Shortcuts for which no icon is made are left out, so they are never bound.
         if(icon != null) {
            holder.target = icon;
            holder.item = info;
            this.boundItems.add(holder);
         }
      }

      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      this.bindResults(result);
   }
}

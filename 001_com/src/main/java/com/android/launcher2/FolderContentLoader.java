/*
 * Runnable that, while the folder is still open, obtains an icon view for every folder item from
 * display position 15 to the end, reading items through the folder's adapter so positions follow
 * the displayed order. Preset apps use the preset layout; other items use the standard application
 * layout.
 */
package com.android.launcher2;

class FolderContentLoader
  implements Runnable
{
  final Folder folder;

  FolderContentLoader(Folder paramFolder)
  {
    this.folder = paramFolder;
  }

  public void run()
  {
    // The folder may have closed before this ran; nothing is built then.
    if (!this.folder.folderInfo.isOpen)
      return;
    // Prepares the icons of the items after the first 15
    for (int i = 15; i < this.folder.folderInfo.count(); i++)
    {
      ShortcutInfo appInfo= this.folder.folderInfo.getAdapter(this.folder.getContext()).getItem(i);
      if (appInfo.isPresetApp()) {
          // Preset items are cast to ShortcutWidgetInfo.
          PresetAppIcon.obtain(com.miui.mihome2.R.layout.application_preset, folder.launcher, folder.contentGrid, (ShortcutWidgetInfo)appInfo);
      } else {
	  ShortcutIcon.obtain(com.miui.mihome2.R.layout.application,
			  folder.launcher,
			  this.folder.contentGrid,
			  appInfo);
      }
    }
  }
}

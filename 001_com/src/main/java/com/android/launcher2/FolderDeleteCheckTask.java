/*
 * Closes any open folder first. Then, if the folder has a shortcut item, holds no items, and the
 * launcher is not in widget edit mode, it clears the contents and removes the folder from that
 * shortcut.
 */
package com.android.launcher2;

class FolderDeleteCheckTask
    implements Runnable
{

    final FolderCling cling;

    FolderDeleteCheckTask(FolderCling foldercling)
    {
        cling = foldercling;
    }

    @Override
    public void run()
    {
        cling.launcher.closeFolderIfOpen();
        FolderInfo folderinfo = cling.folder.getInfo();
        ShortcutInfo shortcutinfo = cling.folder.getItem();
        if(shortcutinfo != null && folderinfo.count() == 0 && !cling.launcher.isInWidgetEditMode())
        {
            folderinfo.contents.clearContents();
            shortcutinfo.removeFromFolder(folderinfo);
        }
    }
}

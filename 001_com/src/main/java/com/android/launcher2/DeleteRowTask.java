/*
 * Deletes only the folder's own row, looked up by its id; nothing here touches the rows of items
 * inside the folder.
 */
package com.android.launcher2;

import android.content.ContentResolver;

final class DeleteRowTask
    implements Runnable
{

    final FolderInfo folder;
    final ContentResolver resolver;

    DeleteRowTask(ContentResolver contentresolver, FolderInfo folderinfo)
    {
        resolver = contentresolver;
        folder = folderinfo;
    }

    @Override
    public void run()
    {
        resolver.delete(LauncherSettingsProvider.getItemUri(folder.id), null, null);
    }
}

/*
 * Inflates count folder icons ahead of use and adds them to the shared folder icon pool while
 * holding its lock; a count of zero or less adds nothing.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.LayoutInflater;

import com.miui.mihome2.R;

final class IconReleaseTask
        implements Runnable {
    final int count;
    final Context context;

    IconReleaseTask(int i, Context context1) {
        count = i;
        context = context1;
    }

    @Override
    public void run() {
        synchronized(IconRecycler.folderIconPoolLock) {
            for (int i = 0; i< count; i++) {
                FolderIcon foldericon = (FolderIcon)LayoutInflater.from(context).inflate(R.layout.folder_icon, null, false);
                IconRecycler.folderIconPool.add(foldericon);
            }
        }
    }
}

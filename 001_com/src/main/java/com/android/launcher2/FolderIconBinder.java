/*
 * Fills the open folder's content grid with icons, starting at item index remainingAnimFrames.
 * Preset apps get the preset layout and others the normal one. At most 15 icons are created per
 * run. The start index then moves on by 15 and this runnable is reposted to run at idle, so large
 * folders are built across several idle passes.
 */
package com.android.launcher2;

import com.miui.mihome2.R;

class FolderIconBinder
    implements Runnable
{

    final Folder folder;

    FolderIconBinder(Folder owner)
    {
        super();
        folder = owner;
    }

    public void run()
    {
        // A folder closed between passes stops the chain; no more icons are added and nothing is
        // reposted.
        if(folder.info.isOpen) {
            int i = folder.remainingAnimFrames;
            int j = 0;
            // Create icons in batches of 15, posting the rest for later.
            while(i < folder.info.count()) {
                ShortcutInfo item = folder.info.getAdapter(folder.getContext()).getItem(i);
                if(item.isPresetApp()) {
                    PresetAppIcon.createFromInflate(R.layout.application_preset, folder.launcher, folder.contentGrid, (PresetAppInfo)item);
                } else {
                    ShortcutIcon.createFromInflate(R.layout.application, folder.launcher, folder.contentGrid, item);
                }
                j++;
                i++;
                // j reaches 15 after the fifteenth icon. For example, 40 items are built as 0-14,
                // then 15-29, then 30-39, and the last pass ends without reposting.
                if((j > 14)) {
                    folder.remainingAnimFrames = 15 + folder.remainingAnimFrames;
                    folder.pendingActions.postIdle(this);
                    break;
                }
            }
        }
    }
}

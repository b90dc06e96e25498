package com.android.launcher2;

import android.view.View;

/**
 * Forwards a click on the OK control to the selection view, which puts the checked apps in the
 * folder.
 */
class FolderAppsOkListener implements View.OnClickListener {
    final FolderAppsSelectView selectView;

    FolderAppsOkListener(FolderAppsSelectView folderAppsSelectView) {
        selectView = folderAppsSelectView;
    }

    public void onClick(View view) {
        selectView.confirmSelection();
    }
}

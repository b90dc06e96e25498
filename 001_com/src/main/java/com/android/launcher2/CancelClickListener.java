/*
 * A click listener that forwards every click on its view to the select view's cancel method.
 */
package com.android.launcher2;

import android.view.View;

class CancelClickListener
    implements android.view.View.OnClickListener
{

    final FolderAppsSelectView selectView;

    CancelClickListener(FolderAppsSelectView folderAppsSelectView)
    {
        selectView = folderAppsSelectView;
    }

    @Override
    public void onClick(View view)
    {
        selectView.cancel();
    }
}

package com.android.launcher2;

import android.view.View;

class CellScreenClickListener
    implements android.view.View.OnClickListener
{

    final CellScreen cellScreen;

    CellScreenClickListener(CellScreen screen)
    {
        super();
        cellScreen = screen;
    }

    public void onClick(View view)
    {
        // Normal mode is entered only while neither multi-select nor online mode is active.
        if(cellScreen.deleteButton.getVisibility() == View.VISIBLE && !cellScreen.launcher.isMultiSelectMode() && !cellScreen.launcher.isOnlineMode()) {
            cellScreen.launcher.setMode(Launcher.MODE_NORMAL);
        }
    }
}

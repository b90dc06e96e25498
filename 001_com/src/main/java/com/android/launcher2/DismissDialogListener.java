/*
 * Dialog click handler that stores a downloader but ignores each click, never calling the
 * downloader or reading the arguments.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{

    DismissDialogListener(LauncherPresetAppDownloader launcherpresetappdownloader)
    {
        controller = launcherpresetappdownloader;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final LauncherPresetAppDownloader controller;
}

/*
 * Dialog click handler that holds a downloader reference but has an empty onClick, so a click
 * leaves the downloader untouched.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener
{

    CancelDialogListener(LauncherPresetAppDownloader launcherpresetappdownloader)
    {
        controller = launcherpresetappdownloader;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final LauncherPresetAppDownloader controller;
}

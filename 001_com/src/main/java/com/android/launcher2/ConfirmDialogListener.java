/*
 * Dialog click handler that, for any button, first has the shared downloader set up its
 * downloaders and only then starts the download; the click arguments are ignored.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener
{

    ConfirmDialogListener(LauncherPresetAppDownloader launcherpresetappdownloader)
    {
        controller = launcherpresetappdownloader;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        controller.initDownloaders();
        controller.startDownload();
    }

    final LauncherPresetAppDownloader controller;
}

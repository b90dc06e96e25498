/*
 * Dialog click handler that hands its preset app icon and the launcher to a shared downloader,
 * then starts the download, whichever button was pressed.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class AddIconDialogListener implements android.content.DialogInterface.OnClickListener
{

    AddIconDialogListener(LauncherPresetAppDownloader launcherpresetappdownloader, PresetAppIcon presetapp, Launcher launcher1)
    {
        controller = launcherpresetappdownloader;
        icon = presetapp;
        launcher2 = launcher1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // init runs first so the downloader holds this icon before startDownload.
        controller.init(icon, launcher2);
        controller.startDownload();
    }

    final LauncherPresetAppDownloader controller;
    final PresetAppIcon icon;
    final Launcher launcher2;
}

package com.miui.home.resourcebrowser.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.miui.home.util.DownloadManagerHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Handles download-complete broadcasts. Subclasses override the three empty callbacks to react.
 */
public class DownloadUtils$DownloadReceiver extends BroadcastReceiver
{

    DownloadManagerHelper downloadManager;
    // recently handled download ids, so one id is handled only once
    Queue recentIds;

    /**
     * With this constructor the manager stays null until the first onReceive fetches it.
     */
    public DownloadUtils$DownloadReceiver()
    {
        recentIds = new LinkedList();
        downloadManager = null;
    }

    public DownloadUtils$DownloadReceiver(DownloadManagerHelper downloadManager)
    {
        recentIds = new LinkedList();
        this.downloadManager = downloadManager;
    }

    public void onFileDownloaded(String path)
    {
    }

    public void onPartialFile(String path)
    {
    }

    public void onDownloadMissing(long id)
    {
    }

    public void register(Context context)
    {
        downloadManager.registerReceiver(context, this);
    }

    public void unregister(Context context)
    {
        downloadManager.unregisterReceiver(context, this);
    }

    public void onReceive(Context context, Intent intent)
    {
        // Uses the application context so the shared helper does not hold on to a short-lived
        // context.
        if(downloadManager == null)
            downloadManager = DownloadManagerHelper.getInstance(context.getApplicationContext());
        String action = intent.getAction();
        if(DownloadManagerHelper.ACTION_DOWNLOAD_COMPLETE.equals(action))
        {
            long id = intent.getLongExtra(DownloadManagerHelper.EXTRA_DOWNLOAD_ID, -1L);
            if(id != -1L && !recentIds.contains(Long.valueOf(id)))
            {
                // The oldest id is dropped only once more than 10 are held, so the queue settles
                // at 11 ids. Example: 11 held, so remove to 10, then add back to 11.
                if(recentIds.size() > 10)
                    recentIds.remove();
                recentIds.add(Long.valueOf(id));
                Cursor cursor = DownloadUtils.queryCursorById(context, downloadManager, id);
                try
                {
                    // No row means the download record no longer exists.
                    if(cursor == null || !cursor.moveToFirst())
                    {
                        onDownloadMissing(id);
                        return;
                    }
                    String localPath = DownloadUtils.getLocalPath(cursor);
                    if(DownloadUtils.isSuccessful(cursor))
                    {
                        // The file is moved out of the temp folder first, and reported only if it
                        // exists at its final path.
                        localPath = DownloadUtils.moveFromTempDir(localPath);
                        if(!TextUtils.isEmpty(localPath) && (new File(localPath)).exists())
                            onFileDownloaded(localPath);
                    } else
                    {
                        // For an unfinished download the destination path is reported, not the
                        // temp path where the partial data lies.
                        String partialPath = DownloadUtils.stripTempDir(localPath);
                        if(partialPath != null)
                            onPartialFile(partialPath);
                        else
                            onDownloadMissing(id);
                    }
                }
                finally
                {
                    if(cursor != null)
                        cursor.close();
                }
            }
        }
    }
}

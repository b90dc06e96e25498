/*
 * Handles a tap on a download row's action button by calling the download manager according to the
 * row's status. A pending or running download is paused. A paused one is resumed when
 * HotCityContract reports a network, and otherwise a short toast asks to retry later. A failed one
 * is restarted. The adapter's cursor is read only in the constructor, so the button keeps acting
 * on the row it was bound to after the cursor moves on.
 */
package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.view.View;
import android.widget.Toast;

import com.miui.mihome2.R;

/**
 * Processes the click event on the pause/resume/restart button.
 */
class ActionButtonListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    long id;
    int status;
    int bypassLimit;
    long bytesSoFar;
    long totalSize;

    /**
     * Must be called while the adapter's cursor sits on the row being bound, because every field
     * is a one-time snapshot of that row.
     */
    ActionButtonListener(DownloadListAdapter downloadListAdapter) {
        this.adapter = downloadListAdapter;
        this.id = downloadListAdapter.mCursor.getLong(downloadListAdapter.idColumn);
        this.status = downloadListAdapter.mCursor.getInt(downloadListAdapter.statusColumn);
        this.bypassLimit = downloadListAdapter.mCursor.getInt(downloadListAdapter.bypassLimitColumn);
        this.bytesSoFar = downloadListAdapter.mCursor.getLong(downloadListAdapter.bytesSoFarColumn);
        this.totalSize = downloadListAdapter.mCursor.getLong(downloadListAdapter.totalSizeColumn);
    }

    @Override
    public void onClick(View view) {
        // Statuses other than pending, running, paused and failed, such as successful, match no
        // branch, so the tap does nothing.
        if (DownloadManager.STATUS_PENDING == this.status || DownloadManager.STATUS_RUNNING == this.status) {
            this.adapter.downloadManager.pauseDownload(new long[]{this.id});
        } else if (DownloadManager.STATUS_PAUSED == this.status) {
            // The early return skips the toast, which is shown only when no network is reported.
            if (HotCityContract.isNetworkAvailable(this.adapter.mContext)) {
                long recommendedMaxBytesOverMobile = HotCityContract.getRecommendedMaxBytesOverMobile(this.adapter.mContext);
                if (!HotCityContract.isWifiActive(this.adapter.mContext) && this.bypassLimit == 0 && this.totalSize - this.bytesSoFar > recommendedMaxBytesOverMobile) {
                    this.adapter.downloadManager.resumeDownload(this.id);
                } else {
                    this.adapter.downloadManager.resumeDownload(this.id);
                }
                return;
            }
            Toast.makeText(this.adapter.mContext, R.string.retry_after_network_available, Toast.LENGTH_SHORT).show();
        } else if (DownloadManager.STATUS_FAILED == this.status) {
            this.adapter.downloadManager.restartDownload(this.id);
        }
    }
}

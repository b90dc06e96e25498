/*
 * Binds rows of a downloads cursor to list item views. Each row gets a title, a file icon,
 * progress, status text, size, an optional last-modified date and an action button whose label
 * follows the download status. Column indexes are resolved once in the constructor, and every bind
 * reads the cursor at its current position, so the format and status helpers assume the cursor
 * already sits on the row being bound. The cursor, context and download manager are
 * package-visible so ActionButtonListener can read the row and pause, resume or restart it. The
 * fragment's edit mode hides the action button and the date.
 */
package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.android.providers.downloads.miuiframework.ProgressBar;
import com.miui.mihome2.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Class to adapt the cursor to the ListView.
 */
public class DownloadListAdapter extends CursorAdapter {
    /**
     * Layout variant set by setViewMode. STATUS_SUCCESSFUL makes size_info wrap its content and adds a "
     * | " separator after the size.
     */
    private int viewMode;
    /**
     * Instance from the download manager's getInstance, set to access all downloads in the
     * constructor; ActionButtonListener reaches it through this field.
     */
    MiuiDownloadManager downloadManager;
    /**
     * Read at its current position by bindItem, by the format helpers and by
     * ActionButtonListener's constructor.
     */
    Cursor mCursor;
    Context mContext;
    private Resources mResources;
    private final int allowedNetworkTypesColumn;
    final int bypassLimitColumn;
    final int bytesSoFarColumn;
    final int idColumn;
    private final int lastModifiedColumn;
    private final int localFilenameColumn;
    private final int mediaTypeColumn;
    private final int reasonColumn;
    final int statusColumn;
    final int totalSizeColumn;
    private final int titleColumn;
    private DateFormat dateFormat;
    private final DownloadFragment fragment;

    public DownloadListAdapter(DownloadFragment downloadFragment, Cursor cursor) {
        super(downloadFragment.getActivity(), cursor);
        this.fragment = downloadFragment;
        this.mCursor = cursor;
        this.mContext = downloadFragment.getActivity();
        this.mResources = this.fragment.getActivity().getResources();
        // The short style is used for entries from before today.
        this.dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        // getColumnIndexOrThrow makes construction fail with IllegalArgumentException if the
        // cursor lacks any of these columns.
        this.idColumn = cursor.getColumnIndexOrThrow("_id");
        this.titleColumn = cursor.getColumnIndexOrThrow("title");
        this.statusColumn = cursor.getColumnIndexOrThrow("status");
        this.reasonColumn = cursor.getColumnIndexOrThrow("reason");
        this.totalSizeColumn = cursor.getColumnIndexOrThrow("total_size");
        this.mediaTypeColumn = cursor.getColumnIndexOrThrow("media_type");
        this.lastModifiedColumn = cursor.getColumnIndexOrThrow("last_modified_timestamp");
        this.localFilenameColumn = cursor.getColumnIndexOrThrow("local_filename");
        this.bytesSoFarColumn = cursor.getColumnIndexOrThrow("bytes_so_far");
        this.allowedNetworkTypesColumn = cursor.getColumnIndexOrThrow("allowed_network_types");
        this.bypassLimitColumn = cursor.getColumnIndexOrThrow("bypass_recommended_size_limit");
        this.downloadManager = MiuiDownloadManager.getInstance();
        this.downloadManager.setAccessAllDownloads(true);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * The cast needs download_list_item's root to be a DownloadItem, or it throws
     * ClassCastException; the view is inflated with no parent.
     */
    public View createItemView() {
        DownloadItem item = (DownloadItem) LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.download_list_item, null);
        if (this.viewMode == DownloadManager.STATUS_SUCCESSFUL) {
            ((TextView) item.findViewById(R.id.size_info)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return item;
    }

    /**
     * Binds the row at the cursor's current position and passes position on to the item.
     * Views that are not a DownloadItem are left unchanged.
     */
    public void bindItem(View view, int position) {
        DownloadItem downloadItem;
        if (view instanceof DownloadItem) {
            downloadItem = (DownloadItem) view;
            long id = this.mCursor.getLong(this.idColumn);
            downloadItem.setData(this.fragment, this.fragment.itemHelper, id, position, this.mCursor.getString(this.localFilenameColumn), this.mCursor.getString(this.mediaTypeColumn));
            updateFileIcon(view);
            int status = this.mCursor.getInt(this.statusColumn);
            String title = this.mCursor.getString(this.titleColumn);
            // The title must be non-null; only an empty one is replaced with the missing-title
            // text.
            if (title.isEmpty()) {
                title = this.mResources.getString(R.string.missing_title);
            }
            ((TextView) view.findViewById(R.id.download_title)).setText(title);
            // Pending, running and paused rows show the progress bar, while other statuses hide it
            // and show only the status text.
            if (DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_PAUSED == status) {
                view.findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
                long totalSize = this.mCursor.getLong(this.totalSizeColumn);
                // A negative total is clamped to 0, so the bar reads 0 and an active row shows
                // 0.0%.
                if (totalSize < 0) {
                    totalSize = 0;
                }
                long bytesSoFar = this.mCursor.getLong(this.bytesSoFarColumn);
                // The bar takes a truncated whole percent: 1,234 of 10,000 bytes gives 100 * 1234
                // / 10000 = 12.
                int progress = (totalSize <= 0 || bytesSoFar <= 0) ? 0 : (int) ((100 * bytesSoFar) / totalSize);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                    // Active rows show one decimal: 1,234 of 10,000 bytes gives "12.3%". The
                    // totalSize != 0 check avoids dividing by zero.
                    setTextViewText(view, R.id.status_info, String.format("%.1f%%", totalSize != 0 ? ((double) (bytesSoFar * 100)) / ((double) totalSize) : 0.0d));
                } else {
                    // Paused rows show the pause reason text from getStatusTextResId instead of a
                    // percentage.
                    setTextViewText(view, R.id.status_info, this.mContext.getString(getStatusTextResId()));
                }
            } else {
                view.findViewById(R.id.download_progress).setVisibility(View.GONE);
                setTextViewText(view, R.id.status_info, this.mResources.getString(getStatusTextResId()));
            }
            // size_info stays empty when the total is negative.
            setTextViewText(view, R.id.size_info, formatTotalSize());
            Button button = (Button) view.findViewById(R.id.action_button);
            // A new listener for each bind captures this row's id and status, so a recycled view
            // acts on its new download and not its previous one.
            button.setOnClickListener(new ActionButtonListener(this));
            View actionLayout = view.findViewById(R.id.action_layout);
            // Outside edit mode the action layout shows only for statuses with an action: pause
            // for pending or running, resume for paused and restart for failed.
            if (this.fragment.isInEditMode()) {
                actionLayout.setVisibility(View.GONE);
            } else if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                actionLayout.setVisibility(View.VISIBLE);
                button.setText(R.string.pause_download);
            } else if (DownloadManager.STATUS_PAUSED == status) {
                actionLayout.setVisibility(View.VISIBLE);
                button.setText(R.string.resume_download);
            } else if (DownloadManager.STATUS_FAILED == status) {
                actionLayout.setVisibility(View.VISIBLE);
                button.setText(R.string.restart_download);
            } else {
                actionLayout.setVisibility(View.GONE);
            }
            // The date shows only for successful downloads outside edit mode.
            if (this.fragment.isInEditMode()) {
                view.findViewById(R.id.date_info).setVisibility(View.GONE);
            } else if (DownloadManager.STATUS_SUCCESSFUL == status) {
                setTextViewText(view, R.id.date_info, formatLastModified());
                view.findViewById(R.id.date_info).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.date_info).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Anything before midnight today gets the short date. Anything from today shows only the time,
     * in the device's 12- or 24-hour style, so a file finished this afternoon shows its time and
     * one from yesterday shows its date.
     */
    private String formatLastModified() {
        Date date = new Date(this.mCursor.getLong(this.lastModifiedColumn));
        if (date.before(getStartOfToday())) {
            return this.dateFormat.format(date);
        }
        int flags;
        if (android.text.format.DateFormat.is24HourFormat(this.mContext)) {
            flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR;
        } else {
            flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR;
        }
        return DateUtils.formatDateTime(this.mContext, date.getTime(), flags);
    }

    /**
     * Clearing HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND gives midnight today in the default
     * time zone.
     */
    private Date getStartOfToday() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * A negative total gives an empty string. Otherwise the platform formatter's size text is
     * returned, with " | " appended in successful view mode.
     */
    private String formatTotalSize() {
        long totalSize = this.mCursor.getLong(this.totalSizeColumn);
        String size = "";
        if (totalSize < 0) {
            return size;
        }
        size = Formatter.formatFileSize(this.mContext, totalSize);
        return this.viewMode == DownloadManager.STATUS_SUCCESSFUL ? size + " | " : size;
    }

    /**
     * Maps the current row's status, and for paused or failed rows its reason, to a string
     * resource. A paused reason not matched here falls back to the running text, and a status not
     * matched here throws IllegalStateException, which aborts the bind.
     */
    private int getStatusTextResId() {
        int runningText = R.string.download_running;
        switch (this.mCursor.getInt(this.statusColumn)) {
            case DownloadManager.STATUS_PENDING:
                return R.string.download_pending;
            case DownloadManager.STATUS_RUNNING:
                return runningText;
            case DownloadManager.STATUS_PAUSED:
                switch (this.mCursor.getInt(this.reasonColumn)) {
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        return R.string.paused_waiting_to_retry;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        return R.string.paused_waiting_for_network;
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        return R.string.paused_queued_for_wifi;
                    case DownloadManager.PAUSED_UNKNOWN:
                        return R.string.paused_unknown;
                    case 5:
                        return R.string.paused_by_app;
                    default:
                        return runningText;
                }
            case DownloadManager.STATUS_SUCCESSFUL:
                return R.string.download_success;
            case DownloadManager.STATUS_FAILED:
                switch (this.mCursor.getInt(this.reasonColumn)) {
                    // Only insufficient space gets a specific failure text. Every other reason uses the
                    // generic error.
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        return R.string.download_error_insufficient_space;
                    default:
                        return R.string.download_error;
                }
            default:
                throw new IllegalStateException("Unknown status: " + this.mCursor.getInt(this.statusColumn));
        }
    }

    /**
     * The icon comes from the first activity that can VIEW a file URI of this row's media type.
     * With a null type the icon stays invisible, and the generic file icon is used when no
     * activity matches or the type is application/octet-stream.
     */
    private void updateFileIcon(View view) {
        String mimeType = this.mCursor.getString(this.mediaTypeColumn);
        ImageView imageView = (ImageView) view.findViewById(R.id.download_icon);
        imageView.setVisibility(View.INVISIBLE);
        if (mimeType != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The URI carries only the file scheme and an empty path, so matching rests on the
            // scheme and the MIME type.
            intent.setDataAndType(Uri.fromParts("file", "", null), mimeType);
            PackageManager packageManager = this.mContext.getPackageManager();
            List<ResolveInfo> viewers = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (viewers.size() == 0 || mimeType.equals("application/octet-stream")) {
                imageView.setImageResource(R.drawable.ic_download_misc_file_type);
            } else {
                imageView.setImageDrawable(viewers.get(0).activityInfo.loadIcon(packageManager));
            }
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also makes the view visible, which undoes an earlier GONE, as date_info gets in edit mode,
     * when a view is reused.
     */
    private void setTextViewText(View view, int id, String text) {
        View textView = view.findViewById(id);
        textView.setVisibility(View.VISIBLE);
        ((TextView) textView).setText(text);
    }

    /**
     * CursorAdapter moves its cursor to the row before calling bindView, which lets bindItem read
     * this.mCursor at that row while both refer to the same cursor.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return createItemView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindItem(view, cursor.getPosition());
    }
}

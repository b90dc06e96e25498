/*
 * An AsyncTask that downloads DownloadItems from MarketApi streams into their target paths. Each
 * item is written to its path plus ".temp" and renamed to the target only after the whole stream
 * is copied. On IOException the temp file is deleted. downloadBatch returns the items that
 * succeeded, each tagged with its position in the request array, and the background run also
 * publishes them as progress. Two tasks are equal when their ids match, and the id defaults to the
 * hash code as a string.
 */
package miui.mihome.app.resourcebrowser.util;

import android.os.AsyncTask;
import android.os.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.app.resourcebrowser.service.remote.MarketApi;

public class ResourceDownloadTask extends AsyncTask {
    private String taskId;

    private DownloadItem downloadItem(DownloadItem di) {
        DownloadItem result;
        String url = di.getUrl();
        String path = di.getPath();
        File f1 = new File(path);
        File f2 = new File(path + ".temp");
        try {
            if (downloadToFile(url, f2)) {
                f2.renameTo(f1);
                di.setPath(path);
                result = di;
            } else {
                result = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (f2.exists()) {
                f2.delete();
            }
            result = null;
        }
        return result;
    }

    private boolean downloadToFile(String url, File f) throws IOException {
        // Parent directories are created first so the temp file can be opened.
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        InputStream dataStream = MarketApi.getInstance().fetchStream(url);
        if (dataStream == null) {
            return false;
        }
        FileOutputStream outputStream = new FileOutputStream(f);
        try {
            byte[] buf = new byte[1024];
            while (true) {
                int n = dataStream.read(buf);
                // read returns -1 at the end of the stream, so permissions are set only after the
                // last chunk is written.
                if (n < 0) {
                    // 420 is octal 0644, which gives read and write to the owner and read only to
                    // everyone else; -1 leaves owner and group as they are.
                    FileUtils.setPermissions(f.getAbsolutePath(), 420, -1, -1);
                    return true;
                }
                outputStream.write(buf, 0, n);
            }
        } finally {
            // Both streams are closed whether copying finishes or throws.
            outputStream.close();
            dataStream.close();
        }
    }

    protected List runDownloads(DownloadItem... newItems) {
        List items = downloadBatch(newItems);
        // publishProgress sends the list to onProgressUpdate on the UI thread. downloadAll skips
        // this step and returns the list directly.
        publishProgress(items.toArray(new DownloadItem[0]));
        return items;
    }

    public List downloadAll(DownloadItem... newItems) {
        return downloadBatch(newItems);
    }

    public ResourceDownloadTask() {
        // The default id is hashCode() as a decimal string. setId replaces it, which changes
        // equals and hashCode.
        this.taskId = Integer.valueOf(super.hashCode()).toString();
    }

    public void setId(String id) {
        this.taskId = id;
    }

    protected List downloadBatch(DownloadItem... newItems) {
        List items = new ArrayList();
        for (int i = 0; i < newItems.length; i++) {
            DownloadItem item = downloadItem(newItems[i]);
            if (item != null) {
                // The index is the position in the request array, so failed items leave gaps. For
                // example, if only items 0 and 2 of three succeed, they keep indexes 0 and 2.
                item.setIndex(i);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return runDownloads((DownloadItem[]) objects);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ResourceDownloadTask)) {
            return false;
        }
        return ((ResourceDownloadTask) obj).getId().equals(getId());
    }

    public String getId() {
        return this.taskId;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}

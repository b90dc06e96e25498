/*
 * Wraps one of four byte sources behind a stream that can be reopened: a content URI read through
 * the Context's ContentResolver, an entry inside a zip archive, a plain file path, or a preset
 * ByteArrayInputStream. Each open() first calls close() to release what the previous open left,
 * then tries the sources in that order. Any stream that is not a byte array is wrapped in a 16 KB
 * buffer. Failures come back as a null stream rather than an exception, and callers finish with
 * close().
 */
package miui.mihome.util;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class DataSource {
    ByteArrayInputStream byteStream;
    private Context mContext;
    private InputStream mInputStream;
    private String mPath;
    private Uri mUri;
    private ZipFile zipFile;
    private String zipPath;

    public DataSource(Context context, Uri uri) {
        // A "file" URI becomes a plain path, so it opens through FileInputStream and no Context is
        // kept.
        if ("file".equals(uri.getScheme())) {
            this.mPath = uri.getPath();
            return;
        }
        this.mContext = context;
        this.mUri = uri;
    }

    public DataSource(String path) {
        this.mPath = path;
    }

    public DataSource(String zipPath, String path) {
        this.zipPath = zipPath;
        this.mPath = path;
    }

    public InputStream open() {
        close();
        try {
            if (this.mUri != null) {
                this.mInputStream = this.mContext.getContentResolver().openInputStream(this.mUri);
            } else if (this.zipPath != null) {
                this.zipFile = new ZipFile(this.zipPath);
                // A missing entry makes getEntry return null and the lookup fails; the error is
                // swallowed and open returns null.
                this.mInputStream = this.zipFile.getInputStream(this.zipFile.getEntry(this.mPath));
            } else if (this.mPath != null) {
                this.mInputStream = new FileInputStream(this.mPath);
            } else if (this.byteStream != null) {
                // reset() rewinds the shared byte stream so every open reads from its start, or
                // from a mark if one was set.
                this.byteStream.reset();
                this.mInputStream = this.byteStream;
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or an unreadable URI, makes open return null.
            this.mInputStream = null;
        }
        // A ByteArrayInputStream is already in memory, so it is returned unwrapped and the next
        // reset() acts on that same object.
        if (!(this.mInputStream == null || (this.mInputStream instanceof ByteArrayInputStream))) {
            this.mInputStream = new BufferedInputStream(this.mInputStream, 16384);
        }
        return this.mInputStream;
    }

    public void close() {
        try {
            if (this.mInputStream != null) {
                this.mInputStream.close();
            }
            // The zip entry stream depends on the archive, so the ZipFile is closed along with it.
            if (this.zipFile != null) {
                this.zipFile.close();
            }
        } catch (IOException e) {
        }
    }
}

package miui.mihome.graphics;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Opens an image again each time it is read: a file, an entry of a zip file or a content URI.
 */
public class InputStreamLoader {
    private String path;
    private String zipEntry;
    private Context context;
    private Uri uri;
    private ZipFile zipFile;
    private InputStream stream;

    public InputStreamLoader(String path) {
        this.path = path;
    }

    public InputStreamLoader(String zipPath, String zipEntry) {
        this.path = zipPath;
        this.zipEntry = zipEntry;
    }

    public InputStreamLoader(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Closes the stream handed out before and opens a new one; null when it can't be opened.
     */
    public InputStream get() {
        close();
        try {
            if (uri != null) {
                stream = context.getContentResolver().openInputStream(uri);
            } else if (zipEntry != null) {
                zipFile = new ZipFile(path);
                stream = zipFile.getInputStream(zipFile.getEntry(zipEntry));
            } else {
                stream = new FileInputStream(path);
            }
        } catch (Exception e) {
            stream = null;
        }
        return stream == null ? null : new BufferedInputStream(stream, 16384);
    }

    public void close() {
        try {
            if (stream != null) {
                stream.close();
            }
            if (zipFile != null) {
                zipFile.close();
            }
        } catch (IOException e) {
        }
        stream = null;
        zipFile = null;
    }
}

/*
 * Serves a screen's files from one zip archive, with each name prefixed by an inner folder. Every
 * call opens the archive anew and closes it on return, so a failure of any kind gives false or
 * null.
 */
package miui.mihome.app.screenelement.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import miui.mihome.app.screenelement.ResourceLoader;

/**
 * Reads a screen's files from a zip archive, below an optional folder inside it ("advance/" in a
 * lock style).
 */
public class ZipResourceLoader extends ResourceLoader {
    private final String mZipPath;
    private final String mInnerPath;

    public ZipResourceLoader(String zipPath) {
        // An empty inner path looks names up at the archive's top level.
        this(zipPath, "");
    }

    public ZipResourceLoader(String zipPath, String innerPath) {
        mZipPath = zipPath;
        mInnerPath = innerPath;
    }

    @Override
    public boolean hasResource(String name) {
        try (ZipFile zip = new ZipFile(mZipPath)) {
            // The inner path is joined without adding a slash, so it must end with one, as
            // "advance/" does.
            return zip.getEntry(mInnerPath + name) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public InputStream openResource(String name, long[] length) {
        try (ZipFile zip = new ZipFile(mZipPath)) {
            ZipEntry entry = zip.getEntry(mInnerPath + name);
            if (entry == null) {
                return null;
            }
            // The entry is copied into memory because its stream stops working when the archive
            // closes at the end of the try.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = zip.getInputStream(entry);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            if (length != null) {
                length[0] = out.size();
            }
            return new ByteArrayInputStream(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}

package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.util.ThemeStorageUtils;
import com.miui.home.util.StoragePaths;
import com.miui.mihome2.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.util.FileUtils2;

/**
 * Static helpers of the resource browser: file hashes and names, sizes and durations for display,
 * the grid geometry of each display type, archives, and completing a ResourceContext from an
 * intent.
 */
public class ResourceHelper {
    private ResourceHelper() {
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SHA-1 of the file's content in hex, or null when it can't be read. */
    public static String getFileHash(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A file name that stands for the given url or id in a cache folder. */
    public static String getCacheFileName(String url) {
        return url == null ? null : digest("MD5", url.getBytes());
    }

    public static String encodeDeviceId(String deviceId) {
        return digest("SHA-1", deviceId.getBytes());
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024.0));
    }

    /** Seconds as m:ss. */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static long getAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                // nothing to release
            }
        }
    }

    public static String getPathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static Uri getUri(String path) {
        if (path == null) {
            return null;
        }
        // A path with a scheme (content, file, or a store address that a preview streams) is parsed as
        // it is; a plain path is a file.
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    /** Whether the path lies in the read-only system image, whose resources can't be removed. */
    public static boolean isSystemResource(String path) {
        return path != null && path.startsWith("/system/");
    }

    /** Sets the resource's download path in the context's download folder, named by its online id. */
    public static void fillDownloadPath(Resource resource, ResourceContext resourceContext) {
        if (TextUtils.isEmpty(resource.getDownloadPath())) {
            resource.setDownloadPath(resourceContext.getDownloadFolder() + resource.getOnlineId() + resourceContext.getResourceExtension());
        }
    }

    /**
     * Extracts every entry of the archive into the folder, telling the listener of each file with
     * its size and path.
     */
    public static void unzip(String zipPath, String folder, DownloadProgressListener listener) throws IOException {
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(folder, entry.getName());
                if (!file.getCanonicalPath().startsWith(new File(folder).getCanonicalPath() + File.separator)) {
                    throw new ZipException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                writeStreamToFile(zip.getInputStream(entry), file.getAbsolutePath());
                if (listener != null) {
                    listener.onDownloadProgress(entry.getName(), entry.getSize(), file.getAbsolutePath());
                }
            }
        } finally {
            zip.close();
        }
    }

    /** Lets every user read an unzipped file, as the theme service reads it from another process. */
    public static void handleUnzippedFile(String name, String path) {
        new File(path).setReadable(true, false);
    }

    /**
     * Price is in hundredths: 150 gives "1.50", then "1.5"; 300 gives "3.00", then "3". The unit
     * is appended afterwards. A negative price returns null.
     */
    public static String formatPrice(Context context, int price) {
        String retValue = null;

        if (price == 0) {
            retValue = context.getString(R.string.resource_price_free);
        } else if (price > 0) {
            retValue = String.format(Locale.US, "%.2f", (float) price / 100);

            while (retValue.charAt(retValue.length() - 1) == '0') {
                retValue = retValue.substring(0, retValue.length() - 1);
            }
            if (retValue.charAt(retValue.length() - 1) == '.') {
                retValue = retValue.substring(0, retValue.length() - 1);
            }

            retValue = retValue + context.getString(R.string.resource_price_unit);
        }

        return retValue;
    }

    /**
     * The key a local resource is checked under at the store (checkupdate takes file hashes): its
     * hash, or the hash of its downloaded file when it has none yet.
     */
    public static String getResourceKey(Resource resource, ResourceContext resourceContext) {
        String hash = resource.getHash();
        return TextUtils.isEmpty(hash) ? getFileHash(resource.getDownloadPath()) : hash;
    }

    /** Closes a browser screen once external storage is gone, telling the user to insert it. */
    public static void checkSdCardState(Activity activity) {
        if (!StoragePaths.isExternalStorageReady()) {
            Toast.makeText(activity, R.string.insert_sd_card, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    /**
     * The screen's volume keys, and the previews that BatchMediaPlayer plays on the screen's
     * volume stream, follow the stream of this ringtone type (RingtoneManager.TYPE_*).
     */
    public static void applyRingtoneType(Activity activity, int type) {
        RingtoneManager ringtoneManager = new RingtoneManager(activity);
        ringtoneManager.setType(type);
        activity.setVolumeControlStream(ringtoneManager.inferStreamType());
    }

    /**
     * What a preview of an audio resource plays: its downloaded file once it is there, else its
     * file on the store.
     */
    public static List createPlaylist(Context context, Resource resource) {
        List playlist = new ArrayList();
        String path = resource.getDownloadPath();
        playlist.add(path != null && new File(path).exists() ? path : resource.getOnlinePath());
        return playlist;
    }

    /** Writes the text as the whole content of the file. */
    public static void writeToFile(String path, String text) throws IOException {
        writeStreamToFile(new ByteArrayInputStream(text.getBytes()), path);
    }

    /**
     * The local id under which the theme file of this name in the theme folder was imported (the
     * importer's index file for the file's hash), or null when it is not imported.
     */
    public static String getResourceId(String themeFileName) {
        String hash = getFileHash(ThemeStorageUtils.themeSourceDir + themeFileName);
        return hash == null ? null : readIndex(ThemeConstants.indexThemeDir1 + hash);
    }

    /**
     * The imported copy of a resource: the importer indexes each imported file's hash to the local
     * id whose meta file it writes. Null when the resource is not imported.
     */
    public static Resource getResource(Resource resource, ResourceContext resourceContext) {
        String localId = resource.getHash() == null ? null : readIndex(resourceContext.getIndexFolder() + resource.getHash());
        return localId == null ? null : readMeta(resourceContext, new File(resourceContext.getMetaFolder() + localId + ".mrm"));
    }

    /** The copy of the resource that the system image carries, by its local id, or null. */
    public static Resource getSystemResource(Resource resource, ResourceContext resourceContext) {
        if (resource.getLocalId() != null && resourceContext.getSourceFolders() != null) {
            for (String folder : resourceContext.getSourceFolders()) {
                Resource systemResource = isSystemResource(folder) ? readMeta(resourceContext, new File(folder + resource.getLocalId() + ".mrm")) : null;
                if (systemResource != null) {
                    return systemResource;
                }
            }
        }
        return null;
    }

    /** The local id that an importer's index file holds, or null when there is none. */
    private static String readIndex(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        try {
            return FileUtils2.readFileAsString(path).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** A resource's meta file as the local store writes it, or null. */
    private static Resource readMeta(ResourceContext resourceContext, File meta) {
        try {
            return new ObjectFileStore(resourceContext).buildResource(meta);
        } catch (PersistenceException e) {
            return null;
        }
    }

    public static void writeStreamToFile(InputStream in, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /** The text of each child element of the document's root, by tag name (a description.xml). */
    public static Map<String, String> parseXmlMap(File file) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    map.put(node.getNodeName(), node.getTextContent().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Completes a context that a configurator has set up: whether it picks a resource, the path in
     * use and the track id from the intent, and the image widths from the screen.
     */
    public static ResourceContext buildResourceContext(ResourceContext resourceContext, Intent intent, Context context) {
        String action = intent.getAction();
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)
                || "android.intent.action.RINGTONE_PICKER".equals(action)) {
            resourceContext.setPicker(true);
        }
        if (intent.hasExtra("REQUEST_CURRENT_USING_PATH")) {
            resourceContext.setCurrentUsingPath(intent.getStringExtra("REQUEST_CURRENT_USING_PATH"));
        }
        if (intent.hasExtra("REQUEST_TRACK_ID")) {
            resourceContext.setTrackId(intent.getStringExtra("REQUEST_TRACK_ID"));
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (resourceContext.getThumbnailImageWidth() == 0) {
            resourceContext.setThumbnailImageWidth(screenWidth / getDisplayColumnCount(resourceContext.getDisplayType()));
        }
        if (resourceContext.getPreviewImageWidth() == 0) {
            resourceContext.setPreviewImageWidth(getPreviewWidth(screenWidth));
        }
        if (resourceContext.getRecommendImageWidth() == 0) {
            resourceContext.setRecommendImageWidth(screenWidth);
        }
        return resourceContext;
    }

    /** Display types 1 and 4 (plain and audio) list one resource a row; the others are grids. */
    public static int getDisplayColumnCount(int displayType) {
        return displayType == 1 || displayType == 4 ? 1 : displayType == 7 ? 2 : 3;
    }

    public static boolean hasTopBottomFlags(int displayType) {
        return getDisplayColumnCount(displayType) > 1;
    }

    public static boolean hasCenterFlag(int displayType) {
        return getDisplayColumnCount(displayType) == 1;
    }

    public static boolean isMultipleThumbnailType(int displayType) {
        return displayType == 8;
    }

    public static int getItemLayoutId(int displayType) {
        return isMultipleThumbnailType(displayType) ? R.layout.resource_item_multiple
                : getDisplayColumnCount(displayType) == 1 ? R.layout.resource_item_list : R.layout.resource_item_grid;
    }

    public static int getGridPadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.resource_grid_padding);
    }

    /** The thumbnail of a grid cell keeps the screen's shape; a list row's is square. */
    public static Pair<Integer, Integer> getThumbnailSize(Activity activity, int displayType, int gridPadding) {
        int columns = getDisplayColumnCount(displayType);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        if (columns == 1) {
            int side = activity.getResources().getDimensionPixelSize(R.dimen.resource_list_thumbnail_size);
            return new Pair<Integer, Integer>(side, side);
        }
        int width = (screenWidth - 2 * gridPadding * (columns + 1)) / columns;
        return new Pair<Integer, Integer>(width, width * screenHeight / screenWidth);
    }

    /** A preview fills most of the screen's width, leaving the next one in sight. */
    public static int getPreviewWidth(int screenWidth) {
        return screenWidth * 4 / 5;
    }
}

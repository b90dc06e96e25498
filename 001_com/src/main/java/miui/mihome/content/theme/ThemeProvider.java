package miui.mihome.content.theme;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Xml;

import com.miui.home.config.StorageUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What the applied theme holds for one package: the entry of the theme folder named by the package
 * (a zip or a folder), with pictures under res/drawable-* by the resource's file name, and colours
 * and strings by resource name in theme_values.xml (color and string elements with a name). A
 * package that the theme leaves out has no provider.
 */
public class ThemeProvider {
    private static final HashMap<String, ThemeProvider> sProviders = new HashMap<String, ThemeProvider>();
    private static final String[] FOLDERS = {"drawable-xxhdpi", "drawable-xhdpi", "drawable-hdpi", "drawable-mdpi", "drawable"};
    private static final int[] DENSITIES = {DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_MEDIUM, 0};
    private final Resources mResources;
    private final File mSource;
    private final ThemeInfo mInfo;
    private final HashMap<String, Integer> mColors = new HashMap<String, Integer>();
    private final HashMap<String, String> mStrings = new HashMap<String, String>();

    private ThemeProvider(Resources resources, File source, String packageName) {
        mResources = resources;
        mSource = source;
        mInfo = new ThemeInfo(packageName);
        readValues();
    }

    /** The provider of the package in the applied theme, or null when the theme has none for it. */
    public static synchronized ThemeProvider getProvider(Resources resources, String packageName) {
        if (!sProviders.containsKey(packageName)) {
            File source = new File(StorageUtils.getThemePath(), packageName);
            sProviders.put(packageName, source.exists() ? new ThemeProvider(resources, source, packageName) : null);
        }
        return sProviders.get(packageName);
    }

    public ThemeInfo getThemeInfo() {
        return mInfo;
    }

    /**
     * The theme's picture for the resource file (such as res/drawable-hdpi/icon.png): the same path
     * first, then the same name in the other density folders; null when the theme has none.
     */
    public ThemeAssetInfo getAssetInfo(int cookie, String file) {
        InputStream in = open(file);
        if (in != null) {
            return new ThemeAssetInfo(in, 0);
        }
        String name = file.substring(file.lastIndexOf('/') + 1);
        for (int i = 0; i < FOLDERS.length; i++) {
            in = open("res/" + FOLDERS[i] + "/" + name);
            if (in != null) {
                return new ThemeAssetInfo(in, DENSITIES[i]);
            }
        }
        return null;
    }

    /** Null when the theme leaves the colour as it is. */
    public Integer getThemeColor(int id) {
        return mColors.get(mResources.getResourceEntryName(id));
    }

    /** Null when the theme leaves the text as it is. */
    public CharSequence getThemeString(int id) {
        return mStrings.get(mResources.getResourceEntryName(id));
    }

    private InputStream open(String path) {
        try {
            if (mSource.isDirectory()) {
                File file = new File(mSource, path);
                return file.isFile() ? new FileInputStream(file) : null;
            }
            ZipFile zip = new ZipFile(mSource);
            try {
                ZipEntry entry = zip.getEntry(path);
                if (entry == null) {
                    return null;
                }
                InputStream in = zip.getInputStream(entry);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                return new ByteArrayInputStream(out.toByteArray());
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private void readValues() {
        InputStream in = open("theme_values.xml");
        if (in == null) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                String name = parser.getAttributeValue(null, "name");
                if (name != null && ("color".equals(tag) || "string".equals(tag))) {
                    String value = parser.nextText().trim();
                    if ("color".equals(tag)) {
                        mColors.put(name, Color.parseColor(value));
                    } else {
                        mStrings.put(name, value);
                    }
                }
            }
        } catch (Exception e) {
            // A broken values file leaves what was read before it.
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /** Which package of the theme the provider serves. */
    public static class ThemeInfo {
        private final String packageName;

        ThemeInfo(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}

/*
 * Static storage and memory queries built on Environment. It picks the MIUI directory on external
 * or internal storage, reports free and total bytes of the data and external volumes through
 * StatFs, and reads memory figures from /proc/meminfo and the lowmemorykiller minfree file. Paths
 * and roots are computed once when the class loads, and total memory is cached after its first
 * successful read.
 */
package miui.mihome.task;

import android.os.Environment;
import android.os.StatFs;

import com.miui.log.Logger;

import java.io.File;
import java.util.HashMap;

import miui.mihome.util.FileUtils2;

public class StorageEnvironment extends Environment {
    /**
     * Zero means not yet read; a failed read leaves it at zero, so the next call tries again.
     */
    private static long cachedTotalMemory = 0;
    private static final File legacySdcardDir = new File("/data/sdcard");
    /**
     * Must stay declared after legacySdcardDir, which getSdcardRoot returns; reordering them would
     * leave that field null here during class loading.
     */
    private static final String internalStorageDir = getSdcardRoot().getPath();
    private static final String externalStorageDir = getExternalStorageDirectory().getPath();
    /**
     * Adds a trailing slash only when it is missing, so "/data/sdcard" becomes "/data/sdcard/".
     */
    private static final String internalStorageRoot = (internalStorageDir.endsWith("/") ? internalStorageDir : internalStorageDir.concat("/"));
    private static final String externalStorageRoot = (externalStorageDir.endsWith("/") ? externalStorageDir : externalStorageDir.concat("/"));
    private static final File internalMiuiDir = new File(internalStorageDir, "MIUI");
    private static final File externalMiuiDir = new File(externalStorageDir, "MIUI");
    /**
     * Lookup tables of long values keyed by device name and by model name, filled in the static
     * block below.
     */
    private static HashMap deviceReserveSizes = new HashMap();
    private static HashMap modelReserveSizes;

    static {
        deviceReserveSizes.put("hwu9200", Long.valueOf(1048576));
        deviceReserveSizes.put("hwu9500", Long.valueOf(1048576));
        deviceReserveSizes.put("maguro", Long.valueOf(1048576));
        deviceReserveSizes.put("ville", Long.valueOf(1048576));
        deviceReserveSizes.put("LT26i", Long.valueOf(1048576));
        deviceReserveSizes.put("ventana", Long.valueOf(1048576));
        deviceReserveSizes.put("stuttgart", Long.valueOf(1048576));
        deviceReserveSizes.put("t03g", Long.valueOf(2097152));
        modelReserveSizes = new HashMap();
        modelReserveSizes.put("T8830", Long.valueOf(524288));
        modelReserveSizes.put("T8830Pro", Long.valueOf(524288));
        modelReserveSizes.put("GT-B5330", Long.valueOf(524288));
        modelReserveSizes.put("V9", Long.valueOf(1048576));
        modelReserveSizes.put("Lenovo A820t", Long.valueOf(1048576));
        modelReserveSizes.put("ZTE U985", Long.valueOf(1048576));
        modelReserveSizes.put("ZTE U960S3", Long.valueOf(1048576));
        modelReserveSizes.put("HUAWEI T8950", Long.valueOf(1048576));
        modelReserveSizes.put("Lenovo A820", Long.valueOf(1048576));
        modelReserveSizes.put("HTC S720e", Long.valueOf(1048576));
    }

    public static File getSdcardRoot() {
        return legacySdcardDir;
    }

    public static File getMiuiDir() {
        // Gives the external MIUI directory while external storage reports "mounted", and
        // otherwise the one under the legacy internal root.
        return isExternalMounted() ? externalMiuiDir : internalMiuiDir;
    }

    public static boolean isExternalMounted() {
        return "mounted".equals(getExternalStorageState());
    }

    public static boolean isSdcardMounted() {
        return getExternalStorageState().equals("mounted");
    }

    public static long getAvailableDataSize() {
        StatFs statFs = new StatFs(getDataDirectory().getPath());
        // Widening to long before multiplying keeps large volumes from overflowing int: 1,000,000
        // blocks of 4096 bytes is 4,096,000,000.
        return ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize();
    }

    public static long getTotalDataSize() {
        StatFs statFs = new StatFs(getDataDirectory().getPath());
        return ((long) statFs.getBlockCount()) * statFs.getBlockSize();
    }

    public static long getAvailableExternalSize() {
        if (!isSdcardMounted()) {
            // -1 marks an unmounted external volume and is distinct from any real size.
            return -1;
        }
        StatFs statFs = new StatFs(getExternalStorageDirectory().getPath());
        return ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize();
    }

    public static long getTotalExternalSize() {
        if (!isSdcardMounted()) {
            return -1;
        }
        StatFs statFs = new StatFs(getExternalStorageDirectory().getPath());
        return ((long) statFs.getBlockCount()) * statFs.getBlockSize();
    }

    public static long getTotalMemory() {
        if (cachedTotalMemory == 0) {
            try {
                String[] keys = new String[]{"MemTotal:"};
                long[] values = new long[keys.length];
                // Fills values with the MemTotal figure as /proc/meminfo prints it, in kilobytes,
                // without conversion.
                android.os.Process.readProcLines("/proc/meminfo", keys, values);
                cachedTotalMemory = values[0];
            } catch (Exception e) {
            }
        }
        Logger.debug("Environment--getTotalMemory", "sTotalMemory = " + cachedTotalMemory);
        return cachedTotalMemory;
    }

    public static long getFreeMemory() {
        String[] keys = new String[]{"MemFree:", "Buffers:", "Cached:"};
        long[] values = new long[keys.length];
        android.os.Process.readProcLines("/proc/meminfo", keys, values);
        long total = 0;
        for (long value : values) {
            total += value;
        }
        // Sums the free, buffer and cache kilobytes and converts them to bytes: 100000 + 20000 +
        // 300000 kB gives 430,080,000 bytes.
        return total * 1024;
    }

    public static long getOomMinFree() {
        try {
            String minFreeText = FileUtils2.readFileAsString("/sys/module/lowmemorykiller/parameters/minfree");
            // Takes the last separator-delimited field of the file and parses it; when there is no
            // separator, the whole trimmed text is parsed.
            int minFree = Integer.parseInt(minFreeText.trim().substring(minFreeText.lastIndexOf(44) + 1));
            Logger.debug("Environment--getOomMinFree", "/sys/module/lowmemorykiller/parameters/minfree = " + minFreeText);
            // Returns the parsed value times four, so a last field of "6144" gives 24576; any read
            // or parse failure returns 0 instead.
            return minFree * 4;
        } catch (Exception e) {
            Logger.error("Environment--getOomMinFree", "read /sys/module/lowmemorykiller/parameters/minfree failed", e);
            return 0;
        }
    }
}

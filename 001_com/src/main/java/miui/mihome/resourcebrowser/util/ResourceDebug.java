/*
 * Holds process-wide debug settings read once when the class is initialized. These are flags taken
 * from whether marker files exist under /data/system, a shared map, and a debug level that starts
 * at 3.
 */
package miui.mihome.resourcebrowser.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class ResourceDebug {
    public static final boolean SERVER_STAGING = new File("/data/system/server_staging").exists();
    public static final HashMap CACHE;
    private static int debugLevel;
    public static final boolean DEBUG = new File("/data/system/theme_debug").exists();

    static {
        CACHE = new HashMap();
        debugLevel = 3;
        if (DEBUG) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/data/system/theme_debug"));
                // A missing first line makes trim throw, and text that is not a number makes
                // parseInt throw. The empty catch then keeps the level at 3.
                int parseInt = Integer.parseInt(bufferedReader.readLine().trim());
                // Only a value from 1 to 9 replaces the default, so 0 or 12 keeps 3.
                if (parseInt > 0 && parseInt < 10) {
                    debugLevel = parseInt;
                }
            } catch (Exception e) {
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public static int getDebugLevel() {
        return debugLevel;
    }
}

/*
 * Checks that getResourceId maps a theme's file name to the id stored in an index file named by
 * the hash of the theme's path, and to null when that index file is absent.
 */
package miui.mihome.resourcebrowser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.util.ThemeStorageUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start finds an imported theme file's local id through the importer's index. */
@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {
    @Test
    public void themeFileMapsToTheIdItWasImportedUnder() throws Exception {
        File theme = new File(ThemeStorageUtils.themeSourceDir, "resource-id-check.mtz");
        theme.getParentFile().mkdirs();
        Files.write(theme.toPath(), "theme".getBytes());
        // The index path is indexThemeDir1 plus getFileHash of the theme's full path.
        File index = new File(ThemeConstants.indexThemeDir1 + ResourceHelper.getFileHash(theme.getPath()));
        index.delete(); // the storage root is a fixed folder that outlives the run
        assertNull(ResourceHelper.getResourceId("resource-id-check.mtz"));

        index.getParentFile().mkdirs();
        Files.write(index.toPath(), "local-42".getBytes());
        assertEquals("local-42", ResourceHelper.getResourceId("resource-id-check.mtz"));
        // Both files are removed so a later run starts without them.
        index.delete();
        theme.delete();
    }
}

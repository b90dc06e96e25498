/*
 * Serves two zipped themes from the stub store server and reads them back through a
 * ResourceControllerManager's online controller. Each theme file holds only a description.xml with
 * a title and, for sky, a price. With one item per page, pages 0 and 1 each hold one theme, and
 * the set comparison leaves open which page carries which. The last lookup finds sky by its file's
 * base name and checks the title and price taken from its description.
 */
package miui.mihome.resourcebrowser.controller.online;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The store's theme list reaches the browser through the manager's online controller, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class OnlineResourceControllerTest {
    @Test
    public void listsTheStoresThemesWithTheirTitleAndPrice() throws Exception {
        File themes = Files.createTempDirectory("themes").toFile();
        theme(new File(themes, "sky.mtz"), "<theme><title>Sky</title><price>300</price></theme>");
        theme(new File(themes, "sea.mtz"), "<theme><title>Sea</title></theme>");
        // The system property names the theme folder before the stub server starts.
        System.setProperty("stubs.themes", themes.getPath());
        StubServer.startForStore();
        String root = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        // as the browser's screens do when they start
        ResourceManager.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        ResourceContext context = new ResourceContext();
        context.setResourceStamp("Compound");
        context.putExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
        context.setPageItemCount(1);
        context.setListCacheFolder(root + "/list/");
        context.setDownloadFolder(root + "/download/");
        context.setThumbnailCacheFolder(root + "/thumbnail/");
        context.setPreviewCacheFolder(root + "/preview/");
        ResourceControllerManager manager = new ResourceControllerManager(context);
        // Both page requests below share this one list address.
        RequestUrl list = new OnlineRequestUrls(context).getSubjectIndexUrl(null);

        List first = manager.getOnlineController().loadList(new ListParams(list, 0));
        List second = manager.getOnlineController().loadList(new ListParams(list, 1));

        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertEquals(Set.of("Sea", "Sky"), Set.of(((Resource) first.get(0)).getTitle(), ((Resource) second.get(0)).getTitle()));
        Resource sky = manager.getOnlineController().findOnlineResource("sky");
        assertEquals("Sky", sky.getTitle());
        // The 300 comes straight from the price element; sea's description has none.
        assertEquals(300, sky.getProductPrice());
    }

    private static void theme(File file, String description) throws Exception {
        // Closing the stream through try-with-resources writes the zip's central directory,
        // without which the file is not a readable archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write(description.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }
}

/*
 * Builds a small on-disk library with ObjectFileStore and checks what the manager's local
 * controller makes of it. The first test imports three resources, two of which carry the same
 * online id and differ only in their content files' modification times, then lists them and looks
 * one up by online id. The second writes two metadata files and searches them with a keyword. Each
 * test uses its own folder under the app's cache folder, so one test's files never show up in the
 * other's listing.
 */
package miui.mihome.resourcebrowser.controller.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local list holds every imported resource once: of two copies of one store resource, the newer stays. */
@RunWith(RobolectricTestRunner.class)
public class LocalResourceControllerTest {
    @Test
    public void listsImportedResourcesKeepingTheNewerCopyOfAStoreResource() throws Exception {
        String root = RuntimeEnvironment.getApplication().getCacheDir() + "/local/";
        ResourceContext context = contextAt(root);
        ObjectFileStore store = new ObjectFileStore(context);
        // Copies a and b share online id sky and differ only in their content timestamps, 1000 and
        // 2000 ms, so b is the newer.
        imported(store, context, "a", "sky", 1000L);
        imported(store, context, "b", "sky", 2000L);
        // c has no online id, so nothing pairs with it and it stays: the expected count of 2 is b
        // plus c.
        imported(store, context, "c", null, 1000L);
        ResourceControllerManager manager = new ResourceControllerManager(context);

        List all = manager.getLocalController().listAll();

        assertEquals(2, all.size());
        assertEquals("b", manager.getLocalController().findResource("sky").getLocalId());
        // Listing deletes the older copy's metadata file instead of only leaving it out of the
        // list.
        assertFalse(new File(root + "meta/a.mrm").exists());
    }

    @Test
    public void searchesTheLocalListForTheWholeKeyword() throws Exception {
        String root = RuntimeEnvironment.getApplication().getCacheDir() + "/search/";
        ResourceContext context = contextAt(root);
        new File(root + "meta/").mkdirs();
        for (String title : new String[] {"Sky", "Sea"}) {
            Resource resource = new Resource();
            resource.setLocalId(title);
            resource.setTitle(title);
            new ObjectFileStore(context).updateFile(new File(root + "meta/" + title + ".mrm"), resource);
        }

        // The keyword sky differs in case from the title Sky yet finds it, while Sea is left out.
        List found = new ResourceControllerManager(context).getLocalController().findList("sky");

        assertEquals(1, found.size());
        assertEquals("Sky", ((Resource) found.get(0)).getTitle());
    }

    /** A resource context of type -1 whose meta folder is its one source folder. */
    private static ResourceContext contextAt(String root) {
        ResourceContext context = new ResourceContext();
        context.putExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
        context.setMetaFolder(root + "meta/");
        context.setContentFolder(root + "content/");
        context.setSourceFolders(List.of(root + "meta/"));
        return context;
    }

    private static void imported(ObjectFileStore store, ResourceContext context, String localId, String onlineId, long time) throws Exception {
        Resource resource = new Resource();
        resource.setLocalId(localId);
        resource.setOnlineId(onlineId);
        // The timestamp goes on the empty .mrc content file, not on the metadata, so the content's
        // age tells the copies apart.
        File content = new File(context.getContentFolder() + localId + ".mrc");
        content.getParentFile().mkdirs();
        content.createNewFile();
        content.setLastModified(time);
        File meta = new File(context.getMetaFolder() + localId + ".mrm");
        meta.getParentFile().mkdirs();
        store.updateFile(meta, resource);
    }
}

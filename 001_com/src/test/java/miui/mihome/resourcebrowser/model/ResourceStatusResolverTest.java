/*
 * Stores one imported resource, local id b with online id sky, as a metadata file and lets the
 * local controller list it. It then resolves the status of fresh resources that carry only an
 * online id. The resolver reports sky as local and online and writes the local copy's id back into
 * the resource it was given; sea matches nothing stored.
 */
package miui.mihome.resourcebrowser.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A store resource that has been imported shows as local and takes the local copy's id; another does not. */
@RunWith(RobolectricTestRunner.class)
public class ResourceStatusResolverTest {
    @Test
    public void anImportedStoreResourceIsLocalAndOnline() throws Exception {
        String root = RuntimeEnvironment.getApplication().getCacheDir() + "/status/";
        ResourceContext context = new ResourceContext();
        context.putExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
        context.setMetaFolder(root + "meta/");
        context.setSourceFolders(List.of(root + "meta/"));
        Resource imported = new Resource();
        imported.setLocalId("b");
        imported.setOnlineId("sky");
        new File(root + "meta/").mkdirs();
        new ObjectFileStore(context).updateFile(new File(root + "meta/b.mrm"), imported);
        ResourceControllerManager manager = new ResourceControllerManager(context);
        // Runs for its effect before any status is resolved; the returned list is dropped.
        manager.getLocalController().listAll();
        // as the list screens do when they start
        ResourceManager.getInstance().setResourceContext(context);

        Resource sky = new Resource();
        sky.setOnlineId("sky");
        ResourceStatus status = new ResourceStatusResolver(sky, manager).getStatus();
        Resource sea = new Resource();
        sea.setOnlineId("sea");

        assertTrue(status.isLocal());
        assertTrue(status.isOnline());
        // The resolver changed the sky object itself, which had no local id before.
        assertEquals("b", sky.getLocalId());
        // With the same manager, sea is checked against the same stored copy.
        assertFalse(new ResourceStatusResolver(sea, manager).getStatus().isLocal());
    }
}

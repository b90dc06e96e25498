/*
 * Writes ODRL rights files by hand into the folder RightsManager is given and asks isRightsValid
 * about two resources with different hashes. Each file is named by its product id plus .mra; its
 * uid element carries a hash and its end element a closing time. Both files carry sky's hash, so
 * only sky's file matches its resource. Rewriting sky's file with an end already past turns its
 * answer back to false.
 */
package miui.mihome.resourcebrowser.controller.online;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bought resource's rights object counts for that resource's file only, and only while it lasts. */
@RunWith(RobolectricTestRunner.class)
public class RightsManagerTest {
    @Test
    public void rightsHoldForTheirOwnFileWithinTheirDates() throws Exception {
        ResourceContext context = new ResourceContext();
        context.setRightsFolder(RuntimeEnvironment.getApplication().getCacheDir() + "/rights/");
        RightsManager rights = new RightsManager(context);
        Resource sky = resource("sky", "5ab1");
        Resource sea = resource("sea", "77c0");

        assertFalse(rights.isRightsValid(sky)); // nothing bought yet
        // The end is far off, and the uid equals sky's hash.
        write(sky, "5ab1", "2099-01-01T00:00:00+0000");
        // Sea's file holds sky's hash, not sea's own.
        write(sea, "5ab1", "2099-01-01T00:00:00+0000");
        assertTrue(rights.isRightsValid(sky));
        assertFalse(rights.isRightsValid(sea)); // a rights object for another file
        // Overwrites the same file, since the name depends only on the product id; the start still
        // comes before this end.
        write(sky, "5ab1", "2001-01-01T00:00:00+0000");
        assertFalse(rights.isRightsValid(sky)); // expired
    }

    private static Resource resource(String productId, String hash) {
        Resource resource = new Resource();
        resource.setProductId(productId);
        resource.setHash(hash);
        resource.setLocalId("local-" + productId);
        return resource;
    }

    private void write(Resource resource, String hash, String end) throws Exception {
        // This is the same folder set on the context at the top, so the manager reads what is
        // written here.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir() + "/rights/" + resource.getProductId() + ".mra");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\" xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\">"
                + "<o-ex:agreement><o-ex:asset><o-ex:context><o-dd:uid>" + hash + "</o-dd:uid></o-ex:context></o-ex:asset>"
                + "<o-ex:permission><o-dd:execute><o-ex:constraint><o-dd:datetime><o-dd:start>2000-01-01T00:00:00+0000</o-dd:start>"
                + "<o-dd:end>" + end + "</o-dd:end></o-dd:datetime></o-ex:constraint></o-dd:execute></o-ex:permission>"
                + "</o-ex:agreement></o-ex:rights>").getBytes(StandardCharsets.UTF_8));
    }
}

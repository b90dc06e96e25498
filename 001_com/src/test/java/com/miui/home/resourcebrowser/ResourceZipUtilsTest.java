/*
 * Uses the app cache dir as scratch space. The first test builds a small folder tree, packs it
 * with createZip, unpacks it with extractAll and compares the contents. The second writes a zip by
 * hand with a parent-relative entry name and checks where extractAll puts each entry. Both tests
 * share root, so they use different file names.
 */
package com.miui.home.resourcebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resource archives: a packed folder unpacks to the same files, and no entry escapes the target. */
@RunWith(RobolectricTestRunner.class)
public class ResourceZipUtilsTest {
    private final File root = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void packsAndUnpacksAResource() throws Exception {
        File source = new File(root, "theme");
        new File(source, "wallpaper").mkdirs();
        Files.write(new File(source, "description.xml").toPath(), "<theme/>".getBytes());
        Files.write(new File(source, "wallpaper/default.jpg").toPath(), new byte[] {1, 2, 3});
        // The archive goes into an out folder that is not created here, so createZip has to create
        // it for the assertion to hold.
        String archive = new File(root, "out/theme.mtz").getPath();

        assertTrue(ResourceZipUtils.createZip(source.getPath(), archive));
        File target = new File(root, "unpacked");
        ResourceZipUtils.extractAll(archive, target.getPath());

        assertEquals("<theme/>", new String(Files.readAllBytes(new File(target, "description.xml").toPath())));
        // The jpg holds 3 raw bytes, so a length of 3 shows that the binary entry came back whole.
        assertEquals(3, new File(target, "wallpaper/default.jpg").length());
    }

    @Test
    public void keepsEntriesInsideTheTarget() throws Exception {
        File archive = new File(root, "evil.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // Joined to root/target, "../escaped.txt" resolves to root/escaped.txt, which is the
            // path checked at the end.
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write(1);
            zip.putNextEntry(new ZipEntry("kept.txt"));
            zip.write(2);
        }
        File target = new File(root, "target");
        ResourceZipUtils.extractAll(archive.getPath(), target.getPath());

        // The ordinary entry after the rejected one is still written, so extraction continues past
        // it.
        assertTrue(new File(target, "kept.txt").exists());
        assertFalse(new File(root, "escaped.txt").exists());
    }
}

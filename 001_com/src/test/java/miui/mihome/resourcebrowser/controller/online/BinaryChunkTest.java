/*
 * Builds a rights file from nested boxes in memory, reads it with BinaryChunk.readChildren and
 * flattens the tree with flattenChunks. The flat list is depth first: the container odrm comes
 * right before its own children odhe and odda, and odrb follows them. The ohdr box inside odhe
 * sits behind a length-prefixed string, and the expected list does not include it.
 */
package miui.mihome.resourcebrowser.controller.online;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rights file the store issues is read box by box, down to the rights object RightsManager keeps. */
public class BinaryChunkTest {
    @Test
    public void readsTheContainerAndTheRightsObjectOfARightsFile() throws Exception {
        byte[] rights = "<o-ex:rights/>".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream commonHeaders = new ByteArrayOutputStream();
        commonHeaders.write(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0});
        commonHeaders.write("Sky".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream headers = new ByteArrayOutputStream();
        // A one-byte length, 9, for the nine characters of theme/mtz that follow.
        headers.write(9);
        headers.write("theme/mtz".getBytes(StandardCharsets.US_ASCII));
        headers.write(box("ohdr", full(commonHeaders.toByteArray())));
        ByteArrayOutputStream container = new ByteArrayOutputStream();
        container.write(box("odhe", full(headers.toByteArray())));
        container.write(box("odda", full(new byte[] {0, 0, 0, 0, 0, 0, 0, 2, 7, 7})));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // ftyp is the only box whose body does not go through full.
        file.write(box("ftyp", "odcf\0\0\0\2odcf".getBytes(StandardCharsets.US_ASCII)));
        file.write(box("odrm", full(container.toByteArray())));
        file.write(box("odrb", full(rights)));

        ArrayList chunks = BinaryChunk.flattenChunks(BinaryChunk.readChildren(ByteBuffer.wrap(file.toByteArray())));

        List<String> names = new ArrayList<>();
        for (Object chunk : chunks) {
            names.add(((BinaryChunk) chunk).getChunkName().toString());
        }
        assertEquals(List.of("ftyp", "odrm", "odhe", "odda", "odrb"), names);
        // Index 4 is odrb, and its data is the rights text alone, without the box's size, its type
        // or the four zero bytes.
        ByteBuffer data = ((DataBox) chunks.get(4)).getData();
        byte[] read = new byte[data.remaining()];
        data.get(read);
        assertEquals("<o-ex:rights/>", new String(read, StandardCharsets.US_ASCII));
    }

    private static byte[] full(byte[] body) {
        return ByteBuffer.allocate(4 + body.length).putInt(0).put(body).array();
    }

    /**
     * Frames a body as a box: a big-endian size that also counts the eight header bytes, then the
     * four-letter type. For the 14-byte rights text, full makes 18 bytes and box writes 26 as the
     * size.
     */
    private static byte[] box(String type, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).putInt(8 + body.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(body).array();
    }
}

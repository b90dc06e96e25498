/*
 * Reads a whole file into memory through RandomAccessFile in 8 KB chunks. It returns the bytes as
 * a String decoded with the platform default charset by ByteArrayOutputStream.toString().
 */
package miui.mihome.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtils2 {
    public static String readFileAsString(final String filePath) throws IOException {
        return readToStream(filePath).toString();
    }

    private static ByteArrayOutputStream readToStream(String filePath) throws IOException {
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(filePath, "r");
            // The buffer is presized to the file length, so a typical file needs no regrowth.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) in.length());
            byte[] buff = new byte[8192];
            while (true) {
                int num = in.read(buff);
                if (num == -1) {
                    // Returning inside try still runs the finally block, which closes the file.
                    return out;
                }
                out.write(buff, 0, num);
            }
        } finally {
            if (in != null) {
                try {
                    // A failure on close is ignored, so bytes already read are still returned.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}

/*
 * Reads a signed big-endian integer of 1, 2, 4 or 8 bytes, widened to long; other sizes throw
 * IOException.
 */
package miui.mihome.t9.index;

import java.io.DataInput;
import java.io.IOException;

public abstract class IndexReader {
  static long readSized(DataInput input, int size) throws IOException {
    int len = size;
    switch (len) {
      case 1:
        return input.readByte();
      case 2:
        return input.readShort();
      case 4:
        return input.readInt();
      case 8:
        return input.readLong();
      default:
        throw new IOException("Unsupport size " + size);
    }
  }

  static void loge(String message) {
    // Logs to standard error with a fixed prefix.
    System.err.println("DensityIndexFile: " + message);
  }
}

/*
 * Holds a start and end position pair, read as two big-endian longs from a DataInput.
 */
package miui.mihome.t9.index;

import java.io.DataInput;
import java.io.IOException;

class IndexRange {
  long start;
  long end;

  IndexRange(long start, long end) {
    this.start = start;
    this.end = end;
  }

  static IndexRange read(DataInput input) throws IOException {
    long start = input.readLong();
    long end = input.readLong();
    return new IndexRange(start, end);
  }
}

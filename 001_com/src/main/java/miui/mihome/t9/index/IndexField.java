/*
 * Describes one field of an index file and reads its values from a RandomAccessFile. A field
 * header gives a type code, the byte widths of lengths and of offsets, and a file offset; codes 0
 * to 3 are scalars, 4 a string, and 5 to 8 byte, short, int and long arrays. Array fields start
 * with a count and a table of offsets relative to the table start, which readValues walks entry by
 * entry. String reads share one static scratch buffer.
 */
package miui.mihome.t9.index;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

class IndexField {
  static byte[] buffer = new byte[1024];
  long mOffset;
  byte dataType;
  byte valueSize;
  byte lengthSize;
  byte offsetSize;

  /**
   * Hands out the shared buffer and leaves null behind, so a concurrent caller gets a fresh array
   * instead of the same one; a request larger than the buffer allocates a new array.
   */
  static byte[] takeBuffer(int size) {
    synchronized (IndexField.class) {
      if (buffer == null || buffer.length < size) {
        buffer = new byte[size];
      }
      byte[] bytes = buffer;
      buffer = null;
      return bytes;
    }
  }

  static void recycleBuffer(byte[] bytes) {
    synchronized (IndexField.class) {
      // Keeps whichever array is larger, so with 1024 bytes held and a 2000-byte array returned,
      // the 2000-byte one stays.
      if (bytes != null && (buffer == null || buffer.length < bytes.length)) {
        buffer = bytes;
      }
    }
  }

  IndexField(byte dataType, byte valueSize, byte lengthSize, byte offsetSize, long offset) {
    this.dataType = dataType;
    this.valueSize = valueSize;
    this.lengthSize = lengthSize;
    this.offsetSize = offsetSize;
    this.mOffset = offset;
  }

  static IndexField read(DataInput input) throws IOException {
    byte dataType = input.readByte();
    byte valueSize = input.readByte();
    byte lengthSize = input.readByte();
    byte offsetSize = input.readByte();
    long offset = input.readLong();
    return new IndexField(dataType, valueSize, lengthSize, offsetSize, offset);
  }

  Object readValue(RandomAccessFile input, int valueIndex) throws IOException {
    // pos must be the start of the offset table; entry valueIndex sits offsetSize*valueIndex bytes
    // after it and holds the value's offset from pos.
    long pos = input.getFilePointer();
    if (valueIndex != 0) {
      input.seek(pos + (offsetSize * valueIndex));
    }
    long value = IndexReader.readSized(input, offsetSize);
    input.seek(pos + value);
    byte[] valueBuffer = null;
    Object result = null;
    switch (dataType) {
      case 4:
        int stringLength = (int) IndexReader.readSized(input, lengthSize);
        valueBuffer = takeBuffer(stringLength);
        input.readFully(valueBuffer, 0, stringLength);
        // Decodes with the platform default charset.
        result = new String(valueBuffer, 0, stringLength);
        break;
      case 5:
        byte[] byteValues = new byte[(int) IndexReader.readSized(input, lengthSize)];
        input.readFully(byteValues);
        result = byteValues;
        break;
      case 6:
        short[] shortValues = new short[(int) IndexReader.readSized(input, lengthSize)];
        for (int i = 0; i < shortValues.length; i++) {
          shortValues[i] = input.readShort();
        }
        result = shortValues;
        break;
      case 7:
        int[] intValues = new int[(int) IndexReader.readSized(input, lengthSize)];
        for (int i = 0; i < intValues.length; i++) {
          intValues[i] = input.readInt();
        }
        result = intValues;
        break;
      case 8:
        long[] longValues = new long[(int) IndexReader.readSized(input, lengthSize)];
        for (int i = 0; i < longValues.length; i++) {
          longValues[i] = input.readLong();
        }
        result = longValues;
        break;
    }
    recycleBuffer(valueBuffer);
    return result;
  }

  /**
   * Codes 0 to 3 are single scalars; for array codes a count is read, then every element is read
   * through the offset table.
   */
  Object[] readValues(RandomAccessFile input) throws IOException {
    switch (dataType) {
      case 0:
        return new Object[] {input.readByte()};
      case 1:
        return new Object[] {input.readShort()};
      case 2:
        return new Object[] {input.readInt()};
      case 3:
        return new Object[] {input.readLong()};
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        Object[] values = new Object[input.readInt()];
        // Each entry is read relative to this position, hence the seek back before every value.
        long tableStart = input.getFilePointer();
        for (int i = 0; i < values.length; i++) {
          input.seek(tableStart);
          values[i] = this.readValue(input, i);
        }
        return values;
      default:
        return null;
    }
  }
}

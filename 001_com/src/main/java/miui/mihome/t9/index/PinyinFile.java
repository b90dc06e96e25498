package miui.mihome.t9.index;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the pinyin index file in app storage. It starts with the number of tables; each table then
 * gives its row count, its field count and one field descriptor (IndexField.read) a field, and
 * each field's values start at that descriptor's offset.
 */
class PinyinFile {
  private RandomAccessFile file;
  private IndexData[] tables;

  PinyinFile(Context context, String fileName) throws IOException {
    file = new RandomAccessFile(new File(context.getFilesDir(), fileName), "r");
    tables = new IndexData[file.readInt()];
    for (int i = 0; i < tables.length; i++) {
      IndexData table = new IndexData();
      table.rowCount = file.readInt();
      table.fields = new IndexField[file.readByte()];
      for (int j = 0; j < table.fields.length; j++) {
        table.fields[j] = IndexField.read(file);
      }
      tables[i] = table;
    }
  }

  /**
   * Returns null for a row outside the table or a value that cannot be read.
   */
  synchronized Object getObject(int table, int row, int field) {
    IndexData data = tables[table];
    if (row < 0 || row >= data.rowCount) {
      return null;
    }
    try {
      file.seek(data.fields[field].mOffset);
      return data.fields[field].readValue(file, row);
    } catch (IOException e) {
      IndexReader.loge("read failed: " + e);
      return null;
    }
  }

  void close() throws IOException {
    file.close();
  }
}

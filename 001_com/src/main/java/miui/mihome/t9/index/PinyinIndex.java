/*
 * Lazily builds one process-wide lookup from a character to the comma-separated strings stored for
 * it. On first use it copies the bundled asset into the app's files directory, then opens it as a
 * PinyinFile; failures are logged rather than thrown, leaving the dictionary null.
 */
package miui.mihome.t9.index;

import android.content.Context;

import com.miui.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PinyinIndex {
  private PinyinFile dictionary;
  private static PinyinIndex instance;

  private PinyinIndex(Context context) {
    loadDictionary(context);
  }

  private void loadDictionary(Context context) {
    try {
      File pinyinFile = new File(context.getFilesDir(), "pinyinindex.idf");
      // The copy runs only when the file is missing, so an existing copy is never refreshed.
      if (!pinyinFile.exists()) {
        FileOutputStream fos = null;
        InputStream fis = null;
        boolean copied = false;
        try {
          fos = new FileOutputStream(pinyinFile);
          fis = context.getAssets().open("t9/pinyinindex.idf");
          byte[] buf = new byte[4096 * 10];
          int len = -1;
          while ((len = fis.read(buf)) != -1) {
            fos.write(buf, 0, len);
          }
          fos.flush();
          fos.close();
          copied = true;
          fis.close();
        } finally {
          if (fis != null) {
            try {
              fis.close();
            } catch (IOException ignored) {
            }
          }
          if (fos != null) {
            try {
              fos.close();
            } catch (IOException ignored) {
            }
          }
          // A partial copy is deleted so the next start does not mistake it for a complete file.
          if (!copied) {
            pinyinFile.delete();
          }
        }
      }
    } catch (Exception e) {
      Logger.error("HanziToPinyinHelper", "copy pinyinindex.idf error");
    }
    // Runs even when the copy failed; if this also throws, dictionary stays null.
    try {
      dictionary = new PinyinFile(context, "pinyinindex.idf");
    } catch (Exception e) {
      Logger.error("HanziToPinyinHelper", "Init resource IOException");
    }
  }

  public String[] getPinyins(char c){
    if(dictionary==null){
      // Callers must handle null when the dictionary failed to load.
      return null;
    }
    // rows are indexed from the first CJK ideograph, U+4E00
    return ((String) dictionary.getObject(0, c - 19968, 0)).split(",");
  }

  public static synchronized PinyinIndex getInstance(Context context) {
    // Synchronized, so concurrent first calls still build only one instance.
    if (instance == null) {
      instance = new PinyinIndex(context);
    }
    return instance;
  }

  @Override
  protected void finalize() throws Throwable {
    if(dictionary!=null){
      try {
        dictionary.close();
      } catch (IOException e) {
        Logger.error("HanziToPinyinHelper", "finalize IOException");
      }
    }
    super.finalize();
  }
}

/*
 * Holds process-wide state and helpers for the T9 lookup: compiled statements on the t9_lookup
 * table, small pools of reusable BitSets, StringBuilders and ArrayLists, and conversions between
 * characters and the 14 key characters. init must run before any of the statements are used, and
 * the table from sqlStatements has to exist in the database it receives. The key helpers agree
 * with each other: t9DigitValue of a key character is its index in t9Chars, so keyCharAt reverses
 * it.
 */
package miui.mihome.t9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.miui.log.Logger;
import miui.mihome.t9.index.ObjectPool;

import java.util.ArrayList;
import java.util.BitSet;

public abstract class T9Utils {
  public static Context context;
  public static SQLiteDatabase database;
  public static SQLiteStatement insertStatement;
  public static SQLiteStatement updateStatement;
  public static SQLiteStatement deleteStatement;
  private static ObjectPool bitSetPool;
  private static ObjectPool stringBuilderPool;
  private static ObjectPool arrayListPool;
  private static final char[] t9Chars;
  private static final char[] letterToT9;
  private static final char[] pinyinToT9;
  public static final String[] columnNames;
  public static final String[] sqlStatements;
  public static final int keyCount;

  public static void init(Context ctx, SQLiteDatabase db) {
    context = ctx;
    database = db;
    // Calling init again closes the statements compiled for the previous database before replacing
    // them.
    if (insertStatement != null) {
      insertStatement.close();
    }
    // Columns appear in columnNames order, so bind index 1 is favorites_id and 11 is key_type;
    // UNIQUE(favorites_id) makes a repeat insert for the same id a no-op.
    insertStatement = database.compileStatement(
        "INSERT OR IGNORE INTO t9_lookup("
            + "favorites_id"
            + ",display_name"
            + ",item_type"
            + ",tags"
            + ",extra_str"
            + ",extra_long"
            + ",extra_int"
            + ",choose_times"
            + ",t9_key"
            + ",display_string"
            + ",key_type"
            + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)");
    if (updateStatement != null) {
      updateStatement.close();
    }
    updateStatement = database.compileStatement(
        "UPDATE t9_lookup SET choose_times=(choose_times + 1) WHERE favorites_id=?");
    if (deleteStatement != null) {
      deleteStatement.close();
    }
    deleteStatement = database.compileStatement("DELETE FROM t9_lookup WHERE favorites_id=?");
  }

  public static BitSet obtainBitSet() {
    return (BitSet) bitSetPool.obtain();
  }

  public static void releaseBitSet(BitSet bitSet) {
    bitSetPool.release(bitSet);
  }

  public static StringBuilder obtainStringBuilder() {
    return (StringBuilder) stringBuilderPool.obtain();
  }

  public static void releaseStringBuilder(StringBuilder builder) {
    stringBuilderPool.release(builder);
  }

  public static ArrayList obtainArrayList() {
    return (ArrayList) arrayListPool.obtain();
  }

  public static void releaseArrayList(ArrayList list) {
    arrayListPool.release(list);
  }

  static {
    t9Chars = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', ',', '*', '#'};
    // Must follow t9Chars, which the static block assigns first.
    keyCount = t9Chars.length;
    letterToT9 = new char[] {
        '2', '2', '2',
        '3', '3', '3',
        '4', '4', '4',
        '5', '5', '5',
        '6', '6', '6',
        '7', '7', '7', '7',
        '8', '8', '8',
        '9', '9', '9', '9'
    };
    // One entry for each of the 37 characters U+3105 to U+3129, read by toT9Key.
    pinyinToT9 = new char[]{
        '1', '1', '1', '1', '2', '2', '2', '2', '3', '3', '3', '4', '4', '4', '5', '5', '5', '5',
        '6', '6', '6', '7', '7', '7', '7', '8', '8', '8', '8', '9', '9', '9', '9', '9', '0', '0',
        '0' };
    columnNames = new String[] {
        "favorites_id"
        , "display_name"
        , "item_type"
        , "tags"
        , "extra_str"
        , "extra_long"
        , "extra_int"
        , "choose_times"
        , "t9_key"
        , "display_string"
        , "key_type" };
    // Run in order: drop, create with a unique favorites_id, then index favorites_id.
    sqlStatements = new String[] {
        "DROP TABLE IF EXISTS t9_lookup",
        "CREATE TABLE t9_lookup (favorites_id INTEGER NOT NULL DEFAULT 0"
            + ",display_name TEXT NOT NULL"
            + ",item_type INTEGER NOT NULL DEFAULT 0"
            + ",tags TEXT DEFAULT NULL"
            + ",extra_str TEXT DEFAULT NULL"
            + ",extra_long INTEGER"
            + ",extra_int INTEGER"
            + ",choose_times INTEGER NOT NULL DEFAULT 0"
            + ",t9_key TEXT NOT NULL"
            + ",display_string TEXT DEFAULT NULL"
            + ",key_type INTEGER NOT NULL DEFAULT 0,UNIQUE(favorites_id))",
        "CREATE INDEX t9_lookup_favorites_id ON t9_lookup (favorites_id)" };
    // The sizes cap how many released objects each pool keeps; extra ones are dropped.
    bitSetPool = new ObjectPool(new BitSetPool(), 2);
    stringBuilderPool = new ObjectPool(new StringBuilderPool(), 4);
    arrayListPool = new ObjectPool(new ArrayListPool(), 2);
  }

  public static boolean isT9Char(char c) {
    return (c >= '0' && c <= '9' || c == ',' || c == '+' || c == '*' || c == '#');
  }

  /**
   * An empty string counts as a T9 string.
   */
  public static boolean isT9String(String str) {
    int n = str.length();
    for (int i = 0; i < n; i++) {
      if (!isT9Char(str.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static char toT9Key(char c) {
    if (c >= 'A' && c <= 'Z') {
      // The index is the letter's offset from 'A', e.g. 'K' is 10 and maps to '5'.
      return letterToT9[c - 65];
    }
    if (c >= 'a' && c <= 'z') {
      return letterToT9[c - 97];
    }
    if (c >= '\u3105' && c <= '\u3129') {
      return pinyinToT9[c - 12549];
    }
    // Returns '\0' for characters with no key, so callers must check for it.
    if (!isT9Char(c)) {
      return '\0';
    }
    return c;
  }

  static char toIndexChar(char pinyinInitial) {
    // A char of value 35 gives 'C' and each higher value the next letter.
    return (char) (pinyinInitial - 35 + 'C');
  }

  static boolean isPinyinInitial(char letter) {
    return letter >= 'C' && letter <= 'Y';
  }

  static char keyCharAt(int idx) {
    return t9Chars[idx];
  }

  /**
   * Inverse of keyCharAt: the result is the char's index in t9Chars, 0 to 13; any other char
   * throws.
   */
  static int t9DigitValue(char c) {
    if (c >= '0' && c <= '9') {
      return c - '0';
    }
    switch (c) {
      default:
        throw new RuntimeException("INVALID T9 SEARCH CHARACTER");
      case '+':
        return 10;
      case ',':
        return 11;
      case '*':
        return 12;
      case '#':
        return 13;
    }
  }

  public static void logd(String msg) {
    Logger.debug("T9Utils", msg);
  }

  public static void logError(String msg, Throwable e) {
    Logger.error("T9Utils", msg, e);
  }

  public static void logPerformance(long milliStart, String action) {
    // Elapsed wall-clock time since milliStart, as taken from System.currentTimeMillis.
    long time = System.currentTimeMillis() - milliStart;
    Logger.debug("T9Utils", "[performance] " + time + "ms to " + action);
  }
}

package miui.mihome.t9.index;

import android.content.Context;

import java.util.ArrayList;

/**
 * Splits a name into pinyin tokens: each Chinese character that the pinyin index knows becomes a
 * token with its readings, and the runs of other characters between them one token each.
 */
public class PinyinIndexer {
  private static PinyinIndexer instance;
  private static final String[] INITIALS = {"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n",
      "l", "g", "k", "h", "j", "q", "x", "r", "z", "c", "s"};
  private static final String INITIAL_ZHUYIN = "ㄓㄔㄕㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄖㄗㄘㄙ";
  private static final String[][] FINALS = {{"iang", "ㄧㄤ"}, {"iong", "ㄩㄥ"}, {"uang", "ㄨㄤ"},
      {"ang", "ㄤ"}, {"eng", "ㄥ"}, {"ong", "ㄨㄥ"}, {"iao", "ㄧㄠ"}, {"ian", "ㄧㄢ"}, {"ing", "ㄧㄥ"},
      {"uai", "ㄨㄞ"}, {"uan", "ㄨㄢ"}, {"van", "ㄩㄢ"}, {"ai", "ㄞ"}, {"ei", "ㄟ"}, {"ao", "ㄠ"},
      {"ou", "ㄡ"}, {"an", "ㄢ"}, {"en", "ㄣ"}, {"er", "ㄦ"}, {"ia", "ㄧㄚ"}, {"ie", "ㄧㄝ"},
      {"iu", "ㄧㄡ"}, {"in", "ㄧㄣ"}, {"ua", "ㄨㄚ"}, {"uo", "ㄨㄛ"}, {"ui", "ㄨㄟ"}, {"un", "ㄨㄣ"},
      {"ve", "ㄩㄝ"}, {"ue", "ㄩㄝ"}, {"vn", "ㄩㄣ"}, {"a", "ㄚ"}, {"o", "ㄛ"}, {"e", "ㄜ"}, {"i", "ㄧ"}, {"u", "ㄨ"},
      {"v", "ㄩ"}};
  private PinyinIndex index;

  private PinyinIndexer(Context context) {
    index = PinyinIndex.getInstance(context);
  }

  public static synchronized PinyinIndexer getInstance(Context context) {
    if (instance == null) {
      instance = new PinyinIndexer(context);
    }
    return instance;
  }

  /**
   * With eachCharacter, every other character is a token of its own; without polyphones, only the
   * first reading of a character is kept.
   */
  public ArrayList tokenize(String input, boolean eachCharacter, boolean polyphones) {
    ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
    int runStart = 0;
    for (int i = 0; i < input.length(); i++) {
      char c = input.charAt(i);
      String[] readings = c >= '\u4e00' && c <= '\u9fa5' ? index.getPinyins(c) : null;
      if (readings != null && readings.length > 0 && readings[0].length() > 0) {
        if (runStart < i) {
          tokens.add(new PinyinToken(1, input.substring(runStart, i)));
        }
        PinyinToken token = new PinyinToken(2, String.valueOf(c));
        token.variants = polyphones ? readings : new String[] {readings[0]};
        token.name = readings[0];
        tokens.add(token);
        runStart = i + 1;
      } else if (eachCharacter) {
        tokens.add(new PinyinToken(1, String.valueOf(c)));
        runStart = i + 1;
      }
    }
    if (runStart < input.length()) {
      tokens.add(new PinyinToken(1, input.substring(runStart)));
    }
    return tokens;
  }

  /**
   * Writes the zhuyin (bopomofo) spelling of a toneless pinyin syllable into out, which is
   * cleared first; a syllable that does not parse is copied unchanged.
   */
  public static StringBuilder convertPinyin(String pinyin, StringBuilder out) {
    out.setLength(0);
    String rest = pinyin.toLowerCase().replace('ü', 'v');
    int initial = -1;
    for (int i = 0; i < INITIALS.length && initial < 0; i++) {
      if (rest.startsWith(INITIALS[i]) && rest.length() > INITIALS[i].length()) {
        initial = i;
        rest = rest.substring(INITIALS[i].length());
      }
    }
    if (initial >= 14 && initial <= 16 && rest.startsWith("u")) {
      // After j, q and x a written u is ü.
      rest = "v" + rest.substring(1);
    } else if (initial < 0 && rest.startsWith("y")) {
      rest = rest.substring(1);
      rest = rest.startsWith("u") ? "v" + rest.substring(1) : rest.equals("ong") ? "iong"
          : rest.startsWith("i") ? rest : rest.equals("ou") ? "iu" : "i" + rest;
    } else if (initial < 0 && rest.startsWith("w")) {
      rest = rest.substring(1);
      rest = rest.startsWith("u") ? rest : rest.equals("ei") ? "ui" : rest.equals("en") ? "un"
          : rest.equals("eng") ? "ong" : "u" + rest;
    }
    if (initial >= 0) {
      out.append(INITIAL_ZHUYIN.charAt(initial));
      // After zh, ch, sh, r, z, c and s a lone i is not written in zhuyin.
      if (rest.equals("i") && (initial < 3 || initial >= INITIALS.length - 4)) {
        return out;
      }
    }
    for (String[] fin : FINALS) {
      if (rest.equals(fin[0])) {
        return out.append(fin[1]);
      }
    }
    out.setLength(0);
    return out.append(pinyin);
  }
}

package miui.mihome.t9.index;

/**
 * One piece of a name: type 1 is a run of other characters, type 2 a Chinese character with its
 * pinyin readings in variants.
 */
public class PinyinToken {
  public int type;
  public String source;
  public String name;
  public String[] variants;

  PinyinToken(int type, String source) {
    this.type = type;
    this.source = source;
  }
}

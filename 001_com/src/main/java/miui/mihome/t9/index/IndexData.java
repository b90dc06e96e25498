/*
 * Bundles parsed index fields, columns and row values, with rowCount rows.
 */
package miui.mihome.t9.index;

class IndexData {
  public IndexField[] fields;
  public IndexColumn[] columns;
  public Object[][] rows;
  public int rowCount;
}

/*
 * Gives the size of a grid item in columns and rows; ResourceGridLayout clamps both values.
 */
package miui.mihome.resourcebrowser.view;

public class GridItem {
    public int heightCount;
    public int widthCount;
}

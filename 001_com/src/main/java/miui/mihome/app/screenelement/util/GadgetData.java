package miui.mihome.app.screenelement.util;

/**
 * One saved gadget of a config file: its path and position.
 */
public class GadgetData {
    public final String path;
    public final int x;
    public final int y;

    public GadgetData(String path, int x, int y) {
        this.path = path;
        this.x = x;
        this.y = y;
    }
}

/*
 * Holds drawable resource ids for ResourceOperationView. Each starts at 0, and while both magic
 * ids are 0 the magic button is hidden.
 */
package miui.mihome.app.resourcebrowser.view;

public class OperationViewStyle {
    public int backgroundRes;
    public int deleteBackgroundRes;
    public int deleteIconRes;
    public int magicBackgroundRes;
    public int magicIconRes;

    public OperationViewStyle() {
        this.backgroundRes = 0;
        this.magicBackgroundRes = 0;
        this.magicIconRes = 0;
        this.deleteBackgroundRes = 0;
        this.deleteIconRes = 0;
    }
}

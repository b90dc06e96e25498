/*
 * Holds an enabled flag, a selected flag and an alpha value that the constructor clamps into 0 to
 * 1, so 1.5 is stored as 1 and -0.2 as 0.
 */
package miui.mihome.app.screenelement;

public class AlphaState {
    public boolean mEnabled;
    public boolean mSelected;
    public float mAlpha;

    public AlphaState(boolean enabled, boolean selected, float alpha) {
        this.mEnabled = enabled;
        this.mSelected = selected;
        if (alpha < 0.0f) {
            this.mAlpha = 0.0f;
        } else if (alpha > 1.0f) {
            this.mAlpha = 1.0f;
        } else {
            this.mAlpha = alpha;
        }
    }
}

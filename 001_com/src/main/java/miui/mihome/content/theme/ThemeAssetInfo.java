package miui.mihome.content.theme;

import java.io.InputStream;

/**
 * A picture that the applied theme holds for a resource: its open stream, which the reader closes,
 * and the density of the folder it lies in (0 when the folder names none).
 */
public class ThemeAssetInfo {
    public final InputStream stream;
    public final int mDensity;

    ThemeAssetInfo(InputStream stream, int density) {
        this.stream = stream;
        this.mDensity = density;
    }
}

/*
 * Pairs a bitmap with a padding rectangle, and adds a mutable time field.
 */
package miui.mihome.app.screenelement;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class PaddedBitmap {
    public final Bitmap mBitmap;
    public final Rect mPadding;

    public long time;

    public PaddedBitmap(Bitmap bitmap, Rect rect) {
        this.mBitmap = bitmap;
        this.mPadding = rect;
    }
}

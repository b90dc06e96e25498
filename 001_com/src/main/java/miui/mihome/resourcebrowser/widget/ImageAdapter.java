/*
 * Lets subclasses ask ImageLoadTask to decode bitmaps as RGB_565; this is off by default.
 */
package miui.mihome.resourcebrowser.widget;

public abstract class ImageAdapter extends AsyncAdapter {

    public ImageAdapter() {
    }

    protected boolean prefersRgb565() {
        return false;
    }
}

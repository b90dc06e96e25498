/*
 * Base for image adapters; subclasses can ask for RGB_565 decoding.
 */
package miui.mihome.resourcebrowser.widget;

public abstract class ImageAdapterBase extends GroupedAdapter {

    protected boolean preferRgb565() {
        return false;
    }

}

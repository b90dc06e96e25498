/*
 * Linear layout whose left edge can be moved directly with the width kept, and whose rendering
 * path is chosen from DeviceFeatures when it is built.
 */
package miui.mihome.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.miui.home.util.DeviceFeatures;

public class PositionableLinearLayout extends LinearLayout implements Positionable {
    final ScreenView panel;

    public PositionableLinearLayout(ScreenView screenView, Context context) {
        super(context);

        this.panel = screenView;
        // A hardware layer replaces the drawing cache; otherwise the drawing cache is used, plus a
        // software layer where view alpha is supported.
        if (DeviceFeatures.useHardwareLayers()) {
            setDrawingCacheEnabled(false);
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setDrawingCacheEnabled(true);
            if (DeviceFeatures.supportsViewAlpha()) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    @Override
    public boolean setLeftPosition(int left) {
        boolean changed = false;

        // Shifts both edges by the same delta without a layout pass and returns true only if the
        // view moved.
        if (mLeft != left) {
            mRight += left - mLeft;
            mLeft = left;
            changed = true;
        }

        return changed;
    }
}

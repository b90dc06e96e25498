/*
 * Creates the view for one grid item; ResourceGridLayout skips items whose view comes back null.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

public interface GridItemViewFactory {
    View createView(GridItem gridItem);
}

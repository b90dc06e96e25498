/*
 * Builds the view for one grid span; RecommendGridLayout skips any span for which this returns
 * null.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.view.View;

public interface RecommendViewCreator {
	View createView(RecommendItemSpan itemSpan);
}
